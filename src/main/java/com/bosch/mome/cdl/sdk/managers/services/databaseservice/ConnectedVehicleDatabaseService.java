/*
 * Static facade over the connected-vehicle table that scopes each CRUD call by the account's id
 * and passes the Database's writable connection straight to DBConnectedVehicle. The content-set
 * methods store and read a Gson-serialized ContentSet per vehicle row and expose it as Observables
 * built with create, so their database work happens on each subscription, not when the method is
 * called. No state is kept between calls.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.diax.ContentSet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.internal.util.ScalarSynchronousObservable;

import timber.log.Timber;

public final class ConnectedVehicleDatabaseService {

    public static ArrayList<ConnectedVehicle> getConnectedVehicles(Database database, AccountBase accountBase) {
        return DBConnectedVehicle.getAll(database.writableDatabase, accountBase.getAccountId());
    }

    public static ConnectedVehicle getConnectedVehicle(Database database, AccountBase accountBase, String vehicleId) {
        return DBConnectedVehicle.getByVehicleId(database.writableDatabase, accountBase.getAccountId(), vehicleId);
    }

    public static ConnectedVehicle findConnectedVehicle(Database database, AccountBase accountBase, String vin) {
        return DBConnectedVehicle.getByVin(database.writableDatabase, accountBase.getAccountId(), vin);
    }

    public static long insertConnectedVehicle(Database database, AccountBase accountBase, ConnectedVehicle connectedVehicle) {
        return DBConnectedVehicle.insert(database.writableDatabase, accountBase.getAccountId(), connectedVehicle);
    }

    public static long updateConnectedVehicle(Database database, AccountBase accountBase, ConnectedVehicle connectedVehicle) {
        return DBConnectedVehicle.update(database.writableDatabase, accountBase.getAccountId(), connectedVehicle);
    }

    public static int deleteConnectedVehicle(Database database, AccountBase accountBase, ConnectedVehicle connectedVehicle) {
        // Deletion goes by the vehicle's id within the account, not by the whole object.
        return DBConnectedVehicle.delete(database.writableDatabase, accountBase.getAccountId(), connectedVehicle.getVehicleId());
    }

    public static ScalarSynchronousObservable<Integer> countConnectedVehicles(final Database database, final AccountBase accountBase, final String id) {
        // Unlike the content-set methods, markDeleted runs immediately when this method is
        // invoked, because the argument to Observable.just is evaluated before the Observable
        // exists; subscribing only delivers the already computed count.
        return (ScalarSynchronousObservable<Integer>) Observable.just(Integer.valueOf(DBConnectedVehicle.markDeleted(database.writableDatabase, accountBase.getAccountId(), id)));
    }

    public static boolean hasConnectedVehicle(Database database, AccountBase accountBase, ConnectedVehicle connectedVehicle) {
        return DBConnectedVehicle.existsByVehicleId(database.writableDatabase, accountBase.getAccountId(), connectedVehicle.getVehicleId());
    }

    public static Observable<ContentSet> storeContentSet(final Database database, final ContentSet contentSet, final String vehicleId, final Gson gson) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object subscriberObject) {
                Subscriber subscriber = (Subscriber) subscriberObject;

                // The update is skipped if the subscriber has already unsubscribed, because &&
                // short-circuits; the ContentSet is emitted only when the update returns more than
                // 0, e.g. an unknown vehicleId giving 0 means the stream completes empty.
                if (!subscriber.isUnsubscribed() && DBConnectedVehicle.updateDiaxId(database.writableDatabase, gson.toJson(contentSet, ContentSet.class), vehicleId) > 0L) {
                    subscriber.onNext(contentSet);
                }

                subscriber.onCompleted();
            }
        });
    }

    public static Observable<ContentSet> loadContentSet(final Database database, final String vehicleId, final Gson gson) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object subscriberObject) {
                Subscriber subscriber = (Subscriber) subscriberObject;

                if (!subscriber.isUnsubscribed()) {
                    String json = DBConnectedVehicle.getDiaxId(database.writableDatabase, vehicleId);

                    try {
                        // A null column yields null, and casting null succeeds, so the subscriber
                        // receives onNext(null).
                        Object parsed = json == null ? null : gson.fromJson(new StringReader(json), ContentSet.class);
                        subscriber.onNext(Primitives.wrap(ContentSet.class).cast(parsed));
                    } catch (JsonSyntaxException e) {
                        Timber.e(e, "Probably there is a leftover from v1 which collides with v2 gson.");
                    }
                }

                subscriber.onCompleted();
            }
        });
    }

    public static Observable<ContentSet> loadAllContentSets(final Database database, final Gson gson) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object subscriberObject) {
                Subscriber subscriber = (Subscriber) subscriberObject;

                if (!subscriber.isUnsubscribed()) {
                    String[] jsons = DBConnectedVehicle.getAllDiaxIds(database.writableDatabase);
                    if (jsons != null) {
                        for (int i = 0; i < jsons.length; ++i) {
                            String json = jsons[i];
                            // Rows are emitted in array order, null rows as null; a
                            // JsonSyntaxException is not caught here, unlike loadContentSet, so it
                            // leaves call() before later rows and before onCompleted.
                            Object parsed = json == null ? null : gson.fromJson(new StringReader(json), ContentSet.class);
                            subscriber.onNext(Primitives.wrap(ContentSet.class).cast(parsed));
                        }
                    }
                }

                subscriber.onCompleted();
            }
        });
    }

    public static boolean hasConnectedVehicles(Database database, AccountBase accountBase) {
        return DBConnectedVehicle.hasModified(database.writableDatabase, accountBase.getAccountId());
    }
}
