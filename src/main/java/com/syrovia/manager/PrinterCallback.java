/*
 * Receives controller events from PrinterManager and turns them into DzPrinterManager state
 * updates, toasts and broadcaster events. State and parameter reports are matched to the current
 * printer by comparing the address's shown name with the stored device name, ignoring case. Print
 * progress goes to printEvents and data-sending progress to generalEvents. Bonding and parameter
 * changes go to progressEvents, and discovery goes to infoEvents.
 */
package com.syrovia.manager;

import com.syrovia.common.LooperHelper;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.data.DataRecords;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;
import com.syrovia.printer.PrinterManager;
import com.syrovia.printer.attrs.StringResourceIds;
import com.syrovia.view.CmActivity;

final class PrinterCallback implements PrinterController.PrinterCallback {
    /**
     * Used to restore the last printer when the Bluetooth adapter turns on.
     */
    final CmActivity activity;

    PrinterCallback(CmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state) {
        DzPrinterInfo curPrinter = DzPrinterManager.getCurrentPrinter();
        // Matching is by name only, so another device with the same name counts as the current
        // printer.
        if (curPrinter != null && StringUtils.isEqualIgnoreCase(address.shownName, curPrinter.mDeviceName)) {
            // 当前打印机状态变化。
            DzPrinterManager.setPrinterState(state);
        } else {
            // 其它打印机状态变化，且不是断开状态时切换为该打印机。
            if (state != IDzPrinter.PrinterState.Disconnected)
                DzPrinterManager.updatePrinter(DzPrinterManager.createPrinterInfo(address, PrinterManager.getInstance().getPrinterParam()), state);
        }
    }

    @Override
    public void onBondProgress(IDzPrinter.PrinterAddress address, IDzPrinter.GeneralProgress progress) {
        // Each bonding step is forwarded as a ProgressEvent object.
        DzPrinterManager.progressEvents.sendObject(new DzPrinterManager.ProgressEvent(address, progress));
    }

    @Override
    public void onProgressInfo(IDzPrinter.ProgressInfo state, Object data) {
        switch (state) {
            case AdapterEnabling:
                LooperHelper.showToast(StringResourceIds.dzp_progress_info_enabling);
                break;
            case AdapterEnabled:
                LooperHelper.showToast(StringResourceIds.dzp_progress_info_enabled);

                // Repeats the startup restore after the adapter comes on, unless the controller
                // already reports Connected.
                if (PrinterManager.getInstance().getPrinterState() != IDzPrinter.PrinterState.Connected)
                    DzPrinterManager.restoreLastPrinter(activity);
                break;
            case AdapterDisabled:
                LooperHelper.showToast(StringResourceIds.dzp_progress_info_disabled);
                break;

            case DeviceBonding:
                // data may be an address or printer info; buildStateMessage adds its name when one
                // is present.
                LooperHelper.showToast(DzPrinterManager.buildStateMessage(StringResourceIds.dzp_progress_info_bonding, data));
                break;
            case DeviceBonded:
                LooperHelper.showToast(DzPrinterManager.buildStateMessage(StringResourceIds.dzp_progress_info_bonded, data));
                break;
            case DeviceUnbonded:
                LooperHelper.showToast(DzPrinterManager.buildStateMessage(StringResourceIds.dzp_progress_info_unbonded, data));
                break;

            default:
                break;
        }
    }

    @Override
    public void onPrintProgress(IDzPrinter.PrinterAddress address, Object data, IDzPrinter.PrintProgress state, Object extra) {
        if (state != IDzPrinter.PrintProgress.Failed)
            onStateChange(address, IDzPrinter.PrinterState.Connected); // 非失败的打印进度说明打印机已连接。

        // StartCopy, DataEnded and Success send their event only when extra is an Integer, passed
        // as the argument. Failed is forwarded only with a PrintFailReason.
        switch (state) {
            case Connected:
                DzPrinterManager.printEvents.sendEvent(21);
                break;

            case StartCopy:
                if (extra instanceof Integer) {
                    DzPrinterManager.printEvents.sendEventWithArg(22, (Integer) extra);
                }
                break;

            case DataEnded:
                if (extra instanceof Integer) {
                    DzPrinterManager.printEvents.sendEventWithArg(23, (Integer) extra);
                }
                break;

            case Success:
                if (extra instanceof Integer) {
                    DzPrinterManager.printEvents.sendEventWithArg(24, (Integer) extra);
                }
                break;
            case Failed:
                if (extra instanceof IDzPrinter.PrintFailReason) {
                    DzPrinterManager.printEvents.sendEventWithObject(25, extra);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSendDataProgress(DataRecords.DeviceRecord record, IDzPrinter.GeneralProgress state) {
        // Any state other than Start, Success and Success2 is forwarded as event 73 with the state
        // object.
        switch (state) {
            case Start:
                DzPrinterManager.generalEvents.sendEvent(71);
                break;
            case Success:
            case Success2:
                DzPrinterManager.generalEvents.sendEvent(72);
                break;
            default:
                DzPrinterManager.generalEvents.sendEventWithObject(73, state);
                break;
        }
    }

    @Override
    public void onPrinterParamChanged(IDzPrinter.PrinterAddress address, PrinterController.PrinterParam prevParam, PrinterController.PrinterParam newParam) {
        DzPrinterInfo curPrinter = DzPrinterManager.getCurrentPrinter();
        // Only the current printer's stored info is updated, under the class lock that guards it.
        // Event 13 follows only when a field changed, which lets InfoHandler schedule a save.
        if (curPrinter != null && StringUtils.isEqualIgnoreCase(address.shownName, curPrinter.mDeviceName)) {
            // 当前打印机配置信息变化。
            synchronized (DzPrinterManager.class) {
                if (DzPrinterManager.applyPrinterInfo(newParam, curPrinter))
                    DzPrinterManager.stateEvents.sendEventWithObject(13, curPrinter);
            }
        }
        // The raw change is broadcast for every printer, current or not.
        DzPrinterManager.progressEvents.sendObject(new DzPrinterManager.InfoChangeEvent(address, prevParam, newParam));
    }

    /**
     * Connects directly, bypassing the permission request and the state handling of
     * DzPrinterManager.connect. The manager's state changes only through other callbacks such as
     * onStateChange.
     */
    @Override
    public void onPrinterDiscovery(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterNfcInfo nfcInfo) {
        // 连接 NFC 扫描到的打印机。
        PrinterManager.getInstance().connect(address);
        DzPrinterManager.infoEvents.sendEventWithObject(80, nfcInfo); // 通知打印机的NFC信息
    }


    @Override
    public void onDeviceDiscovery(IDzPrinter.GeneralProgress state, Object data) {
        // default is listed first but still catches only states without their own case. For Info,
        // addresses are converted to PrinterController.PrinterAddress, and other data sends no
        // event.
        switch (state) {
            default:
                DzPrinterManager.infoEvents.sendEventWithObject(84, state);
                break;
            case Success:
            case Success2:
                DzPrinterManager.infoEvents.sendEvent(83);
                break;
            case Info:
                if (data instanceof PrinterController.PrinterAddress) {
                    DzPrinterManager.infoEvents.sendEventWithObject(82, data);
                } else if (data instanceof IDzPrinter.PrinterAddress) {
                    DzPrinterManager.infoEvents.sendEventWithObject(82,
                            new PrinterController.PrinterAddress((IDzPrinter.PrinterAddress) data));
                }

                break;
            case Start:
                DzPrinterManager.infoEvents.sendEvent(81);
                break;
        }
    }

    /**
     * Parameter-setting progress is not forwarded.
     */
    @Override
    public void onSetParamProgress(IDzPrinter.PrinterAddress address, IDzPrinter.GeneralProgress state) {
    }
}
