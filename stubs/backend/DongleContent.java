/*
 * Part of the backend stand-in (see BackendServer): the dongle firmware routes and the DiaX
 * configuration, status and content routes, answered from what this server ships: the firmware
 * releases below and the content files listed in content/index.json beside it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class DongleContent {

    /** Firmware releases by dongle hardware variant: the newest version of each. */
    private static final Map<String, String> FIRMWARE = new LinkedHashMap<>();

    static {
        FIRMWARE.put("00", "6.5.0");
        FIRMWARE.put("01", "6.5.0");
    }

    private DongleContent() {
    }

    /** -1, 0 or 1 as dotted version a is older than, equal to or newer than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static JsonObject release(String variant, String version, boolean withContent) {
        JsonObject firmware = new JsonObject();
        firmware.addProperty("contentId", "fw-" + variant + "-" + version);
        firmware.addProperty("version", version);
        if (withContent) {
            firmware.add("contentP0", bytes(image(variant, version, 0)));
            firmware.add("contentP1", bytes(image(variant, version, 1)));
        }
        return firmware;
    }

    /**
     * A partition's image as the dongle takes it (SimulatedDongle): a 36-byte header (the release
     * as text padded to 32 bytes, the body length in 4 bytes big-endian), then the body.
     */
    private static byte[] image(String variant, String version, int partition) {
        int length = 1000;
        byte[] image = new byte[36 + length];
        byte[] release = (variant + " " + version).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(release, 0, image, 0, release.length);
        image[32] = (byte) (length >> 24);
        image[33] = (byte) (length >> 16);
        image[34] = (byte) (length >> 8);
        image[35] = (byte) length;
        for (int i = 0; i < length; i++) {
            image[36 + i] = (byte) (i * 31 + partition);
        }
        return image;
    }

    private static JsonArray bytes(byte[] data) {
        JsonArray out = new JsonArray();
        for (byte b : data) {
            out.add(b);
        }
        return out;
    }

    static BackendServer.Reply firmware(BackendServer server, String method, String rest, Map<String, String> query) {
        if (rest.equals("available")) {
            String variant = query.get("dongleHardwareVariant");
            String current = query.get("currentFirmwareVersion");
            String latest = FIRMWARE.get(variant);
            if (latest == null || current == null || compareVersions(latest, current) <= 0) {
                return server.jsonReply(new JsonObject());
            }
            return server.jsonReply(release(variant, latest, false));
        }
        String contentId = rest.equals("provide") ? query.get("contentId") : rest;
        if (contentId != null && contentId.startsWith("fw-")) {
            String[] parts = contentId.split("-", 3);
            if (parts.length == 3 && parts[2].equals(FIRMWARE.get(parts[1]))) {
                return server.jsonReply(release(parts[1], parts[2], true));
            }
        }
        return server.errorReply(404, "unknown firmware");
    }

    private static JsonArray index() {
        InputStream in = DongleContent.class.getResourceAsStream("content/index.json");
        if (in == null) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject entry(JsonObject item) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", item.get("id").getAsString());
        entry.addProperty("version", item.get("version").getAsString());
        return entry;
    }

    /**
     * An index entry names the vehicle types (t_ident codes) it is content for; one that names none
     * is for a vehicle whose type the request does not give.
     */
    private static boolean servesType(JsonObject item, JsonObject body) {
        JsonArray types = new JsonArray();
        if (body != null && body.has("classification")) {
            for (JsonElement c : body.getAsJsonObject("classification").getAsJsonArray("criterion")) {
                if ("t_ident".equals(BackendServer.string(c.getAsJsonObject(), "type"))) {
                    for (JsonElement v : c.getAsJsonObject().getAsJsonArray("value")) {
                        for (JsonElement code : v.getAsJsonObject().getAsJsonArray("value")) {
                            types.add(code.getAsJsonObject().get("code"));
                        }
                    }
                }
            }
        }
        if (!item.has("t_ident")) {
            return types.size() == 0;
        }
        for (JsonElement type : types) {
            if (item.getAsJsonArray("t_ident").contains(type)) {
                return true;
            }
        }
        return false;
    }

    static BackendServer.Reply diax(BackendServer server, String rest, Map<String, String> query, JsonObject body) {
        JsonArray index = index();
        if (rest.equals("configuration")) {
            JsonArray entries = new JsonArray();
            for (JsonElement item : index) {
                if (servesType(item.getAsJsonObject(), body)) {
                    entries.add(entry(item.getAsJsonObject()));
                }
            }
            JsonObject set = new JsonObject();
            set.add("entry", entries);
            set.addProperty("diaxVersion", query.get("diaxVersion"));
            return server.jsonReply(set);
        }
        if (rest.equals("configuration/status")) {
            // each entry the client holds is VALID, UPDATE (another version is served) or REMOVE
            JsonArray held = body.has("contentSet") && body.getAsJsonObject("contentSet").has("entry")
                    ? body.getAsJsonObject("contentSet").getAsJsonArray("entry") : new JsonArray();
            JsonArray statuses = new JsonArray();
            for (JsonElement h : held) {
                JsonObject have = h.getAsJsonObject();
                String status = "REMOVE";
                for (JsonElement item : index) {
                    JsonObject served = item.getAsJsonObject();
                    if (served.get("id").getAsString().equals(BackendServer.string(have, "id"))) {
                        status = served.get("version").getAsString().equals(BackendServer.string(have, "version")) ? "VALID" : "UPDATE";
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("status", status);
                entry.add("contentEntry", have);
                statuses.add(entry);
            }
            JsonObject out = new JsonObject();
            out.add("entry", statuses);
            return server.jsonReply(out);
        }
        if (rest.equals("content")) {
            String id = body.has("contentEntry") ? BackendServer.string(body.getAsJsonObject("contentEntry"), "id") : null;
            for (JsonElement item : index) {
                JsonObject served = item.getAsJsonObject();
                if (served.get("id").getAsString().equals(id)) {
                    Map<String, byte[]> files = new LinkedHashMap<>();
                    for (JsonElement file : served.getAsJsonArray("files")) {
                        try (InputStream in = DongleContent.class.getResourceAsStream("content/" + file.getAsString())) {
                            files.put(file.getAsString(), BackendServer.readAll(in));
                        } catch (IOException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    return BackendServer.bytesReply(BackendServer.zip(files), "application/zip");
                }
            }
            return server.errorReply(404, "unknown content");
        }
        return server.errorReply(404, "no route " + rest);
    }
}
