/*
 * Holds one reminder, parsed by Gson, rebuilt from a Parcel or built by the five-argument
 * constructor, which derives the name from the service types through updateName. isOverdue
 * combines the date rule and the mileage rule, and getDisplayedDate chooses between the fixed and
 * the estimated date. ServiceReminderDto reads the date, mileage, note and service types to build
 * a create request. Between Android components the reminder travels as a Parcel, and writeToParcel
 * and the Parcel constructor must share one field order. The static servicesTranslation is shared
 * by all reminders, and updateName reads it at the moment it runs.
 */
package com.bosch.mome.cdl.sdk.model.reminders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;

import java.util.List;
import java.util.Map;

/**
 * A service reminder or service entry: due at a date and/or a mileage (km), for a set of service
 * types, each top-level type with its chosen sub-services.
 */
public class Reminder implements Parcelable {
    /**
     * The name shown for a reminder of several services; set by the app from its resources.
     */
    public static String servicesTranslation = "Multiple services";

    @Expose
    private long id;
    @Expose
    private long recNo;
    @Expose
    private String name;
    /**
     * Due date in epoch milliseconds, 0 when the reminder is due by mileage only.
     */
    @Expose
    private long date;
    /**
     * The date the due mileage is expected to be reached, 0 when unknown.
     */
    @Expose
    private long dateEstimated;
    /**
     * Due mileage; a value of 0 or less means there is no mileage condition, because isOverdue
     * checks it only when it is above 0.
     */
    @Expose
    private int mileage;
    /**
     * The vehicle's present reading, compared with mileage in isOverdue; ServiceReminderDto does
     * not send it.
     */
    @Expose
    private double currentMileage;
    @Expose
    private String note;
    /**
     * Keys are top-level types and values are their chosen sub-services; because ServiceType
     * equality uses only the id, two keys with the same id collapse into one entry.
     */
    @Expose
    private Map<ServiceType, List<ServiceType>> serviceTypes;
    /**
     * Starts true; Gson uses the no-arg constructor when there is one, so a parsed reminder that
     * lacks this field stays editable.
     */
    @Expose
    private boolean editable = true;
    /**
     * Stamped with the current time by the no-arg constructor and overwritten by parsed data or a
     * Parcel; there is no setter.
     */
    @Expose
    private long timestampCreated;
    @Expose
    private long timestampModified;
    @Expose
    private long timestampDeleted;

    public Reminder() {
        this.timestampCreated = System.currentTimeMillis();
    }

    public Reminder(long date, int mileage, String note, Map<ServiceType, List<ServiceType>> serviceTypes,
                    boolean editable) {
        // Runs the no-arg constructor first so that timestampCreated is stamped before the other
        // fields are set.
        this();
        this.date = date;
        this.mileage = mileage;
        this.note = note;
        this.serviceTypes = serviceTypes;
        this.editable = editable;
        // Must run last, after serviceTypes is assigned, because updateName reads it; with null or
        // empty types the name stays null.
        updateName();
    }

    /**
     * Names the reminder after its only top-level service type, or servicesTranslation when it
     * has several; a reminder without types keeps its name.
     */
    public void updateName() {
        if (serviceTypes == null || serviceTypes.isEmpty()) {
            return;
        }
        if (serviceTypes.size() == 1) {
            // With exactly one key, the name is that key's title, e.g. a single key titled
            // Inspection gives the name Inspection; its sub-services do not affect the name.
            name = serviceTypes.keySet().iterator().next().getTitle();
        } else {
            // Two or more keys take the static text as it is at this moment; changing
            // servicesTranslation later does not rename reminders that already exist.
            name = servicesTranslation;
        }
    }

    /**
     * Due when its date has passed or the vehicle's current mileage (km) has reached its mileage.
     */
    public boolean isOverdue() {
        // Either condition is enough, and each is skipped when its value is 0 or less. Example:
        // date 0, mileage 15000 and currentMileage 15000.0 give true; with mileage 0, only a past
        // date counts.
        return (date > 0 && date < System.currentTimeMillis()) || (mileage > 0 && currentMileage >= mileage);
    }

    /**
     * The date shown for the reminder: its own date, else the estimated one.
     */
    public long getDisplayedDate() {
        // Falls back to dateEstimated, which can itself be 0, whenever date is 0 or negative;
        // callers must treat 0 as no date.
        return date > 0 ? date : dateEstimated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRecNo() {
        return recNo;
    }

    public void setRecNo(long recNo) {
        this.recNo = recNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(Long date) {
        // Takes a boxed Long so that a null from the caller becomes 0, the value meaning no due
        // date, instead of a NullPointerException from unboxing.
        this.date = date == null ? 0 : date;
    }

    public long getDateEstimated() {
        return dateEstimated;
    }

    public void setDateEstimated(Long dateEstimated) {
        // Same null-to-0 rule as setDate, where 0 means no estimate.
        this.dateEstimated = dateEstimated == null ? 0 : dateEstimated;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(double currentMileage) {
        this.currentMileage = currentMileage;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Map<ServiceType, List<ServiceType>> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(Map<ServiceType, List<ServiceType>> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public long getTimestampCreated() {
        return timestampCreated;
    }

    public long getTimestampModified() {
        return timestampModified;
    }

    public void setTimestampModified(long timestampModified) {
        this.timestampModified = timestampModified;
    }

    public long getTimestampDeleted() {
        return timestampDeleted;
    }

    public void setTimestampDeleted(long timestampDeleted) {
        this.timestampDeleted = timestampDeleted;
    }

    @Override
    public String toString() {
        return "Reminder{id=" + id + ", name='" + name + "', date=" + date + ", dateEstimated=" + dateEstimated
                + ", mileage=" + mileage + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The service types travel as a serialized map; the read order in the Parcel constructor must
     * match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(recNo);
        dest.writeString(name);
        dest.writeLong(date);
        dest.writeLong(dateEstimated);
        dest.writeInt(mileage);
        dest.writeDouble(currentMileage);
        dest.writeString(note);
        // Copies the map into a HashMap because writeSerializable needs a Serializable object and
        // the Map interface does not promise one; null is written as null and read back as null.
        dest.writeSerializable(serviceTypes == null ? null : new HashMap<>(serviceTypes));
        // The boolean goes as an int, 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(editable ? 1 : 0);
        dest.writeLong(timestampCreated);
        dest.writeLong(timestampModified);
        dest.writeLong(timestampDeleted);
    }

    @SuppressWarnings("unchecked")
    protected Reminder(Parcel in) {
        id = in.readLong();
        recNo = in.readLong();
        name = in.readString();
        date = in.readLong();
        dateEstimated = in.readLong();
        mileage = in.readInt();
        currentMileage = in.readDouble();
        note = in.readString();
        final Serializable types = in.readSerializable();
        // The cast is unchecked: the generic key and value types are not verified here, so a
        // mismatch would show only when the entries are used.
        serviceTypes = (Map<ServiceType, List<ServiceType>>) types;
        editable = in.readInt() == 1;
        timestampCreated = in.readLong();
        timestampModified = in.readLong();
        timestampDeleted = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild reminders from a Parcel; newArray
     * supplies typed arrays.
     */
    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel source) {
            return new Reminder(source);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };
}
