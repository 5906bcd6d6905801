/*
 * A UHF tag read that can travel as a Parcelable, written as epc, tid, then rssi.
 */
package app.scanresult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One UHF tag read: its EPC, its TID and the signal strength (0..100).
 */
public class ScanResult implements Parcelable {
    public static final Parcelable.Creator<ScanResult> CREATOR = new ScanResultCreator();

    private final String epc;
    private final String tid;
    private final int rssi;

    public ScanResult(String epc, String tid, int rssi) {
        this.epc = epc;
        this.tid = tid;
        this.rssi = rssi;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other mixes up
     * the fields.
     */
    ScanResult(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readInt());
    }

    public String getEpc() {
        return epc;
    }

    public String getTid() {
        return tid;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(epc);
        dest.writeString(tid);
        dest.writeInt(rssi);
    }
}
