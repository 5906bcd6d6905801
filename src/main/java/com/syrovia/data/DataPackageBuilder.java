package com.syrovia.data;

import android.os.Bundle;

import com.syrovia.printer.PrintData;

/**
 * Builds the record that sends a {@link PrintData} job to the printer.
 */
public class DataPackageBuilder {
    protected final PrintData printData;
    protected final Bundle params;

    public DataPackageBuilder(PrintData printData, Bundle params) {
        this.printData = printData;
        this.params = params;
    }

    /** The job's data in chunks; null when there is none. */
    public DataRecords.DeviceRecord build() {
        if (printData == null || printData.data == null || printData.data.length == 0) {
            return null;
        }
        DataRecords.DeviceRecord record = new DataRecords.DeviceRecord();
        record.addBytes(printData.data);
        return record;
    }
}
