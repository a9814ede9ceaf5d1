/*
 * Holds one page: a list of items plus page and pageCount ints, both 0 when absent; items can be
 * null, and only items has a setter.
 */
package com.bosch.mome.cdl.sdk.model.reminders;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of service entries or service reminders.
 */
public class RemindersList {
    @Expose
    private List<Reminder> items;
    @Expose
    private int page;
    @Expose
    private int pageCount;

    public List<Reminder> getItems() {
        return items;
    }

    public void setItems(List<Reminder> items) {
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }
}
