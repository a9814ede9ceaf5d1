/*
 * Part of the backend stand-in (see BackendServer): the portal's web pages that the app opens in its
 * web views, under /rest/portal/web/car-connect/. The fixed pages are the HTML files in portal/;
 * the workshop search answers from workshops.json, the fuel prices from the fill-ups the stand-in
 * holds, the socket locator from the vehicle catalogue (vehicles.json) and sockets.json. A request
 * none of them can answer gets an error page.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PortalPages {

    static final String PATH = "/rest/portal/web/car-connect/";
    /** Page names that show another page's file. */
    private static final Map<String, String> SAME_AS = Collections.singletonMap("terms-app", "terms-of-use");

    private PortalPages() {
    }

    static void handle(BackendServer backend, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        BackendServer.Reply reply;
        try {
            synchronized (backend) {
                reply = page(backend, path, BackendServer.parseForm(exchange.getRequestURI().getRawQuery()));
            }
        } catch (RuntimeException e) {
            reply = error(400, "The request could not be read: " + e.getMessage());
        }
        BackendServer.log(exchange.getRequestMethod() + " portal " + path + " -> " + reply.status);
        BackendServer.send(exchange, reply);
    }

    private static BackendServer.Reply page(BackendServer backend, String path, Map<String, String> query) throws IOException {
        switch (path) {
            case "service-search":
                return workshops(query);
            case "benzinpreise":
                return fuelPrices(backend, query.get("fuelType"));
            case "cdl/socket-locator":
                return query.containsKey("brand") ? models(query.get("brand")) : brands();
            case "cdl/socket-locator/vehicle.php":
                return socket(query.get("brand"), query.get("model"));
            default:
                String name = SAME_AS.containsKey(path) ? SAME_AS.get(path) : path;
                InputStream file = name.matches("[a-z0-9-]+(/[a-z0-9-]+)?")
                        ? PortalPages.class.getResourceAsStream("portal/" + name + ".html") : null;
                if (file == null) {
                    return error(404, "There is no page " + path + ".");
                }
                try (InputStream in = file) {
                    return new BackendServer.Reply(200, BackendServer.readAll(in), "text/html; charset=UTF-8");
                }
        }
    }

    /** The workshops offering the service asked for (all without one), nearest first once the position is given. */
    private static BackendServer.Reply workshops(Map<String, String> query) {
        JsonObject data = VehicleCatalogue.json("workshops.json").getAsJsonObject();
        String service = query.containsKey("calcServiceId") ? query.get("calcServiceId") : query.get("optionsMain");
        JsonObject services = data.getAsJsonObject("services");
        if (service != null && !services.has(service)) {
            return error(404, "No workshop here offers the service " + service + ".");
        }
        boolean located = query.containsKey("lat") && query.containsKey("lng");
        double lat = located ? Double.parseDouble(query.get("lat")) : 0;
        double lng = located ? Double.parseDouble(query.get("lng")) : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("workshops")) {
            if (service == null || e.getAsJsonObject().getAsJsonArray("services").contains(new JsonPrimitive(service))) {
                found.add(e.getAsJsonObject());
            }
        }
        if (located) {
            found.sort(Comparator.comparingDouble(w -> km(lat, lng, w)));
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(service == null ? "All services" : esc(services.get(service).getAsString()));
        if (located) {
            body.append(", nearest to ").append(lat).append(", ").append(lng).append(" first</p>\n");
        } else {
            // the page asks the browser for the position and comes back with it
            body.append("</p>\n<script>if (navigator.geolocation) navigator.geolocation.getCurrentPosition(function (p) {"
                    + " location.href += (location.search ? '&' : '?') + 'lat=' + p.coords.latitude + '&lng=' + p.coords.longitude; });</script>\n");
        }
        body.append("<ul>\n");
        for (JsonObject w : found) {
            body.append("<li><b>").append(esc(w.get("name").getAsString())).append("</b><br>")
                    .append(esc(w.get("street").getAsString())).append(", ").append(esc(w.get("postcode").getAsString()))
                    .append(' ').append(esc(w.get("city").getAsString())).append("<br>rated ").append(w.get("rate").getAsString())
                    .append(" of 5").append(located ? String.format(java.util.Locale.ROOT, ", %.1f km", km(lat, lng, w)) : "")
                    .append("</li>\n");
        }
        body.append(found.isEmpty() ? "<li>No workshop offers this service.</li>\n" : "").append("</ul>\n");
        return html(200, "Workshops", body.toString());
    }

    private static double km(double lat, double lng, JsonObject w) {
        double dLat = Math.toRadians(w.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(w.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(w.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The median price of the fill-ups the stand-in holds (of the fuel type, if one is asked for). */
    private static BackendServer.Reply fuelPrices(BackendServer backend, String fuelType) {
        JsonObject median = backend.medianFuelPrice(fuelType, "portal");
        String of = fuelType == null ? "" : " of " + esc(fuelType);
        if (median.getAsJsonArray("price").size() == 0) {
            return html(200, "Fuel prices", "<p>No fill-ups" + of + " are recorded yet, so no price is known.</p>\n");
        }
        JsonObject price = median.getAsJsonArray("price").get(0).getAsJsonObject().getAsJsonObject("price");
        return html(200, "Fuel prices", "<p>Median price of the fill-ups" + of + " recorded: <b>"
                + price.get("value").getAsString() + " " + esc(price.get("currency").getAsString()) + "</b> per unit of fuel.</p>\n");
    }

    /** The catalogue's brands, each a link to its models. */
    private static BackendServer.Reply brands() {
        Map<String, String> brands = criteria(null, "brandCriteria");
        StringBuilder body = new StringBuilder("<p>Choose the brand of your car.</p>\n<ul>\n");
        for (Map.Entry<String, String> b : brands.entrySet()) {
            body.append("<li><a href=\"socket-locator?brand=").append(esc(b.getKey())).append("\">")
                    .append(esc(b.getValue())).append("</a></li>\n");
        }
        return html(200, "Where is the OBD socket?", body.append("</ul>\n").toString());
    }

    /** The models of one brand, each a link to its vehicle page. */
    private static BackendServer.Reply models(String brand) {
        Map<String, String> models = criteria(brand, "modelCriteria");
        if (models.isEmpty()) {
            return error(404, "The brand " + brand + " is not known.");
        }
        StringBuilder body = new StringBuilder("<p>Choose the model of your car.</p>\n<ul>\n");
        for (Map.Entry<String, String> m : models.entrySet()) {
            body.append("<li><a href=\"socket-locator/vehicle.php?brand=").append(esc(brand)).append("&amp;model=")
                    .append(esc(m.getKey())).append("\">").append(esc(m.getValue())).append("</a></li>\n");
        }
        return html(200, criteria(null, "brandCriteria").get(brand), body.append("</ul>\n").toString());
    }

    /** Where the socket of one model is. */
    private static BackendServer.Reply socket(String brand, String model) {
        JsonElement where = VehicleCatalogue.json("sockets.json").getAsJsonObject().get(brand + "/" + model);
        String brandName = criteria(null, "brandCriteria").get(brand);
        String modelName = criteria(brand, "modelCriteria").get(model);
        if (where == null || brandName == null || modelName == null) {
            return error(404, "The socket of " + brand + " " + model + " is not known.");
        }
        return html(200, brandName + " " + modelName, "<p>The OBD socket: " + esc(where.getAsString()) + "</p>\n"
                + "<p>Plug the dongle in there, then go on with Proceed.</p>\n");
    }

    /** Code to name of one criterion over the catalogue's cars (of the brand, if one is given). */
    private static Map<String, String> criteria(String brand, String field) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement e : VehicleCatalogue.json("vehicles.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().getAsJsonObject("criteria");
            if (brand == null || brand.equals(c.getAsJsonObject("brandCriteria").get("code").getAsString())) {
                out.put(c.getAsJsonObject(field).get("code").getAsString(), c.getAsJsonObject(field).get("value").getAsString());
            }
        }
        return out;
    }

    static BackendServer.Reply error(int status, String message) {
        return html(status, "Page not available", "<p>" + esc(message) + "</p>\n");
    }

    private static BackendServer.Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
        return new BackendServer.Reply(status, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
