/*
 * Parcelable record with a DataMap payload and three optional strings. On the wire the payload
 * travels as its string form, or an empty string for null, followed by code, title and extra in
 * that order; the private parcel constructor reads them back in the same order.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceRequest2 implements Parcelable {

    public static final Parcelable.Creator<ServiceRequest2> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel leaf) {
            return new ServiceRequest2(leaf);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ServiceRequest2[size];
        }
    };
    public DataMap payload;
    public String code;
    public String title;
    public String extra;

    private ServiceRequest2(Parcel leaf) {
        String leafData = leaf.readString();
        // Empty payload text and text DataMap cannot parse both become a null payload, and the
        // three strings are read regardless, keeping the parcel position aligned.
        if (leafData != null && leafData.length() > 0) {
            try {
                this.payload = new DataMap(leafData);
            } catch (CdlRuntimeException e) {
                this.payload = null;
            }
        }else{
            this.payload = null;
        }

        this.code = leaf.readString();
        this.title = leaf.readString();
        this.extra = leaf.readString();
    }

    /**
     * Copies the map by round-tripping through its string form rather than sharing it; a null
     * argument leaves every field null, and a parse failure leaves an empty map.
     */
    public ServiceRequest2(DataMap children) {
        if (children == null) {
            return;
        }
        try{
            this.payload = new DataMap(children.toString());
        }catch(CdlRuntimeException e){
            this.payload = new DataMap();
            this.code = null;
            this.title = null;
            this.extra = null;
            return;
        }
        this.code = null;
        this.title = null;
        this.extra = null;
    }

    public ServiceRequest2(){
        this.payload = null;
        this.code = null;
        this.title = null;
        this.extra = null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel leaf, int flags) {
        if(this.payload != null) {
            leaf.writeString(this.payload.toString());
        }else{
            leaf.writeString("");
        }
        leaf.writeString(this.code);
        leaf.writeString(this.title);
        leaf.writeString(this.extra);
    }
}
