/*
 * Renders one printer as a non-clickable list row. initView reuses or inflates the item layout and
 * fills in the name and address from the DzPrinterInfo given at construction. For USB it shows a
 * USB label; for other connections it shows an optional address type and signal icon, each gated
 * by a static flag shared by every item. Subclasses supply the signal level through getRssiLevel.
 * Detail rows for connect time, type, versions, power, charge and status are shown only while
 * printerInfo reports a connection.
 */
package app.printer.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.data.DeviceTypeNames;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.printer.PrinterController;
import com.syrovia.printer.attrs.DrawableResourceIds;
import com.syrovia.printer.attrs.LayoutResourceIds;
import com.syrovia.printer.attrs.StringResourceIds;
import app.resources.ViewIds;
import com.syrovia.view.ViewHelper;
import com.syrovia.view.menu.MenuItem2;

@SuppressLint("InflateParams")
public abstract class PrinterListItem extends MenuItem2 {
    /**
     * Static, so toggling it changes every item on its next initView, not only new ones.
     */
    public static boolean showAddressType;
    public static boolean showRssi;
    /**
     * Indexed by the converted signal level plus one. Slot 0 holds 0 for level -1, and slots 1 to
     * 6 map levels 0 to 5 onto printer_rssi_0 to printer_rssi_5.
     */
    public static final int[] rssiIcons = {
            0,
            DrawableResourceIds.printer_rssi_0,
            DrawableResourceIds.printer_rssi_1,
            DrawableResourceIds.printer_rssi_2,
            DrawableResourceIds.printer_rssi_3,
            DrawableResourceIds.printer_rssi_4,
            DrawableResourceIds.printer_rssi_5
    };

    public final DzPrinterInfo printerInfo;
    public final boolean usbConnection;

    /**
     * printerInfo must be non-null, because its shown name is read for the menu title before the
     * field is stored.
     */
    public PrinterListItem(DzPrinterInfo printerInfo, boolean usbConnection) {
        super(null, printerInfo.getShownName());
        this.printerInfo = printerInfo;
        this.usbConnection = usbConnection;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    /**
     * The boxed type lets a subclass return null; initView passes the value unchanged to
     * PrinterController.PrinterAddress.toRssiLevel.
     */
    protected abstract Integer getRssiLevel();

    @Override
    protected View initView(View view, ViewGroup viewGroup) {
        // A recycled view is refilled in place. Otherwise the layout is inflated without a parent,
        // which the InflateParams suppression on the class covers.
        if (view == null) {
            LayoutInflater factory = LayoutInflater.from(viewGroup.getContext());
            view = factory.inflate(LayoutResourceIds.layout_item_printer, null);
        }

        TableRow tr_connect_time = (TableRow) view.findViewById(ViewIds.tr_item_connect_time);
        TableRow tr_printer_type = (TableRow) view.findViewById(ViewIds.tr_item_printer_type);
        TableRow tr_printer_softversion = (TableRow) view.findViewById(ViewIds.tr_item_printer_softversion);
        TableRow tr_printer_hardversion = (TableRow) view.findViewById(ViewIds.tr_item_printer_hardversion);
        TableRow tr_printer_power = (TableRow) view.findViewById(ViewIds.tr_item_printer_power);
        TableRow tr_printer_charge = (TableRow) view.findViewById(ViewIds.tr_item_printer_charge);
        TableRow tr_printer_cpcl = (TableRow) view.findViewById(ViewIds.tr_item_printer_status);

        TextView txt_name = (TextView) view.findViewById(ViewIds.txt_item_printer_name);
        TextView txt_bttype = (TextView) view.findViewById(ViewIds.txt_item_printer_bttype);
        ImageView img_rssi = (ImageView) view.findViewById(ViewIds.img_item_printer_rssi);
        TextView txt_connect_time = (TextView) view.findViewById(ViewIds.txt_item_connect_time);
        TextView txt_printer_type = (TextView) view.findViewById(ViewIds.txt_item_printer_type);
        TextView txt_address = (TextView) view.findViewById(ViewIds.txt_item_printer_address);
        TextView txt_softversion = (TextView) view.findViewById(ViewIds.txt_item_printer_softversion);
        TextView txt_hardversion = (TextView) view.findViewById(ViewIds.txt_item_printer_hardversion);
        TextView txt_power = (TextView) view.findViewById(ViewIds.txt_item_printer_power);
        TextView txt_charge = (TextView) view.findViewById(ViewIds.txt_item_printer_charge);
        TextView txt_cpcl = (TextView) view.findViewById(ViewIds.txt_item_printer_status);
        // Returns null when the view has no name field, such as a recycled view from another
        // layout. The other lookups are used without checks, so the layout must contain all of
        // them.
        if (txt_name == null) return null;

        ViewHelper.setTextIfChanged(txt_name, printerInfo.mDeviceName);
        if (usbConnection) {
            // USB设备直接显示“USB”就可以了
            ViewHelper.setTextIfChanged(txt_bttype, StringResourceIds.str_usb);
            txt_bttype.setVisibility(View.VISIBLE);
            img_rssi.setVisibility(View.GONE);
        } else {
            if (showAddressType) {
                ViewHelper.setTextIfChanged(txt_bttype, printerInfo.getAddressType());
                txt_bttype.setVisibility(View.VISIBLE);
            } else {
                txt_bttype.setVisibility(View.GONE);
            }

            if (showRssi) {
                // Example: a converted level of 2 gives index 3 and printer_rssi_2. A level that
                // maps outside -1..5 falls outside the array and clears the image instead of
                // throwing.
                int index = PrinterController.PrinterAddress.toRssiLevel(getRssiLevel()) + 1;
                if (index >= 0 && index < rssiIcons.length) {
                    ViewHelper.setImageIfChanged(img_rssi, rssiIcons[index]);
                } else {
                    ViewHelper.setImageIfChanged(img_rssi, null);
                }
                img_rssi.setVisibility(View.VISIBLE);
            } else {
                img_rssi.setVisibility(View.GONE);
            }
        }

        // The address is written for every connection type, USB included.
        ViewHelper.setTextIfChanged(txt_address, printerInfo.mDeviceAddress);

        if (printerInfo.isConnected()) {
            tr_connect_time.setVisibility(View.VISIBLE);
            ViewHelper.setTextIfChanged(txt_connect_time, printerInfo.getShownConnectTime());

            tr_printer_type.setVisibility(View.VISIBLE);
            ViewHelper.setTextIfChanged(txt_printer_type, DeviceTypeNames.getNameRes(printerInfo.mDeviceType));

            tr_printer_softversion.setVisibility(View.VISIBLE);
            ViewHelper.setTextIfChanged(txt_softversion, printerInfo.mSoftwareVersion);

            tr_printer_hardversion.setVisibility(View.VISIBLE);
            ViewHelper.setTextIfChanged(txt_hardversion, printerInfo.mHardwareVersion);

            tr_printer_power.setVisibility(View.VISIBLE);
            // The power value is shown as a whole string with a percent sign appended, so 80 shows
            // as "80%".
            ViewHelper.setTextIfChanged(txt_power, printerInfo.getPowerPercentValue() + "%");

            tr_printer_charge.setVisibility(View.VISIBLE);
            ViewHelper.setTextIfChanged(txt_charge, printerInfo.getChargeStatus());

            tr_printer_cpcl.setVisibility(View.VISIBLE);
            String cpclStatus = printerInfo.getPrinterStatus();
            // A null or empty status is written as an empty string, so a recycled row does not
            // keep the previous printer's status.
            if (!StringUtils.isNullOrEmpty(cpclStatus))
                ViewHelper.setTextIfChanged(txt_cpcl, cpclStatus);
            else
                ViewHelper.setTextIfChanged(txt_cpcl, "");
        } else {
            // Only the rows are hidden; their text views keep whatever values they last held.
            tr_connect_time.setVisibility(View.GONE);
            tr_printer_type.setVisibility(View.GONE);
            tr_printer_softversion.setVisibility(View.GONE);
            tr_printer_hardversion.setVisibility(View.GONE);
            tr_printer_power.setVisibility(View.GONE);
            tr_printer_charge.setVisibility(View.GONE);
            tr_printer_cpcl.setVisibility(View.GONE);
        }
        return view;
    }


}
