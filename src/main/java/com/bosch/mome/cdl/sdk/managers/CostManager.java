package com.bosch.mome.cdl.sdk.managers;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.webservice.FuelPricesWebService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.RefuelingDatabaseService;
import com.bosch.mome.cdl.sdk.model.fuelcosts.FuelPriceRequest;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Supplies fuel prices per fuel type and caches the last accepted price as JSON in
 * SharedPreferences for three days.
 */
public class CostManager {
    public final RefuelingDatabaseService refuelingDbService;
    public final Gson gson;
    private final FuelPricesWebService fuelPricesWebService;
    public final SharedPreferences sPreferences;

    public static final String COST_MAPPING_GASOLINE = "ft_e10";
    public static final String COST_MAPPING_DIESEL = "ft_diesel";
    public static final String FUEL_PRICE_PREFERENCE_KEY = "fuelPrice";

    public static final float DIESEL_FUEL_COST_FALLBACK = 1.00f;
    public static final float GASOLINE_FUEL_COST_FALLBACK = 1.25f;

    @Inject CostManager(RefuelingDatabaseService refuelingDbService,
                        @Parser(Parser.Type.WebService) Gson gson,
                        @Preferences SharedPreferences sPreferences,
                        Retrofit retrofit) {
        this.gson = gson;
        this.refuelingDbService = refuelingDbService;
        this.fuelPricesWebService = retrofit.create(FuelPricesWebService.class);
        this.sPreferences = sPreferences;
    }

    /**
     * Fuel price cache
     */
    static class CostCache {
        @Expose private long timestamp;
        @Expose private float price;

        CostCache(long timestamp, float price) {
            this.timestamp = timestamp;
            this.price = price;
        }
    }

    /**
     * @param preference preference holding the cached price as JSON
     * @param gson parser for the cached JSON
     * @return the cached fuel price if it is younger than three days, otherwise null
     */
    public static Float getCachedFuelPrice(StringPreference preference, Gson gson) {
        CostCache cache;
        final String json = preference.get();
        // An empty or missing preference counts as no cache.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Object parsed = json == null ? null : gson.fromJson(new StringReader(json), CostCache.class);
        cache = Primitives.wrap(CostCache.class).cast(parsed);
        // Three days is 259,200,000 ms. A timestamp in the future gives a negative age and still
        // counts as fresh.
        if (System.currentTimeMillis() - cache.timestamp < TimeUnit.DAYS.toMillis(3)) {
            return cache.price;
        }
        return null;
    }

    /**
     * Emits the cached or downloaded median fuel price for the given fuel type and caches
     * it; falls back to a fixed price when none is available.
     *
     * @param fuelType fuel type of the vehicle
     * @return fuel price
     */
    public final Observable<Float> observeFuelPrice(String fuelType) {
        // One cache entry per fuel type, e.g. "fuelPriceDiesel"; a null fuel type gives the key
        // "fuelPricenull".
        final StringPreference preference = new StringPreference(sPreferences, FUEL_PRICE_PREFERENCE_KEY + fuelType);
        // Any fuel type containing "diesel" in any case maps to diesel; everything else, including
        // null, maps to gasoline.
        String costMode = fuelType != null && fuelType.toLowerCase(Locale.GERMAN).contains("diesel") ? CostManager.COST_MAPPING_DIESEL : CostManager.COST_MAPPING_GASOLINE;
        // Rejects null and zero prices.
        Func1<Float, Boolean> isPrice = price -> price != null && price.floatValue() != 0;
        // Only the first entry of the price list is read; an empty list makes get(0) throw.
        Observable<Float> downloadedPrices = fuelPricesWebService.getMedianFuelPrice(costMode, "mdm", new FuelPriceRequest(costMode, "mdm", null))
                .map(container -> container.getPrice().get(0).getPrice().getValue())
                .onErrorResumeNext(Observable.empty())
                .filter(isPrice)
                .doOnNext(price -> preference.set(gson.toJson(
                        new CostCache(System.currentTimeMillis(), price.floatValue()),
                        CostCache.class)));

        // Accepted downloaded prices are stored with the time of writing, which getCachedFuelPrice
        // measures its three-day age from.
        Observable<Float> originalPrices =
                Observable.concat(Observable.just(getCachedFuelPrice(preference, gson)), downloadedPrices)
                        .filter(isPrice);

        // 1.00 for diesel, 1.25 for every other fuel type.
        float fallbackValue = costMode.equals(COST_MAPPING_DIESEL) ? CostManager.DIESEL_FUEL_COST_FALLBACK : CostManager.GASOLINE_FUEL_COST_FALLBACK;
        return originalPrices.take(1).defaultIfEmpty(fallbackValue);
    }
}
