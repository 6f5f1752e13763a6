// Stand-in for the app's servers (legacy API, mobile API, ArcGIS geocoder, Places autocomplete), for tests and the start
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.Comment;
import stubserver.Store.FileRef;
import stubserver.Store.History;
import stubserver.Store.Request;
import stubserver.Store.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

/**
 * The legacy API under /api/2.1/. Each handler answers the payload that goes inside
 * {"response": {"status": ..., payload}}; the caller is the user whose api_key the query carries.
 */
final class LegacyApi {
    private final Store store;

    LegacyApi(Store store) {
        this.store = store;
    }

    JsonObject handle(String name, Call call) {
        User caller = store.userByKey(call.get("api_key"));
        JsonObject out = new JsonObject();
        switch (name) {
            case "widgets_list": {
                JsonArray widgets = new JsonArray();
                for (JsonObject widget : Store.ofClient(store.widgets, clientId(call))) {
                    widgets.add(wrap("widget", widget));
                }
                out.add("widgets", widgets);
                return out;
            }
            case "city_view": {
                JsonObject client = store.client(call.integer("client_id"));
                out.addProperty("client_id", client.get("id").getAsInt());
                out.addProperty("name", client.get("name").getAsString());
                for (Map.Entry<String, JsonElement> entry : client.getAsJsonObject("city").entrySet()) {
                    out.add(entry.getKey(), entry.getValue());
                }
                return out;
            }
            case "requesttypes_list": {
                int clientId = clientId(call);
                JsonArray types = new JsonArray();
                for (JsonObject type : Store.ofClient(store.request_types, clientId)) {
                    types.add(wrap("request_type", type));
                }
                JsonArray categories = new JsonArray();
                for (JsonObject category : Store.ofClient(store.categories, clientId)) {
                    categories.add(wrap("category", category));
                }
                JsonArray relations = new JsonArray();
                for (JsonObject relation : Store.ofClient(store.order_relations, clientId)) {
                    relations.add(wrap("order_relation", relation));
                }
                out.add("request_types", types);
                out.add("categories", categories);
                out.add("order_relations", relations);
                return out;
            }
            case "requests_list": {
                JsonArray requests = new JsonArray();
                for (Request request : store.findRequests(call, caller)) {
                    requests.add(wrap("request", listItem(request, caller)));
                }
                out.add("requests", requests);
                return out;
            }
            case "request_view":
                out.add("request", requestView(store.request(call.integer("request_id"), caller), caller));
                return out;
            case "request_follow": {
                User user = store.requireUser(call.get("api_key"));
                out.addProperty("user_follows", store.toggleFollow(store.request(call.integer("request_id"), user), user));
                return out;
            }
            case "request_flag":
                store.flag(store.request(call.integer("request_id"), caller), caller);
                return out;
            case "request_private": {
                User user = store.requireUser(call.get("api_key"));
                store.makePrivate(store.request(call.integer("request_id"), user), user);
                return out;
            }
            case "request_close": {
                User user = store.requireUser(call.get("api_key"));
                store.close(store.request(call.integer("request_id"), user), user, call.get("reason"));
                return out;
            }
            case "request_submit": {
                post(call);
                Request request = store.submit(call, caller);
                out.addProperty("request_id", request.id);
                out.addProperty("id", request.id);
                return out;
            }
            case "comments_list": {
                JsonArray comments = new JsonArray();
                for (Comment comment : store.commentsOf(store.request(call.integer("request_id"), caller).id)) {
                    comments.add(wrap("comment", comment(comment, caller)));
                }
                out.add("comments", comments);
                return out;
            }
            case "comment_submit": {
                post(call);
                User user = store.requireUser(call.get("api_key"));
                Request request = store.request(call.integer("request_id"), user);
                List<Integer> fileIds = new ArrayList<>();
                for (String id : call.all("file_ref_ids[]")) {
                    fileIds.add(Store.parseId(id, "file_ref_ids[]"));
                }
                out.add("comment", comment(store.addComment(request, user, call.get("comment"), fileIds), user));
                return out;
            }
            case "user_register": {
                post(call);
                User user = store.register(call.get("username"), call.get("email"), call.get("password"));
                out.addProperty("api_key", user.api_key);
                out.addProperty("user_id", user.id);
                return out;
            }
            case "user_login": {
                post(call);
                User user = store.login(call.get("email"), call.get("password"));
                out.addProperty("api_key", user.api_key);
                out.addProperty("user_id", user.id);
                return out;
            }
            case "user_view":
                return userView(store.requireUser(call.get("api_key")));
            case "user_update": {
                post(call);
                User user = store.requireUser(call.get("api_key"));
                String jsonData = call.get("jsonData");
                JsonObject settings = jsonData == null || jsonData.trim().isEmpty() ? null : parseObject(jsonData);
                store.updateUser(user, call.get("username"), call.get("firstname"), call.get("lastname"),
                        call.get("email"), call.get("phone"), call.get("timezone"), settings);
                return out;
            }
            case "user_password_update": {
                post(call);
                User user = store.requireUser(call.get("api_key"));
                store.updatePassword(user, call.get("old_password"), call.get("new_password"), call.get("new_password_confirm"));
                return out;
            }
            case "user_password_reset":
                post(call);
                store.resetPassword(call.get("email"));
                return out;
            case "user_sync_notifications": {
                User user = store.requireUser(call.get("api_key"));
                if ("POST".equals(call.method)) {
                    String jsonData = call.get("jsonData");
                    store.syncNotifications(user, jsonData == null ? null : parseObject(jsonData));
                    return out;
                }
                JsonArray notifications = new JsonArray();
                for (JsonObject notification : store.notifications(user)) {
                    notifications.add(wrap("notification", notification));
                }
                out.add("notifications", notifications);
                return out;
            }
            case "register_device":
                post(call);
                store.registerDevice(caller, call.get("device_token"), call.get("old_device_token"));
                return out;
            case "geo_fence_view": {
                JsonObject fence = store.geoFence(call.integer("geo_fence_id"));
                out.addProperty("id", fence.get("id").getAsInt());
                out.addProperty("geojson", fence.getAsJsonObject("geojson").toString());
                return out;
            }
            default:
                throw new ApiError(404, "Unknown method " + name);
        }
    }

    private int clientId(Call call) {
        return store.client(call.integer("client_id")).get("id").getAsInt();
    }

    private static void post(Call call) {
        if (!"POST".equals(call.method)) {
            throw new ApiError(405, "Use POST");
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(422, "jsonData is not a JSON object");
        }
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    private FileRef primaryFile(Request request) {
        return request.file_ref_ids.isEmpty() ? null : store.file(request.file_ref_ids.get(0));
    }

    private JsonObject listItem(Request request, User caller) {
        JsonObject json = new JsonObject();
        FileRef primary = primaryFile(request);
        String image = primary != null && primary.content_type.startsWith("image/") ? store.fileUrl(primary) : null;
        json.addProperty("id", request.id);
        json.addProperty("title", request.title);
        json.addProperty("description", request.description);
        json.addProperty("status", request.status);
        json.addProperty("address", request.address);
        json.addProperty("location", request.location);
        json.addProperty("zipcode", request.zipcode);
        json.addProperty("image", image);
        json.addProperty("image_thumbnail", image);
        json.add("primary_attachment", primary == null ? null : store.fileJson(primary));
        json.addProperty("lat", request.lat);
        json.addProperty("lon", request.lon);
        json.addProperty("count_followers", request.followers.size());
        json.addProperty("count_comments", store.commentsOf(request.id).size());
        json.addProperty("user_follows", caller != null && request.followers.contains(caller.id));
        json.addProperty("user_comments", store.commented(request, caller));
        json.addProperty("date_created", request.date_created);
        json.addProperty("request_type_id", request.request_type_id);
        json.addProperty("username", store.username(request.user_id));
        json.addProperty("is_private", request.is_private == 1);
        return json;
    }

    private JsonObject requestView(Request request, User caller) {
        JsonObject json = listItem(request, caller);
        JsonObject type = store.requestType(request.request_type_id);
        json.addProperty("request_type_name", Store.string(type, "name"));
        json.addProperty("is_user_request", caller != null && request.user_id != null && request.user_id == caller.id);
        JsonArray attachments = new JsonArray();
        for (int id : request.file_ref_ids) {
            attachments.add(wrap("attachment", store.fileJson(store.file(id))));
        }
        json.add("attachments", attachments);
        JsonArray fields = new JsonArray();
        for (JsonElement wrapped : Store.array(type, "custom_fields")) {
            JsonObject field = wrapped.getAsJsonObject().getAsJsonObject("custom_field");
            String value = request.custom_fields.get("custom_field_" + field.get("id").getAsInt());
            if (value != null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", field.get("id").getAsInt());
                answer.addProperty("name", Store.string(field, "name"));
                answer.addProperty("type", Store.string(field, "type"));
                answer.add("order", field.get("order"));
                answer.addProperty("value", displayValue(Store.string(field, "type"), value));
                fields.add(wrap("custom_field", answer));
            }
        }
        json.add("custom_fields", fields);
        JsonArray history = new JsonArray();
        for (History entry : request.history) {
            JsonObject item = new JsonObject();
            item.addProperty("status_from", entry.status_from);
            item.addProperty("status_to", entry.status_to);
            item.addProperty("username", store.username(entry.user_id));
            item.addProperty("date", entry.date);
            item.addProperty("note", entry.note);
            history.add(item);
        }
        json.add("history", history);
        JsonArray comments = new JsonArray();
        for (Comment comment : store.commentsOf(request.id)) {
            comments.add(wrap("comment", comment(comment, caller)));
        }
        json.add("comments", comments);
        return json;
    }

    /** "1"/"0" of a yes/no field read as Yes/No; the quoted list of a choice field read plainly. */
    private static String displayValue(String type, String value) {
        if ("checkbox".equals(type)) {
            return "1".equals(value) ? "Yes" : "No";
        }
        if ("singleselect".equals(type) || "multiselect".equals(type)) {
            return value.replace("\",\"", ", ").replace("\"", "");
        }
        return value;
    }

    private JsonObject comment(Comment comment, User caller) {
        User author = store.user(comment.user_id);
        JsonObject json = new JsonObject();
        String image = null;
        JsonArray attachments = new JsonArray();
        for (int id : comment.file_ref_ids) {
            FileRef file = store.file(id);
            if (image == null && file.content_type.startsWith("image/")) {
                image = store.fileUrl(file);
            }
            attachments.add(wrap("attachment", store.fileJson(file)));
        }
        json.addProperty("id", comment.id);
        json.addProperty("comment_text", comment.comment_text);
        json.addProperty("create_date", comment.create_date);
        json.addProperty("username", store.username(comment.user_id));
        json.addProperty("is_user_comment", caller != null && author != null && author.id == caller.id);
        json.addProperty("is_gov", author != null && author.is_gov);
        json.addProperty("image", image);
        json.addProperty("image_thumbnail", image);
        json.add("attachments", attachments);
        return json;
    }

    private JsonObject userView(User user) {
        int submitted = 0;
        int commented = 0;
        int followed = 0;
        for (Request request : store.requests) {
            if (request.user_id != null && request.user_id == user.id) submitted++;
            if (request.is_private == 0 && store.commented(request, user)) commented++;
            if (request.followers.contains(user.id)) followed++;
        }
        JsonObject json = new JsonObject();
        json.addProperty("username", user.username);
        json.addProperty("email", user.email);
        json.addProperty("phone", user.phone);
        json.addProperty("firstname", user.firstname);
        json.addProperty("lastname", user.lastname);
        json.addProperty("image", user.image);
        json.addProperty("request_count", submitted);
        json.addProperty("request_commented_on_public_count", commented);
        json.addProperty("follow_count", followed);
        json.add("emailSettings", settings(user.email_settings));
        json.add("pushSettings", settings(user.push_settings));
        json.addProperty("timezone", user.timezone);
        json.addProperty("home_address", user.home_address);
        json.addProperty("work_address", user.work_address);
        return json;
    }

    private static JsonObject settings(Store.Settings settings) {
        JsonObject json = new JsonObject();
        json.addProperty("requests_all_changes", settings.requests_all_changes);
        json.addProperty("requests_only_completed", settings.requests_only_completed);
        json.addProperty("requests_comments", settings.requests_comments);
        return json;
    }
}
