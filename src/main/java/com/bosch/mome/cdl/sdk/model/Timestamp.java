/*
 * Represents an instant as epoch milliseconds plus a cached text form, always formatting and,
 * unless the text names a zone, parsing in GMT. The parseDate methods turn a plain millisecond
 * count, an RFC 1123 date or an ISO-like date with an offset into an instance. getTZTime,
 * getRfc1123 and getNotificationFormatDate render the stored milliseconds, and serialize picks one
 * of the first two according to serializeType. Only milliseconds and time carry @Expose, and the
 * parcel carries the same two fields, so serializeType falls back to its default after
 * unparceling.
 */
package com.bosch.mome.cdl.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Timestamp implements Parcelable {

	public static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String FORMAT_RFC_1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";
	public static final String FORMAT_NOTIFICATIONS = "dd/MM/yy";

	/**
	 * Starts as RFC 1123, so the constructor's serialize call always produces RFC 1123 text; a
	 * later setSerializeType does not rewrite the cached time.
	 */
	private int serializeType = SERIALIZE_TYPE_RFC_1123;
	public static final int SERIALIZE_TYPE_DEFAULT = 1;
	public static final int SERIALIZE_TYPE_RFC_1123 = 2;

	@Expose
	private long milliseconds;

	@Expose
	private String time;

	/**
	 * The time string is computed once here from the given milliseconds; setMilliseconds later
	 * leaves it unchanged, so the two can drift apart.
	 */
	public Timestamp(long miliseconds) {
		this.milliseconds = miliseconds;
		this.time = serialize();
	}

	public static Timestamp add(final Timestamp mFirst, final Timestamp mSecond) {
		final Timestamp res = new Timestamp(mFirst.getMilliseconds()
				+ mSecond.getMilliseconds());

		return res;
	}

	/**
	 * The difference is stored as if it were an instant, e.g. 5000 minus 2000 gives 3000 ms, whose
	 * time text reads as three seconds after the epoch.
	 */
	public static Timestamp sub(final Timestamp mNewer, final Timestamp mOlder) {
		final Timestamp res = new Timestamp(mNewer.getMilliseconds()
				- mOlder.getMilliseconds());

		return res;
	}

	public static Timestamp now() {
		return new Timestamp(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Tries three readings in turn: a whole number of milliseconds, e.g. "1500", then RFC 1123,
	 * then FORMAT; null comes back only if all three fail.
	 */
	public static Timestamp parseDate(String strDate) {
		// parse as number of miliseconds...
		try {
			final long milliseconds = Long.parseLong(strDate);
			return new Timestamp(milliseconds);
		} catch (final NumberFormatException re) {
		}

		// parse as HTTP date...
		Timestamp result = parseDate(strDate, FORMAT_RFC_1123);
		if (result == null) {
			result = parseDate(strDate, FORMAT);
		}
		return result;
	}

	/**
	 * Locale.UK keeps the English day and month names steady whatever the device locale. A
	 * ParseException yields null. The input string is kept as time, not re-serialized.
	 */
	public static Timestamp parseDate(String strDate, String strFormat) {
		try {
			SimpleDateFormat formatter;
			if (strFormat != null) {
				formatter = new SimpleDateFormat(strFormat, Locale.UK);
			} else {
				formatter = new SimpleDateFormat();
			}
			final Calendar calendar = Calendar.getInstance();
			// Built from 0 only to get an instance; both fields are overwritten below.
			final Timestamp timestamp = new Timestamp(0);
			// GMT is used only when the text names no zone; RFC 1123 text carries its own zone,
			// and FORMAT text carries an offset such as +0100.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			calendar.setTime(formatter.parse(strDate));
			timestamp.setMilliseconds(calendar.getTimeInMillis());
			timestamp.setTime(strDate);
			return timestamp;
		} catch (final ParseException e) {
			return null;
		}
	}

	public long getMilliseconds() {
		return milliseconds;
	}

	public void setMilliseconds(long miliseconds) {
		this.milliseconds = miliseconds;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Because the formatter is in GMT, the Z field always renders +0000.
	 */
	public String getTZTime() {
		final SimpleDateFormat iso8601Local = new SimpleDateFormat(FORMAT,
				Locale.UK);

		iso8601Local.setTimeZone(TimeZone.getTimeZone("GMT"));
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(this.milliseconds);
		return iso8601Local.format(cal.getTime());
	}

	public String getRfc1123() {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_RFC_1123,
				Locale.UK);

		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(this.milliseconds);
		return dateFormat.format(cal.getTime());
	}

	/**
	 * The day shown is the GMT day, so close to midnight it can differ from the local date.
	 */
	public String getNotificationFormatDate() {
		final SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_NOTIFICATIONS,
				Locale.UK);

		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(this.milliseconds);
		return dateFormat.format(cal.getTime());
	}

	/**
	 * Serialize current object
	 * 
	 * @return string value of object
	 */
	public String serialize() {
		// Any value other than the two constants falls back to RFC 1123.
		if (serializeType == SERIALIZE_TYPE_DEFAULT) {
			return getTZTime();
		} else if (serializeType == SERIALIZE_TYPE_RFC_1123) {
			return getRfc1123();
		} else {
			return getRfc1123();
		}
	}

	/**
	 * Set proper serialization type
	 * 
	 * @param serializeType
	 *            type of serialization
	 * 
	 * @see #SERIALIZE_TYPE_DEFAULT
	 * @see #SERIALIZE_TYPE_RFC_1123
	 */
	public void setSerializeType(int serializeType) {
		this.serializeType = serializeType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, a long then a string, must match the read order in the private Parcel
		// constructor.
		dest.writeLong(this.milliseconds);
		dest.writeString(this.time);

	}

	public static final Parcelable.Creator<Timestamp> CREATOR = new Parcelable.Creator<Timestamp>() {
		@Override
		public final Timestamp createFromParcel(Parcel source) {
			return new Timestamp(source);
		}

		@Override
		public final Timestamp[] newArray(int size) {
			return new Timestamp[size];
		}
	};

	/**
	 * serializeType is not in the parcel, so its field initializer leaves it at RFC 1123.
	 */
	private Timestamp(Parcel parcelIn) {
		milliseconds = parcelIn.readLong();
		time = parcelIn.readString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Timestamp timestamp = (Timestamp) o;

		// Only milliseconds are compared, so instances built from "1500" and from an RFC string
		// for the same instant are equal even though their time text differs.
		return milliseconds == timestamp.milliseconds;

	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones, so it agrees with equals, which looks only at
		// milliseconds.
		return (int) (milliseconds ^ (milliseconds >>> 32));
	}

	@Override
	public String toString() {
		return "Timestamp{" + "serializeType=" + serializeType
				+ ", milliseconds=" + milliseconds + ", time='" + time + '\''
				+ '}';
	}
}
