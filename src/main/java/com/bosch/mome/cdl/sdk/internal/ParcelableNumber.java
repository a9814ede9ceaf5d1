package com.bosch.mome.cdl.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableNumber implements Parcelable {

    public static final Parcelable.Creator<ParcelableNumber> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel leaf) {
            return new ParcelableNumber(leaf);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ParcelableNumber[size];
        }
    };

    Number value;

    private ParcelableNumber(Parcel leaf) {
        String leafData = leaf.readString();
        if (leafData != null && leafData.length() > 0) {
            // The first character picks the parse: "I42" gives Integer 42 and "D1.5" gives Double
            // 1.5, while any other tag, including the "X" written for null, gives null.
            if (leafData.substring(0, 1).equals("I")) {
                this.value = Integer.parseInt(leafData.substring(1));
            }else if (leafData.substring(0, 1).equals("D")) {
                this.value = Double.parseDouble(leafData.substring(1));
            }else{
                this.value = null;
            }
        }else{
            this.value = null;
        }

    }

    public ParcelableNumber(Number kids) {
        if(kids != null) {
            // Only an exact Integer keeps its type; Long, Float and other Number types become
            // Double, so a Long 5 travels as "D5.0" and comes back as Double 5.0.
            if(kids.getClass().equals(Integer.class)) {
                this.value = kids.intValue();
            }else{
                this.value = kids.doubleValue();
            }
        }else{
            this.value = null;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel leaf, int flags) {
        if(this.value != null) {
            String prefix = "";
            if (this.value instanceof Integer) {
                prefix = "I";
            }else{
                prefix = "D";
            }
            leaf.writeString(prefix + this.value.toString());
        }else{
            // X marks null; the reader treats any unknown tag as null, so a null value comes back
            // as null.
            leaf.writeString("X");
        }
    }
}
