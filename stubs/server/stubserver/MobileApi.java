// Stand-in for the app's servers (legacy API, mobile API, ArcGIS geocoder, Places autocomplete), for tests and the start
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.FileRef;
import stubserver.Store.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Part;
import stubserver.StubServer.Reply;

/**
 * The mobile API under /mobile/: answers {"status": ..., "response": T}, and refuses with an HTTP
 * error status and an error status block. The user comes from the Authorization header, whose
 * token is the legacy api key.
 */
final class MobileApi {
    private final Store store;

    MobileApi(Store store) {
        this.store = store;
    }

    Reply handle(String path, Call call) {
        if (path.equals("clients") && "GET".equals(call.method)) {
            return ok(clients(call.get("bundle_id")));
        }
        if (path.equals("sessions/login") && "POST".equals(call.method)) {
            return ok(session(store.login(call.get("email"), call.get("password"))));
        }
        if (path.equals("sessions/fb_login") && "POST".equals(call.method)) {
            JsonObject body = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
            String token = Store.string(body, "access_token");
            return ok(session(store.facebookLogin(token != null ? token : Store.string(body, "accessToken"))));
        }
        if (path.equals("file_refs") && "POST".equals(call.method)) {
            Part part = call.parts.get("uploadedfile");
            if (part == null) {
                throw new ApiError(422, "The multipart part uploadedfile is missing");
            }
            return ok(store.fileJson(store.addFile(part.filename, part.contentType, part.data)));
        }
        if (path.startsWith("file_refs/") && path.endsWith("/file") && "GET".equals(call.method)) {
            FileRef file = store.file(id(path.substring("file_refs/".length(), path.length() - "/file".length())));
            return new Reply(200, file.content_type, file.bytes);
        }
        if (path.startsWith("file_refs/") && "GET".equals(call.method)) {
            return ok(store.fileJson(store.file(id(path.substring("file_refs/".length())))));
        }
        if (path.startsWith("client_ion_view/") && "GET".equals(call.method)) {
            return ok(clientIonView(store.client(id(path.substring("client_ion_view/".length())))));
        }
        if (path.equals("user_ion_view/me") && "GET".equals(call.method)) {
            return ok(userIonView(currentUser(call)));
        }
        if (path.equals("user_ion_view/me") && "PATCH".equals(call.method)) {
            User user = currentUser(call);
            saveInterests(user, call.json);
            return ok(userIonView(user));
        }
        throw new ApiError(404, "No such endpoint: " + call.method + " /mobile/" + path);
    }

    private static Reply ok(JsonElement response) {
        JsonObject body = new JsonObject();
        body.add("status", StubServer.status(true, 200, ""));
        body.add("response", response);
        return Reply.json(200, body);
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "No such id: " + text);
        }
    }

    /** Accepts "Bearer T", "Token T", "Token token=T" and a bare "T". */
    private User currentUser(Call call) {
        String header = call.authorization;
        if (header == null || header.trim().isEmpty()) {
            throw new ApiError(401, "Authorization header is missing");
        }
        String token = header.trim();
        token = token.substring(token.lastIndexOf(' ') + 1);
        token = token.replaceFirst("^token=", "").replace("\"", "");
        User user = store.userByKey(token);
        if (user == null) {
            throw new ApiError(401, "Invalid or expired token");
        }
        return user;
    }

    private JsonArray clients(String bundleId) {
        if (bundleId == null || bundleId.trim().isEmpty()) {
            throw new ApiError(400, "bundle_id is required");
        }
        JsonArray result = new JsonArray();
        for (JsonObject client : store.clients) {
            for (JsonElement id : client.getAsJsonArray("bundle_ids")) {
                if (id.getAsString().equals(bundleId.trim())) {
                    JsonObject json = new JsonObject();
                    json.add("id", client.get("id"));
                    json.add("name", client.get("name"));
                    json.add("state", client.getAsJsonObject("city").get("state"));
                    result.add(json);
                }
            }
        }
        return result;
    }

    private static JsonObject session(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("token", user.api_key);
        json.addProperty("user_id", user.id);
        return json;
    }

    private static JsonObject clientIonView(JsonObject client) {
        JsonObject ion = client.getAsJsonObject("ion");
        JsonObject json = new JsonObject();
        JsonObject tree = new JsonObject();
        json.addProperty("client_id", client.get("id").getAsInt());
        json.addProperty("description", Store.string(ion, "description"));
        tree.add("interests", Store.array(ion, "interests"));
        tree.add("order_relations", Store.array(ion, "order_relations"));
        json.add("interest_tree", tree);
        return json;
    }

    private List<JsonObject> allInterests() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject client : store.clients) {
            for (JsonElement interest : Store.array(client.getAsJsonObject("ion"), "interests")) {
                result.add(interest.getAsJsonObject());
            }
        }
        return result;
    }

    private JsonObject userIonView(User user) {
        JsonArray interests = new JsonArray();
        for (JsonObject interest : allInterests()) {
            if (user.interests.contains(interest.get("id").getAsInt())) {
                interests.add(interest);
            }
        }
        JsonObject json = new JsonObject();
        json.add("interests", interests);
        return json;
    }

    /** Applies {"user_ion_view": {"<interest id>": true|false}}; unknown ids are refused. */
    private void saveInterests(User user, JsonElement body) {
        JsonElement changes = body != null && body.isJsonObject() ? body.getAsJsonObject().get("user_ion_view") : null;
        if (changes == null || !changes.isJsonObject()) {
            throw new ApiError(422, "The body must hold a user_ion_view object");
        }
        List<Integer> known = new ArrayList<>();
        for (JsonObject interest : allInterests()) {
            known.add(interest.get("id").getAsInt());
        }
        for (Map.Entry<String, JsonElement> entry : changes.getAsJsonObject().entrySet()) {
            int id;
            try {
                id = Integer.parseInt(entry.getKey());
            } catch (NumberFormatException e) {
                throw new ApiError(422, "Unknown interest " + entry.getKey());
            }
            if (!known.contains(id)) {
                throw new ApiError(422, "Unknown interest " + id);
            }
        }
        for (Map.Entry<String, JsonElement> entry : changes.getAsJsonObject().entrySet()) {
            Integer id = Integer.valueOf(entry.getKey());
            user.interests.remove(id);
            if (entry.getValue().getAsBoolean()) {
                user.interests.add(id);
            }
        }
    }
}
