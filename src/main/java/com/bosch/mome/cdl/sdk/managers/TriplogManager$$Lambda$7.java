/*
 * Turns a Trip into a generic JSON map by serializing it with the manager's Gson instance and
 * parsing the text back as a LinkedTreeMap. Each manager gets its own instance through
 * lambdaFactory$, and the result is the kind of map TriplogManager$$Lambda$8 passes to updateTrip.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;

import java.io.StringReader;

import rx.functions.Func1;

final class TriplogManager$$Lambda$7 implements Func1 {
    private final TriplogManager arg$1;

    private TriplogManager$$Lambda$7(TriplogManager triplogManager) {
        this.arg$1 = triplogManager;
    }

    public static TriplogManager$$Lambda$7 lambdaFactory$(TriplogManager triplogManager) {
        return new TriplogManager$$Lambda$7(triplogManager);
    }

    @Override
    public final Object call(Object obj) {
        TriplogManager triplogManager = this.arg$1;
        Trip trip = (Trip) obj;
        Gson gson = triplogManager.gson;
        // Serialize the trip and read it back as a generic JSON map
        String json;
        if (trip == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            // Serializing against the runtime class keeps fields that are declared only in
            // subclasses of Trip.
            json = gson.toJson(trip, trip.getClass());
        }
        Object parsed = json == null ? null : gson.fromJson(new StringReader(json), LinkedTreeMap.class);
        return Primitives.wrap(LinkedTreeMap.class).cast(parsed);
    }
}
