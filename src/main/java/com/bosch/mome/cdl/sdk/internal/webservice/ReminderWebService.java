/*
 * Declares service-book endpoints for two record kinds, service entries and service reminders:
 * paged lists, single reads by id, create, update and delete.
 */
package com.bosch.mome.cdl.sdk.internal.webservice;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.RemindersList;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceReminderDto;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Page indices are strings placed inside a path segment, e.g. page 3 gives
 * v1/servicebook/serviceentry/list/page-3.
 */
public interface ReminderWebService {

    /**
     * @param page index of the page
     */
    @GET("v1/servicebook/serviceentry/list/page-{page}")
    Observable<RemindersList> getServiceEntriesList(@Path("page") String page);

    /**
     * @param page index of the page
     */
    @GET("v1/servicebook/servicereminder/list/page-{page}")
    Observable<RemindersList> getServiceRemindersList(@Path("page") String page);

    @GET("v1/servicebook/serviceentry/{id}")
    Observable<Reminder> getServiceEntry(@Path("id") String id);

    @GET("v1/servicebook/servicereminder/{id}")
    Observable<Reminder> getServiceReminder(@Path("id") String id);

    @POST("v1/servicebook/serviceentry/save")
    Observable<Reminder> createServiceEntry(@Body Reminder serviceEntry);

    /**
     * Reminder updates PUT to an id path, while entry updates PUT to the save path with the entry
     * alone in the body.
     */
    @PUT("v1/servicebook/servicereminder/{id}")
    Observable<Reminder> updateServiceReminder(@Path("id") String id, @Body Reminder serviceReminder);

    @PUT("v1/servicebook/serviceentry/save")
    Observable<Reminder> updateServiceEntry(@Body Reminder serviceEntry);

    /**
     * Creation takes a ServiceReminderDto, unlike the update, which takes a Reminder.
     */
    @POST("v1/servicebook/servicereminder/save")
    Observable<Reminder> createServiceReminder(@Body ServiceReminderDto serviceReminderDto);

    /**
     * @param id oid of the entry to delete
     */
    @DELETE("v1/servicebook/serviceentry/{id}")
    Observable<Reminder> deleteServiceEntry(@Path("id") String id);

    /**
     * @param id oid of the reminder
     */
    @DELETE("v1/servicebook/servicereminder/{id}")
    Observable<Reminder> deleteServiceReminder(@Path("id") String id);
}
