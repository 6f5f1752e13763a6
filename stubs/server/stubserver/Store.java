// Stand-in for the app's servers (legacy API, mobile API, ArcGIS geocoder, Places autocomplete), for tests and the start
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.ApiError;

/**
 * The data and its rules: loaded fresh from /server-data.json (with "{{server}}" replaced by the
 * server's url) on every start, then changed only by what clients post.
 */
final class Store {
    static final String ANONYMOUS = "Anonymous";

    String url;
    List<JsonObject> clients;
    List<JsonObject> widgets;
    List<JsonObject> categories;
    List<JsonObject> request_types;
    List<JsonObject> order_relations;
    List<JsonObject> geo_fences;
    List<User> users;
    List<FileRef> files;
    List<Request> requests;
    List<Comment> comments;
    List<Address> addresses;
    List<String> anonymous_devices = new ArrayList<>();

    static final class User {
        int id;
        String username;
        String email;
        String password;
        String api_key;
        String facebook_token;
        String firstname;
        String lastname;
        String phone;
        String image;
        String timezone;
        String home_address;
        String work_address;
        boolean is_gov;
        Settings email_settings = new Settings();
        Settings push_settings = new Settings();
        List<Integer> interests = new ArrayList<>();
        List<String> devices = new ArrayList<>();
        Map<Integer, boolean[]> notice_flags = new LinkedHashMap<>();
    }

    static final class Settings {
        int requests_all_changes;
        int requests_only_completed;
        int requests_comments;
    }

    static final class Request {
        int id;
        int client_id;
        int request_type_id;
        String title;
        String description;
        String status;
        String address;
        String location;
        String zipcode;
        Double lat;
        Double lon;
        long date_created;
        Integer user_id;
        int is_private;
        int used_location;
        int is_survey;
        List<Integer> file_ref_ids = new ArrayList<>();
        Map<String, String> custom_fields = new LinkedHashMap<>();
        List<Integer> followers = new ArrayList<>();
        List<Integer> flags = new ArrayList<>();
        List<History> history = new ArrayList<>();
    }

    static final class History {
        int id;
        String status_from;
        String status_to;
        Integer user_id;
        long date;
        String note;
    }

    static final class Comment {
        int id;
        int request_id;
        Integer user_id;
        String comment_text;
        long create_date;
        List<Integer> file_ref_ids = new ArrayList<>();
    }

    static final class FileRef {
        int id;
        String name;
        String content_type;
        String base64;
        transient byte[] bytes;
    }

    static final class Address {
        String address;
        String city;
        String region;
        String postal;
        String country;
        double lat;
        double lon;

        String full() {
            return address + ", " + city + ", " + region + ", " + postal;
        }
    }

    private Store() {
    }

    static Store load(String url) {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/server-data.json")) {
            if (in == null) {
                throw new IllegalStateException("/server-data.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{{server}}", url);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Store store = new Gson().fromJson(text, Store.class);
        store.url = url;
        for (FileRef file : store.files) {
            file.bytes = Base64.getDecoder().decode(file.base64);
        }
        return store;
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static int parseId(String text, String name) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Invalid " + name + ": " + text);
        }
    }

    static int integer(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean() ? 1 : 0;
        }
        return value.getAsInt();
    }

    static JsonArray array(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static int nextId(List<Integer> ids) {
        int max = 0;
        for (int id : ids) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    // ---- clients and configuration -------------------------------------------------------------

    JsonObject client(Integer id) {
        if (id == null) {
            throw new ApiError(400, "client_id is required");
        }
        for (JsonObject client : clients) {
            if (client.get("id").getAsInt() == id) {
                return client;
            }
        }
        throw new ApiError(404, "Unknown client " + id);
    }

    static List<JsonObject> ofClient(List<JsonObject> items, int clientId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("client_id").getAsInt() == clientId) {
                result.add(item);
            }
        }
        return result;
    }

    JsonObject requestType(int id) {
        for (JsonObject type : request_types) {
            if (type.get("id").getAsInt() == id) {
                return type;
            }
        }
        throw new ApiError(404, "Unknown request type " + id);
    }

    JsonObject geoFence(Integer id) {
        for (JsonObject fence : geo_fences) {
            if (id != null && fence.get("id").getAsInt() == id) {
                return fence;
            }
        }
        throw new ApiError(404, "Unknown geo fence " + id);
    }

    /** Inside the MultiPolygon: inside some polygon's outer ring and none of its holes. */
    static boolean inside(JsonObject fence, double lat, double lon) {
        for (JsonElement polygon : fence.getAsJsonObject("geojson").getAsJsonArray("coordinates")) {
            boolean in = false;
            int ring = 0;
            for (JsonElement points : polygon.getAsJsonArray()) {
                boolean contained = ringContains(points.getAsJsonArray(), lat, lon);
                if (ring++ == 0) {
                    in = contained;
                } else if (contained) {
                    in = false;
                }
            }
            if (in) {
                return true;
            }
        }
        return false;
    }

    private static boolean ringContains(JsonArray ring, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble();
            double yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble();
            double yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- users ---------------------------------------------------------------------------------

    User user(Integer id) {
        for (User user : users) {
            if (id != null && user.id == id) {
                return user;
            }
        }
        return null;
    }

    String username(Integer id) {
        User user = user(id);
        return user == null ? ANONYMOUS : user.username;
    }

    /** The user whose api key (or session token, which is the same) this is; null for none. */
    User userByKey(String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (key.trim().equals(user.api_key)) {
                return user;
            }
        }
        return null;
    }

    User requireUser(String key) {
        if (key == null || key.trim().isEmpty()) {
            throw new ApiError(401, "You must be logged in");
        }
        User user = userByKey(key);
        if (user == null) {
            throw new ApiError(401, "Invalid api key");
        }
        return user;
    }

    private User userByEmail(String email) {
        for (User user : users) {
            if (email != null && user.email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private User userByName(String username) {
        for (User user : users) {
            if (username != null && user.username != null && user.username.equalsIgnoreCase(username.trim())) {
                return user;
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    User register(String username, String email, String password) {
        if (blank(username) || blank(email) || blank(password)) {
            throw new ApiError(422, "Username, email and password are required");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(422, "Invalid email address");
        }
        if (userByEmail(email) != null) {
            throw new ApiError(422, "This email is already registered");
        }
        if (userByName(username) != null) {
            throw new ApiError(422, "This username is already taken");
        }
        User user = new User();
        List<Integer> ids = new ArrayList<>();
        for (User u : users) {
            ids.add(u.id);
        }
        user.id = nextId(ids);
        user.username = username.trim();
        user.email = email.trim();
        user.password = password;
        user.api_key = UUID.randomUUID().toString().replace("-", "");
        user.email_settings.requests_all_changes = 1;
        user.email_settings.requests_comments = 1;
        user.push_settings.requests_all_changes = 1;
        user.push_settings.requests_comments = 1;
        users.add(user);
        return user;
    }

    User login(String email, String password) {
        User user = userByEmail(email);
        if (user == null || password == null || !password.equals(user.password)) {
            throw new ApiError(401, "Invalid email or password");
        }
        return user;
    }

    User facebookLogin(String accessToken) {
        for (User user : users) {
            if (!blank(accessToken) && accessToken.equals(user.facebook_token)) {
                return user;
            }
        }
        throw new ApiError(401, "The Facebook token could not be verified");
    }

    void resetPassword(String email) {
        if (blank(email)) {
            throw new ApiError(422, "Email is required");
        }
        if (userByEmail(email) == null) {
            throw new ApiError(404, "No account uses this email");
        }
    }

    void updatePassword(User user, String old, String password, String confirm) {
        if (old == null || !old.equals(user.password)) {
            throw new ApiError(422, "The old password is incorrect");
        }
        if (blank(password)) {
            throw new ApiError(422, "The new password is required");
        }
        if (!password.equals(confirm)) {
            throw new ApiError(422, "The new passwords do not match");
        }
        user.password = password;
    }

    void updateUser(User user, String username, String firstname, String lastname, String email, String phone,
                    String timezone, JsonObject settings) {
        if (username != null) {
            User other = userByName(username);
            if (blank(username) || (other != null && other != user)) {
                throw new ApiError(422, "This username is already taken");
            }
            user.username = username.trim();
        }
        if (email != null) {
            User other = userByEmail(email);
            if (blank(email) || (other != null && other != user)) {
                throw new ApiError(422, "This email is already registered");
            }
            user.email = email.trim();
        }
        if (firstname != null) user.firstname = firstname;
        if (lastname != null) user.lastname = lastname;
        if (phone != null) user.phone = phone;
        if (timezone != null) user.timezone = timezone;
        if (settings != null) {
            readSettings(settings.getAsJsonObject("emailSettings"), user.email_settings);
            readSettings(settings.getAsJsonObject("pushSettings"), user.push_settings);
        }
    }

    private static void readSettings(JsonObject json, Settings into) {
        if (json == null) {
            return;
        }
        into.requests_all_changes = flag(json.get("requests_all_changes"), into.requests_all_changes);
        into.requests_only_completed = flag(json.get("requests_only_completed"), into.requests_only_completed);
        into.requests_comments = flag(json.get("requests_comments"), into.requests_comments);
    }

    private static int flag(JsonElement value, int fallback) {
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        String s = value.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s) ? 1 : 0;
    }

    void registerDevice(User user, String token, String oldToken) {
        if (blank(token)) {
            throw new ApiError(422, "device_token is required");
        }
        if (!blank(oldToken)) {
            anonymous_devices.remove(oldToken);
            for (User u : users) {
                u.devices.remove(oldToken);
            }
        }
        anonymous_devices.remove(token);
        for (User u : users) {
            u.devices.remove(token);
        }
        if (user == null) {
            anonymous_devices.add(token);
        } else {
            user.devices.add(token);
        }
    }

    // ---- files ---------------------------------------------------------------------------------

    FileRef file(int id) {
        for (FileRef file : files) {
            if (file.id == id) {
                return file;
            }
        }
        throw new ApiError(404, "Unknown file " + id);
    }

    FileRef addFile(String name, String contentType, byte[] bytes) {
        List<Integer> ids = new ArrayList<>();
        for (FileRef f : files) {
            ids.add(f.id);
        }
        FileRef file = new FileRef();
        file.id = nextId(ids);
        file.name = name;
        file.content_type = blank(contentType) ? "application/octet-stream" : contentType;
        file.bytes = bytes;
        files.add(file);
        return file;
    }

    String fileUrl(FileRef file) {
        return url + "mobile/file_refs/" + file.id + "/file";
    }

    JsonObject fileJson(FileRef file) {
        JsonObject json = new JsonObject();
        json.addProperty("id", file.id);
        json.addProperty("name", file.name);
        json.addProperty("url", fileUrl(file));
        json.addProperty("url_small", fileUrl(file));
        json.addProperty("url_large", fileUrl(file));
        json.addProperty("content_type", file.content_type);
        return json;
    }

    // ---- requests ------------------------------------------------------------------------------

    /** A request the caller may see: private ones only by their submitter. */
    Request request(Integer id, User caller) {
        if (id == null) {
            throw new ApiError(400, "request_id is required");
        }
        for (Request request : requests) {
            if (request.id == id) {
                if (!visible(request, caller)) {
                    throw new ApiError(403, "This request is private");
                }
                return request;
            }
        }
        throw new ApiError(404, "Request " + id + " was not found");
    }

    static boolean visible(Request request, User caller) {
        return request.is_private == 0 || (caller != null && request.user_id != null && request.user_id == caller.id);
    }

    static boolean isClosed(Request request) {
        return "completed".equalsIgnoreCase(request.status) || "closed".equalsIgnoreCase(request.status);
    }

    List<Comment> commentsOf(int requestId) {
        List<Comment> result = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.request_id == requestId) {
                result.add(comment);
            }
        }
        result.sort(Comparator.comparingLong((Comment c) -> c.create_date).thenComparingInt(c -> c.id));
        return result;
    }

    boolean commented(Request request, User user) {
        if (user == null) {
            return false;
        }
        for (Comment comment : comments) {
            if (comment.request_id == request.id && comment.user_id != null && comment.user_id == user.id) {
                return true;
            }
        }
        return false;
    }

    private int nextHistoryId() {
        List<Integer> ids = new ArrayList<>();
        for (Request r : requests) {
            for (History h : r.history) {
                ids.add(h.id);
            }
        }
        return nextId(ids);
    }

    private void addHistory(Request request, String to, User by, String note) {
        History history = new History();
        history.id = nextHistoryId();
        history.status_from = request.history.isEmpty() ? null : request.status;
        history.status_to = to;
        history.user_id = by == null ? null : by.id;
        history.date = now();
        history.note = note;
        request.history.add(history);
        request.status = to;
    }

    /** Lists what requests_list answers, filtered, ordered and paged by the parameters sent. */
    List<Request> findRequests(StubServer.Call call, User caller) {
        boolean mine = call.flag("user_requests");
        boolean followed = call.flag("followed_requests");
        boolean commented = call.flag("commented_requests");
        if ((mine || followed || commented) && caller == null) {
            throw new ApiError(401, "You must be logged in");
        }
        Integer clientId = call.integer("client_id");
        if (clientId != null) {
            client(clientId);
        }
        String status = call.get("status");
        Long after = call.number("after_timestamp") == null ? null : call.number("after_timestamp").longValue();
        Long before = call.number("before_timestamp") == null ? null : call.number("before_timestamp").longValue();
        Integer typeId = call.integer("request_type_id");
        String search = call.get("search_key");
        search = blank(search) ? null : search.trim().toLowerCase(Locale.ROOT);

        List<Request> result = new ArrayList<>();
        for (Request request : requests) {
            if (!visible(request, caller)) continue;
            if (clientId != null && request.client_id != clientId) continue;
            if ("open".equalsIgnoreCase(status) && isClosed(request)) continue;
            if ("closed".equalsIgnoreCase(status) && !isClosed(request)) continue;
            if (mine && (request.user_id == null || request.user_id != caller.id)) continue;
            if (followed && !request.followers.contains(caller.id)) continue;
            if (commented && !commented(request, caller)) continue;
            if (after != null && request.date_created < after) continue;
            if (before != null && request.date_created > before) continue;
            if (typeId != null && typeId > 0 && request.request_type_id != typeId) continue;
            if (search != null && !matches(request, search)) continue;
            result.add(request);
        }

        final Double lat = call.number("lat");
        final Double lon = call.number("lon");
        if (lat != null && lon != null) {
            result.sort(Comparator.comparingDouble((Request r) -> r.lat == null || r.lon == null
                    ? Double.MAX_VALUE : distanceKm(lat, lon, r.lat, r.lon)).thenComparingInt(r -> -r.id));
        } else {
            result.sort(Comparator.comparingLong((Request r) -> -r.date_created).thenComparingInt(r -> -r.id));
        }

        Integer limit = call.integer("limit");
        Integer page = call.integer("page");
        int size = limit == null || limit <= 0 ? 30 : Math.min(limit, 100);
        int from = (page == null || page <= 1 ? 0 : page - 1) * size;
        if (from >= result.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(result.subList(from, Math.min(result.size(), from + size)));
    }

    private boolean matches(Request request, String search) {
        String id = search.startsWith("#") ? search.substring(1) : search;
        if (String.valueOf(request.id).equals(id)) {
            return true;
        }
        for (String text : new String[] {request.title, request.description, request.address, request.zipcode}) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** Follows an unfollowed request and unfollows a followed one; answers the new state. */
    boolean toggleFollow(Request request, User user) {
        if (request.followers.remove((Integer) user.id)) {
            return false;
        }
        request.followers.add(user.id);
        return true;
    }

    void flag(Request request, User user) {
        Integer by = user == null ? null : user.id;
        if (by == null || !request.flags.contains(by)) {
            request.flags.add(by);
        }
    }

    void makePrivate(Request request, User user) {
        requireSubmitter(request, user, "Only the submitter can make a request private");
        request.is_private = 1;
    }

    void close(Request request, User user, String reason) {
        requireSubmitter(request, user, "Only the submitter can close a request");
        if (isClosed(request)) {
            throw new ApiError(422, "This request is already closed");
        }
        addHistory(request, "completed", user, reason);
    }

    private static void requireSubmitter(Request request, User user, String message) {
        if (request.user_id == null || request.user_id != user.id) {
            throw new ApiError(403, message);
        }
    }

    /** Stores a new request; custom field answers come keyed "custom_field_<id>". */
    Request submit(StubServer.Call call, User caller) {
        Integer typeId = call.integer("request_type_id");
        if (typeId == null) {
            throw new ApiError(422, "request_type_id is required");
        }
        JsonObject type = requestType(typeId);
        if (caller == null && integer(type, "allow_anonymous") != 1) {
            throw new ApiError(401, "You must be logged in to submit a " + string(type, "name") + " request");
        }
        Integer clientId = call.integer("client_id");
        int typeClient = type.get("client_id").getAsInt();
        if (clientId != null && clientId != typeClient) {
            throw new ApiError(422, "This request type does not belong to client " + clientId);
        }

        String address = call.get("address");
        Double lat = call.number("latitude");
        Double lon = call.number("longitude");
        boolean hasPlace = !blank(address) || (lat != null && lon != null);
        if (integer(type, "address_required") == 1 && !hasPlace) {
            throw new ApiError(422, "An address is required for this request type");
        }
        if (integer(type, "address_disabled") == 1) {
            address = null;
            lat = null;
            lon = null;
        }
        int fenceId = integer(type, "geo_fence_id");
        if (fenceId == 0) {
            fenceId = integer(client(typeClient).getAsJsonObject("city"), "geo_fence_id");
        }
        if (fenceId > 0 && lat != null && lon != null && !inside(geoFence(fenceId), lat, lon)) {
            throw new ApiError(422, "This location is outside the service area");
        }
        String description = integer(type, "description_disabled") == 1 ? null : call.get("description");
        if (integer(type, "description_required") == 1 && blank(description)) {
            throw new ApiError(422, "A description is required for this request type");
        }

        Request request = new Request();
        for (JsonElement wrapped : array(type, "custom_fields")) {
            JsonObject field = wrapped.getAsJsonObject().getAsJsonObject("custom_field");
            String key = "custom_field_" + field.get("id").getAsInt();
            String value = call.get(key);
            boolean empty = blank(value) || ("checkbox".equals(string(field, "type")) && "0".equals(value));
            if (integer(field, "required") == 1 && empty) {
                throw new ApiError(422, string(field, "name") + " is required");
            }
            if (!blank(value)) {
                request.custom_fields.put(key, value.trim());
            }
        }
        for (Map.Entry<String, List<String>> param : call.params.entrySet()) {
            if (param.getKey().startsWith("file_ref_ids")) {
                for (String id : param.getValue()) {
                    request.file_ref_ids.add(file(parseId(id, param.getKey())).id);
                }
            }
        }

        List<Integer> ids = new ArrayList<>();
        for (Request r : requests) {
            ids.add(r.id);
        }
        request.id = nextId(ids);
        request.client_id = typeClient;
        request.request_type_id = typeId;
        request.title = blank(call.get("title")) ? string(type, "name") : call.get("title").trim();
        request.description = description;
        request.address = blank(address) ? null : address.trim();
        JsonObject city = client(typeClient).getAsJsonObject("city");
        request.location = request.address == null ? null
                : client(typeClient).get("name").getAsString() + ", " + string(city, "state");
        request.zipcode = blank(call.get("zipcode")) ? null : call.get("zipcode").trim();
        request.lat = lat;
        request.lon = lon;
        request.date_created = now();
        request.user_id = caller == null ? null : caller.id;
        request.is_private = integer(type, "force_private") == 1 || call.flag("is_private") ? 1 : 0;
        request.used_location = call.flag("used_location") ? 1 : 0;
        request.is_survey = call.flag("is_survey") ? 1 : 0;
        addHistory(request, "submitted", caller, null);
        requests.add(request);
        return request;
    }

    Comment addComment(Request request, User user, String text, List<Integer> fileIds) {
        if (blank(text)) {
            throw new ApiError(422, "The comment is empty");
        }
        List<Integer> ids = new ArrayList<>();
        for (Comment c : comments) {
            ids.add(c.id);
        }
        Comment comment = new Comment();
        comment.id = nextId(ids);
        comment.request_id = request.id;
        comment.user_id = user.id;
        comment.comment_text = text.trim();
        comment.create_date = now();
        for (int id : fileIds) {
            comment.file_ref_ids.add(file(id).id);
        }
        comments.add(comment);
        return comment;
    }

    // ---- notifications -------------------------------------------------------------------------

    /**
     * Derived from what happened on requests the user submitted or follows: comments by others
     * (type 2, id = 2 * comment id) and status changes by others (type 1, id = 2 * history id + 1).
     * Newest first; archived ones are left out.
     */
    List<JsonObject> notifications(User user) {
        List<JsonObject> result = new ArrayList<>();
        for (Request request : requests) {
            boolean own = request.user_id != null && request.user_id == user.id;
            if (!own && !request.followers.contains(user.id)) {
                continue;
            }
            for (History history : request.history) {
                if (history.status_from != null && (history.user_id == null || history.user_id != user.id)) {
                    result.add(notification(user, history.id * 2 + 1, 1, request,
                            "Request #" + request.id + " (" + request.title + ") is now " + history.status_to, history.date));
                }
            }
            for (Comment comment : commentsOf(request.id)) {
                if (comment.user_id == null || comment.user_id != user.id) {
                    result.add(notification(user, comment.id * 2, 2, request,
                            username(comment.user_id) + " commented on request #" + request.id + " (" + request.title + ")",
                            comment.create_date));
                }
            }
        }
        result.removeIf(n -> n.get("archived").getAsBoolean());
        result.sort(Comparator.comparingLong((JsonObject n) -> -n.get("date_created").getAsLong())
                .thenComparingInt(n -> -n.get("id").getAsInt()));
        return result;
    }

    private JsonObject notification(User user, int id, int typeId, Request request, String title, long date) {
        boolean[] flags = user.notice_flags.get(id);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("type_id", typeId);
        json.addProperty("title", title);
        json.addProperty("date_created", date);
        json.addProperty("is_read", flags != null && flags[0]);
        json.addProperty("archived", flags != null && flags[1]);
        json.addProperty("route_url", "requests/" + request.id);
        json.addProperty("request_id", request.id);
        return json;
    }

    /** Applies {"notifications": {"<id>": {"is_read": "1", "archived": "0"}}}. */
    void syncNotifications(User user, JsonObject json) {
        JsonObject notifications = json == null ? null : json.getAsJsonObject("notifications");
        if (notifications == null) {
            throw new ApiError(422, "jsonData must hold a notifications object");
        }
        for (Map.Entry<String, JsonElement> entry : notifications.entrySet()) {
            int id;
            try {
                id = Integer.parseInt(entry.getKey());
            } catch (NumberFormatException e) {
                throw new ApiError(422, "Invalid notification id " + entry.getKey());
            }
            JsonObject value = entry.getValue().getAsJsonObject();
            boolean[] flags = user.notice_flags.computeIfAbsent(id, k -> new boolean[2]);
            flags[0] = flag(value.get("is_read"), flags[0] ? 1 : 0) == 1;
            flags[1] = flag(value.get("archived"), flags[1] ? 1 : 0) == 1;
        }
    }
}
