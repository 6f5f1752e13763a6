// Stand-in for the app's servers (legacy API, mobile API, ArcGIS geocoder, Places autocomplete), for tests and the start
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubserver.Store.Address;
import stubserver.StubServer.Call;

/**
 * ArcGIS (findAddressCandidates, reverseGeocode, suggest) and Places autocomplete, answered from
 * the data's addresses. A suggestion's magicKey and a prediction's place_id are "addr-<index>".
 */
final class GeoApi {
    private final Store store;

    GeoApi(Store store) {
        this.store = store;
    }

    JsonObject arcgis(String operation, Call call) {
        // A missing f is answered as JSON here, whereas the ArcGIS REST service treats a missing f
        // as html.
        if (call.get("f") != null && !"json".equalsIgnoreCase(call.get("f")) && !"pjson".equalsIgnoreCase(call.get("f"))) {
            return arcgisError(400, "Invalid format: only f=json is served");
        }
        switch (operation) {
            case "findAddressCandidates":
                return findAddressCandidates(call);
            case "reverseGeocode":
                return reverseGeocode(call);
            case "suggest":
                return suggest(call);
            default:
                return arcgisError(404, "Unknown operation " + operation);
        }
    }

    private JsonObject findAddressCandidates(Call call) {
        String text = first(call.get("singleLine"), call.get("SingleLine"), call.get("Single Line Input"), call.get("address"));
        Address keyed = byKey(call.get("magicKey"));
        if (text == null && keyed == null) {
            return arcgisError(400, "'SingleLine' parameter is required");
        }
        Integer max = call.integer("maxLocations");
        List<Address> found = new ArrayList<>();
        if (keyed != null) {
            found.add(keyed);
        }
        if (text != null) {
            for (Address address : matching(text, null)) {
                if (!found.contains(address)) {
                    found.add(address);
                }
            }
        }
        JsonArray candidates = new JsonArray();
        for (Address address : found.subList(0, Math.min(found.size(), max == null || max <= 0 ? 50 : max))) {
            JsonObject candidate = new JsonObject();
            candidate.addProperty("address", address.address + ", " + address.city + ", " + address.region + ", " + address.postal);
            candidate.add("location", point(address.lat, address.lon));
            boolean exact = address == keyed || (text != null && normalize(address.full()).startsWith(normalize(text)));
            // The score is one of two fixed values, 100 for a keyed or prefix match and 90
            // otherwise, where the ArcGIS geocoder grades each candidate from 0 to 100 by match
            // quality.
            candidate.addProperty("score", exact ? 100 : 90);
            JsonObject attributes = new JsonObject();
            // Postal is always returned and outFields is never read, whereas the ArcGIS service
            // returns only the attributes that outFields asks for.
            attributes.addProperty("Postal", address.postal);
            candidate.add("attributes", attributes);
            candidates.add(candidate);
        }
        JsonObject json = new JsonObject();
        json.add("spatialReference", spatialReference());
        json.add("candidates", candidates);
        return json;
    }

    private JsonObject reverseGeocode(Call call) {
        double[] point = parsePoint(call.get("location"));
        if (point == null) {
            return arcgisError(400, "'location' parameter is required: x,y or a point object");
        }
        Address nearest = null;
        // The nearest address is taken however far away it is, whereas ArcGIS reverseGeocode
        // searches only within a distance, 100 metres by default, and answers an error when
        // nothing lies inside it.
        for (Address address : store.addresses) {
            if (nearest == null || Store.distanceKm(point[1], point[0], address.lat, address.lon)
                    < Store.distanceKm(point[1], point[0], nearest.lat, nearest.lon)) {
                nearest = address;
            }
        }
        if (nearest == null) {
            return arcgisError(400, "Unable to find address for the specified location.");
        }
        JsonObject address = new JsonObject();
        address.addProperty("Match_addr", nearest.address + ", " + nearest.city + ", " + nearest.region + ", " + nearest.postal);
        address.addProperty("LongLabel", nearest.address + ", " + nearest.city + ", " + nearest.region + ", " + nearest.postal + ", " + nearest.country);
        address.addProperty("ShortLabel", nearest.address);
        address.addProperty("Address", nearest.address);
        address.addProperty("Street", nearest.address);
        // Neighborhood, Subregion and PostalExt are always empty here, where the ArcGIS service
        // fills them from the matched address.
        address.addProperty("Neighborhood", "");
        address.addProperty("City", nearest.city);
        address.addProperty("Subregion", "");
        address.addProperty("Region", nearest.region);
        address.addProperty("Postal", nearest.postal);
        address.addProperty("PostalExt", "");
        address.addProperty("CountryCode", nearest.country);
        address.addProperty("Loc_name", "World");
        JsonObject json = new JsonObject();
        json.add("address", address);
        json.add("location", point(nearest.lat, nearest.lon));
        return json;
    }

    private JsonObject suggest(Call call) {
        String text = call.get("text");
        if (text == null || text.trim().isEmpty()) {
            return arcgisError(400, "'text' parameter is required");
        }
        Integer max = call.integer("maxSuggestions");
        int limit = max == null || max <= 0 ? 5 : Math.min(max, 15);
        JsonArray suggestions = new JsonArray();
        for (Address address : matching(text, parsePoint(call.get("location")))) {
            if (suggestions.size() == limit) {
                break;
            }
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("text", address.address + ", " + address.city + ", " + address.region + ", " + address.country);
            suggestion.addProperty("magicKey", "addr-" + store.addresses.indexOf(address));
            suggestion.addProperty("isCollection", false);
            suggestions.add(suggestion);
        }
        JsonObject json = new JsonObject();
        json.add("suggestions", suggestions);
        return json;
    }

    JsonObject places(String operation, Call call) {
        JsonObject json = new JsonObject();
        JsonArray predictions = new JsonArray();
        json.add("predictions", predictions);
        if (!"autocomplete/json".equals(operation)) {
            json.addProperty("status", "INVALID_REQUEST");
            json.addProperty("error_message", "Unknown Places operation " + operation);
            return json;
        }
        String key = call.get("key");
        String input = call.get("input");
        if (key == null || key.trim().isEmpty()) {
            json.addProperty("status", "REQUEST_DENIED");
            json.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
            return json;
        }
        if (input == null || input.trim().isEmpty()) {
            json.addProperty("status", "INVALID_REQUEST");
            return json;
        }
        double[] near = parsePoint(call.get("location"));
        if (near != null) {
            near = new double[] {near[1], near[0]};
        }
        for (Address address : matching(input, near)) {
            String description = address.address + ", " + address.city + ", " + address.region + ", " + address.country;
            // Each prediction carries only description, place_id, structured_formatting and types;
            // Places autocomplete predictions also carry terms and matched_substrings, which this
            // stub never sends.
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", description);
            prediction.addProperty("place_id", "addr-" + store.addresses.indexOf(address));
            JsonObject formatting = new JsonObject();
            formatting.addProperty("main_text", address.address);
            formatting.addProperty("secondary_text", address.city + ", " + address.region + ", " + address.country);
            prediction.add("structured_formatting", formatting);
            JsonArray types = new JsonArray();
            types.add(address.address.contains("&") ? "intersection" : "street_address");
            types.add("geocode");
            prediction.add("types", types);
            predictions.add(prediction);
            if (predictions.size() == 5) {
                break;
            }
        }
        json.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return json;
    }

    /**
     * Addresses holding every word of the text (each as the start of one of their words), those
     * that start with the text first; then nearest to {@code near} (x, y) when given.
     */
    private List<Address> matching(String text, double[] near) {
        final String query = normalize(text);
        List<Address> result = new ArrayList<>();
        for (Address address : store.addresses) {
            String full = normalize(address.full() + " " + address.country);
            boolean all = !query.isEmpty();
            for (String word : query.split(" ")) {
                if (!(" " + full).contains(" " + word)) {
                    all = false;
                }
            }
            if (all) {
                result.add(address);
            }
        }
        Comparator<Address> order = Comparator.comparingInt(a -> normalize(a.full()).startsWith(query) ? 0 : 1);
        if (near != null) {
            order = order.thenComparingDouble(a -> Store.distanceKm(near[1], near[0], a.lat, a.lon));
        }
        result.sort(order);
        return result;
    }

    private Address byKey(String magicKey) {
        if (magicKey != null && magicKey.startsWith("addr-")) {
            try {
                int index = Integer.parseInt(magicKey.substring("addr-".length()));
                if (index >= 0 && index < store.addresses.size()) {
                    return store.addresses.get(index);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Lower case, " and " as "&", punctuation other than "&" dropped, single spaces. */
    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT)
                .replace(" and ", " & ")
                .replaceAll("[^a-z0-9& ]", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return null;
    }

    /** "x,y" or {"x": .., "y": ..}; answers {x, y}, or null when absent or unreadable. */
    private static double[] parsePoint(String location) {
        if (location == null || location.trim().isEmpty()) {
            return null;
        }
        try {
            String text = location.trim();
            if (text.startsWith("{")) {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                return new double[] {json.get("x").getAsDouble(), json.get("y").getAsDouble()};
            }
            String[] xy = text.split(",");
            return new double[] {Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject point(double lat, double lon) {
        JsonObject json = new JsonObject();
        json.addProperty("x", lon);
        json.addProperty("y", lat);
        json.add("spatialReference", spatialReference());
        return json;
    }

    private static JsonObject spatialReference() {
        JsonObject json = new JsonObject();
        json.addProperty("wkid", 4326);
        json.addProperty("latestWkid", 4326);
        return json;
    }

    private static JsonObject arcgisError(int code, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", "Cannot perform query. Invalid query parameters.");
        JsonArray details = new JsonArray();
        details.add(detail);
        error.add("details", details);
        JsonObject json = new JsonObject();
        json.add("error", error);
        return json;
    }
}
