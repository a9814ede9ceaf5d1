/*
 * Carries a nullable Integer across a Parcel as its decimal string, with an empty string standing
 * for null.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableInteger implements Parcelable {

    public static final Parcelable.Creator<ParcelableInteger> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel leaf) {
            return new ParcelableInteger(leaf);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ParcelableInteger[size];
        }
    };

    Integer value;

    private ParcelableInteger(Parcel leaf) {
        String leafData = leaf.readString();
        // A null or empty string reads back as null, matching what writeToParcel writes for a null
        // value; any other text goes to Integer.parseInt, which throws NumberFormatException if it
        // is not a decimal integer.
        if (leafData != null && leafData.length() > 0) {
            this.value = Integer.parseInt(leafData);
        }else{
            this.value = null;
        }

    }

    public ParcelableInteger(Integer kids) {
        if(kids != null) {
            this.value = kids;
        }else{
            this.value = null;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel leaf, int flags) {
        if(this.value != null) {
            // For example, 42 is written as "42" and read back as Integer 42.
            leaf.writeString(this.value.toString());
        }else{
            leaf.writeString("");
        }
    }
}
