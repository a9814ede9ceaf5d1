/*
 * Static helpers around a Google Maps view and geocoding data. drawMarker clears the map, adds one
 * bitmap marker and hands a small bounds box to moveCamera, which widens too-thin bounds and
 * animates the camera, retrying once after layout when the map has no size yet. parseAddress turns
 * a Gson-parsed geocoding response into two display lines with help from findAddressComponent.
 * openMapsNavigation starts navigation in the Maps app, and drawGrayOverlay adds a translucent
 * polygon on its own.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.gson.internal.LinkedTreeMap;

import de.velleren.connected.triplog.overview.TriplogOverviewActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class GpsTools {

    /**
     * Keys of the local map parseAddress fills; they never reach callers.
     */
    private static String CITY_KEY = "city";
    private static String POSTAL_CODE_KEY = "postalCode";
    private static String STREET_KEY = "street";
    private static String STREET_NUMBER_KEY = "streetNumber";

    /**
     * Use this method to add a gray overlay to a map.
     */
    public static void drawGrayOverlay(final GoogleMap googleMap) {
        List<LatLng> latLngs = Arrays.asList(new LatLng(0, -90), new LatLng(0, 90), new LatLng(90, 90), new LatLng(90, -90));
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng latLng : latLngs) {
            polygonOptions.points.add(latLng);
        }
        // Zero stroke width and an ARGB fill with alpha 0x77 over black give a borderless,
        // semi-transparent dark layer.
        polygonOptions.strokeWidth = 0.0f;
        polygonOptions.fillColor = Color.parseColor("#77000000");
        // Any failure while adding, for example when the map is unavailable, is only logged, so
        // callers get no signal that the overlay is missing.
        try {
            googleMap.addPolygon(polygonOptions);
        } catch (Exception e) {
            Timber.d(e, "drawGray problem, maps not available?");
        }
    }

    /**
     * Moves the camera so that the bounds are visible.
     */
    public static void moveCamera(final GoogleMap googleMap, final MapView mapView, LatLngBounds.Builder builder) {
        Timber.d("move camera");
        // widen bounds that are too small in one direction
        LatLngBounds bounds = builder.build();
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        double deltaLatitude = Math.abs(southwest.latitude - northeast.latitude);
        double deltaLongitude = Math.abs(southwest.longitude - northeast.longitude);
        Timber.d("deltaLat %s, deltaLon %s", deltaLatitude, deltaLongitude);
        LatLngBounds latLngBounds = bounds;
        // The latitude check wins: if both spans are below 0.0004 degrees, only latitude is
        // widened. Each side moves out by 0.0004 minus half the span plus 0.001, so the result is
        // always 0.0028 degrees tall; e.g. a span of 0.0002 gets 0.0013 per side, 0.0002 + 0.0026
        // = 0.0028.
        if (deltaLatitude < 0.0004) {
            southwest = new LatLng(southwest.latitude - (0.0004 - deltaLatitude / 2.0) - 0.001, southwest.longitude);
            northeast = new LatLng(northeast.latitude + (0.0004 - deltaLatitude / 2.0) + 0.001, northeast.longitude);
            latLngBounds = new LatLngBounds(southwest, northeast);
        } else if (deltaLongitude < 0.0004) {
            southwest = new LatLng(southwest.latitude, southwest.longitude - (0.0004 - deltaLongitude / 2.0) - 0.001);
            northeast = new LatLng(northeast.latitude, northeast.longitude + (0.0004 - deltaLongitude / 2.0) + 0.001);
            latLngBounds = new LatLngBounds(southwest, northeast);
        }
        // A RemoteException from the map delegate is rethrown unchecked as RuntimeRemoteException.
        try {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBounds);
            try {
                googleMap.delegate.animateCamera(update.move);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } catch (IllegalStateException e) {// layout not yet initialized
            // If the view tree observer is no longer alive, the camera move is dropped silently;
            // otherwise a final copy of the bounds is captured for a listener that retries after
            // the next global layout.
            if (mapView.getViewTreeObserver().isAlive()) {
                final LatLngBounds layoutBounds = latLngBounds;
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public final void onGlobalLayout() {
                        // Removes itself first so the retry runs only on the first layout pass; a
                        // second IllegalStateException is just logged.
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        try {
                            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(layoutBounds);
                            try {
                                googleMap.delegate.animateCamera(update.move);
                            } catch (RemoteException e) {
                                throw new RuntimeRemoteException(e);
                            }
                        } catch (IllegalStateException e) {
                            Timber.d(e, "moveCamera");
                        }
                    }
                });
            }
        }
    }

    public static void drawMarker(final GoogleMap googleMap, final MapView mapView, Bitmap marker, LatLng latLng) {
        // The box spans 0.005 degrees of longitude each way but no latitude, so moveCamera widens
        // latitude to 0.0028 degrees, framing about 0.01 by 0.0028 degrees around the point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLng);
        builder.include(new LatLng(latLng.latitude, latLng.longitude + 0.005));
        builder.include(new LatLng(latLng.latitude, latLng.longitude - 0.005));

        MarkerOptions options = new MarkerOptions();
        options.position = latLng;
        options.icon = BitmapDescriptorFactory.fromBitmap(marker);
        // Clearing removes everything drawn before, including other markers and any gray overlay,
        // so only this marker remains; a RemoteException is rethrown unchecked.
        try {
            googleMap.delegate.clear();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        googleMap.addMarker(options);
        moveCamera(googleMap, mapView, builder);
    }

    public static String[] parseAddress(LinkedTreeMap googleMapsResponse) {
        Map<String, String> map = new HashMap<>();
        // Any other status, or no status key, leaves the map empty, and the method returns three
        // empty strings.
        if (googleMapsResponse.containsKey("status") && googleMapsResponse.get("status").equals("OK")) {// only successful responses are parsed
            String city = null;
            String postalCode = null;
            String street = null;
            String streetNumber = null;
            // Results are visited in order and each field keeps the first non-null value found, so
            // earlier results take precedence.
            List<LinkedTreeMap> results = (List<LinkedTreeMap>) googleMapsResponse.get("results");
            for (int i = 0; i < results.size(); i++) {//find values in all results
                LinkedTreeMap result = results.get(i);
                List<LinkedTreeMap> addressComponents = (List<LinkedTreeMap>) result.get("address_components");
                List<String> types = (List<String>) result.get("types");
                for (int j = 0; j < types.size(); j++) {//go through all types
                    String type = types.get(j);
                    // A street-level result supplies city, street and street number; a postal_code
                    // result supplies only city and postal code; other types contribute nothing.
                    if (type.equals("street_address") || type.equals("route")) { // mappings for street
                        if (city == null) {
                            city = findAddressComponent(addressComponents, "locality");
                        }
                        if (street == null) {
                            street = findAddressComponent(addressComponents, "route");
                        }
                        if (streetNumber == null) {
                            streetNumber = findAddressComponent(addressComponents, "street_number");
                        }
                    } else if (type.equals("postal_code")) {// mappings for zip
                        if (city == null) {
                            city = findAddressComponent(addressComponents, "locality");
                        }
                        if (postalCode == null) {
                            postalCode = findAddressComponent(addressComponents, "postal_code");
                        }
                    }
                }
            }
            if (city != null) {
                map.put(CITY_KEY, city);
            }
            if (postalCode != null) {
                map.put(POSTAL_CODE_KEY, postalCode);
            }
            if (street != null) {
                map.put(STREET_KEY, street);
            }
            if (streetNumber != null) {
                map.put(STREET_NUMBER_KEY, streetNumber);
            }
        }
        // Each line adds a space after its first part when that part is present, e.g. street Elm
        // and number 5 give "Elm 5", a street alone gives "Elm " with a trailing space, and a
        // number alone gives "5".
        String[] result = new String[3];
        //creates a string with street and streetNumber and zip code plus city in two lines
        String streetLine = "";
        if (map.containsKey(STREET_KEY)) {
            streetLine += map.get(STREET_KEY);
        }
        if (!streetLine.equals("")) {
            streetLine += " ";
        }
        if (map.containsKey(STREET_NUMBER_KEY)) {
            streetLine += map.get(STREET_NUMBER_KEY);
        }
        //zipCode and city line
        String zipCodeLine = "";
        if (map.containsKey(POSTAL_CODE_KEY)) {
            zipCodeLine += map.get(POSTAL_CODE_KEY);
        }
        if (!zipCodeLine.equals("")) {
            zipCodeLine += " ";
        }
        if (map.containsKey(CITY_KEY)) {
            zipCodeLine += map.get(CITY_KEY);
        }
        result[0] = streetLine;
        result[1] = zipCodeLine;
        // The third entry is always empty, so callers always get a three-element array.
        result[2] = "";
        return result;
    }

    /**
     * Returns the long_name of the first component whose types list contains typeValue exactly, or
     * null when none does; parseAddress relies on null to mean not yet found.
     */
    private static String findAddressComponent(List<LinkedTreeMap> components, String typeValue) {
        for (int i = 0; i < components.size(); i++) {
            LinkedTreeMap component = components.get(i);
            List<String> types = (List<String>) component.get("types");
            String longName = (String) component.get("long_name");
            boolean found = false;
            for (int j = 0; j < types.size(); j++) {
                if (types.get(j).equals(typeValue)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                return longName;
            }
        }

        return null;
    }

    public static void openMapsNavigation(com.bosch.mome.cdl.sdk.model.maps.LatLng latLng, TriplogOverviewActivity triplogOverviewActivity) {
        // Latitude and longitude are joined with default double formatting into a navigation URI
        // that also carries a mode parameter.
        Uri uri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude + "&mode=w");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the class name makes the intent explicit, so only the Google Maps app is asked
        // to handle it.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // If the app is missing or the activity cannot start, the exception is logged and
        // swallowed, and nothing opens.
        try {
            triplogOverviewActivity.startActivity(intent);
        } catch (Exception e) {
            Timber.d(e, "Logging exception after invoking Google Maps intent! Uri that is being sent is: " + e.toString());
        }
    }
}
