/*
 * Both Gson instances are built once as static constants, and the two Parser-qualified provider
 * methods hand out those same objects, so every consumer of one kind shares one configured
 * instance. The web service Gson registers adapters for timestamps, ids, positions and vehicle
 * requests. The database Gson registers only the id adapter, so timestamps go through Gson's
 * default reflection.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.model.LongId;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The two Gson instances of the SDK.
 * <ul>
 * <li>WebService: what the backend reads and writes. Only @Expose fields count, timestamps are
 * text, ids are numbers, positions use the backend's keys and a VehicleRequest takes the DiaX
 * criterion layout.</li>
 * <li>Database: the JSON kept in the local tables. Every non-transient field counts (local state
 * such as sync times is kept too) and timestamps keep their milliseconds.</li>
 * </ul>
 * Both write maps with object keys (service types) as key/value pairs.
 */
public class SerializationModule {

    public static final Gson WEB_SERVICE_GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .enableComplexMapKeySerialization()
            .registerTypeAdapter(Timestamp.class, new TimestampAdapter())
            .registerTypeAdapter(LongId.class, new LongIdAdapter())
            .registerTypeAdapter(LatLng.class, new LatLngAdapter())
            .registerTypeAdapter(VehicleRequest.class, new VehicleRequestSerializer())
            .create();

    /**
     * Without the exposure filter every non-transient field is written and read back, so marking a
     * field transient is the way to keep it out of local storage.
     */
    public static final Gson DATA_BASE_GSON = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .registerTypeAdapter(LongId.class, new LongIdAdapter())
            .create();

    @Parser(Parser.Type.WebService)
    Gson provideWebServiceGson() {
        return WEB_SERVICE_GSON;
    }

    @Parser(Parser.Type.Database)
    Gson provideDatabaseGson() {
        return DATA_BASE_GSON;
    }
}
