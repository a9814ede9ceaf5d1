/*
 * Holds an amount together with a currency string. Gson fills it through the @Expose fields, and
 * it travels between Android components as a Parcelable.
 */
package com.bosch.mome.cdl.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CurrencyValue implements Parcelable {

    public static final Parcelable.Creator<CurrencyValue> CREATOR = new Parcelable.Creator<CurrencyValue>() {
        @Override
        public final CurrencyValue createFromParcel(Parcel source) {
            return new CurrencyValue(source);
        }

        @Override
        public final CurrencyValue[] newArray(int size) {
            return new CurrencyValue[size];
        }
    };
    @Expose
    double value;
    @Expose
    String currency;

    public CurrencyValue(double value, String currency) {

        this.value = value;
        this.currency = currency;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, double first and then string;
     * changing one order without the other corrupts both values.
     */
    protected CurrencyValue(Parcel in) {
        value = in.readDouble();
        currency = in.readString();
    }

    public double getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.value);
        dest.writeString(this.currency);
    }

}
