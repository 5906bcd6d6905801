/*
 * Supplies starting printer settings for a device: a fixed default parameter set is copied and
 * then given the device's address, address type, name and a dpi read from its name. The default
 * dpi and width come from DzConfig, falling back to 203 and 384.
 */
package com.syrovia.data;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzConfig;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;
import app.resources.StringIds;

public final class PrinterDefaults {

	protected static final int[] MOTOR_MODES = new int[] { 2, 3, 0 };
	protected static final int[] HEAD_TEMPS = new int[] { 22, 12 };
	protected static final int[] POWER_LEVELS = new int[] { 17, 1 };

	protected static final PrinterController.PrinterParam DEFAULT_PRINTER = new PrinterController.PrinterParam
			(
					2,
					"DPXX-XXXXXXXX",
					"2.0",
					"2.0.20160118",
					"",
					0,
					DzConfig.getInt(StringIds.DzCommon_printer_default_dpi, 203), // 6. dpi
					DzConfig.getInt(StringIds.DzCommon_printer_default_width, 384), // 7. width
					5,
					15,
					5,
					2,
					5,
					2,
					300,
					0,
					15,
					17,
					MOTOR_MODES,
					HEAD_TEMPS,
					POWER_LEVELS,
					"",
					"",
					"",
					0,
					0,
					0,
					0,
					0
			);

	/**
	 * Starts from DEFAULT_PRINTER.clone(); with a null address that clone comes back with the
	 * configured default dpi.
	 */
	public static PrinterController.PrinterParam createPrinterSettings(IDzPrinter.PrinterAddress printerAddress) {
		PrinterController.PrinterParam settings = DEFAULT_PRINTER.clone();
        if (printerAddress != null) {
            settings.deviceAddress = printerAddress.macAddress;
	        settings.deviceAddrType = IDzPrinter.AddressType.codeOf(printerAddress.addressType);
	        settings.deviceName = printerAddress.shownName;

	        BluetoothUtils.DeviceInfo info = new BluetoothUtils.DeviceInfo();
	        // The dpi comes from whatever parseDeviceInfo reads from the shown name, replacing the
	        // configured default.
	        BluetoothUtils.parseDeviceInfo(settings.deviceName, info);
	        settings.printerDpi = info.dpi;
		}
		return settings;
	}
}
