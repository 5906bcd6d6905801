package com.syrovia.printer;

import com.syrovia.data.DataRecords.DeviceRecord;

/**
 * Provides a device record.
 *
 */
public interface PrinterDataSource {
    /**
     * Returns the device record this source provides.
     */
    DeviceRecord getPrinterData();
}
