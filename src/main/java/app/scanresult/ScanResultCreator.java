/*
 * Parcelable creator that rebuilds a ScanResult through its Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package app.scanresult;

import android.os.Parcel;
import android.os.Parcelable;

final class ScanResultCreator implements Parcelable.Creator<ScanResult> {
    @Override
    public ScanResult createFromParcel(Parcel parcel) {
        return new ScanResult(parcel);
    }

    @Override
    public ScanResult[] newArray(int size) {
        return new ScanResult[size];
    }
}
