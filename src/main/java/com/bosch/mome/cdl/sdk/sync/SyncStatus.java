/*
 * Parcelable value pairing a SyncType with a progress float, which SyncReceiver reads from
 * broadcast intent extras.
 */
package com.bosch.mome.cdl.sdk.sync;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncStatus implements Parcelable {

    private SyncType syncType = null;

    /**
     * Stays 0 when the one-argument constructor is used; FuelSyncManager passes 1 when it reports
     * a result.
     */
    private float progress = 0f;

    public SyncStatus(SyncType syncType) {
        this.syncType = syncType;
    }

    public SyncStatus(SyncType syncType, float progress) {
        this.syncType = syncType;
        this.progress = progress;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the private Parcel constructor: syncType first, as a
     * Serializable, then progress. Swapping either side would make the reader misread the parcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(syncType);
        dest.writeFloat(progress);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    private SyncStatus(final Parcel in) {
        syncType = (SyncType) in.readSerializable();
        progress = in.readFloat();
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a parcel, for example in
     * getParcelableExtra.
     */
    public static final Creator<SyncStatus> CREATOR = new Creator<SyncStatus>() {

        @Override
        public SyncStatus createFromParcel(Parcel source) {
            return new SyncStatus(source);
        }

        @Override
        public SyncStatus[] newArray(int size) {
            return new SyncStatus[size];
        }
    };

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SyncStatus{");
        sb.append("syncType=").append(syncType);
        sb.append(", progress=").append(progress);
        sb.append('}');
        return sb.toString();
    }
}
