/*
 * Reads each JSON value into a tree first and, when it is an object holding an object under
 * "response", binds only that inner object through the next adapter in the chain. All other shapes
 * bind as they are. Writing passes straight to that next adapter.
 */
package bundle.android.network.legacy.services.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Unwraps the "response" object of the API envelope before handing it to the delegate adapter
public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so delegate is the adapter Gson would otherwise
        // use; asking gson.getAdapter(type) here would return this factory's adapter again and
        // recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                JsonElement jsonTree = elementAdapter.read(in);
                if (jsonTree.isJsonObject()) {
                    JsonElement response;
                    JsonObject jsonObject = jsonTree.getAsJsonObject();
                    // Only an object counts: {"status":{},"response":{"id":1}} binds {"id":1}, but
                    // if "response" is an array or primitive the whole envelope is bound instead.
                    if (jsonObject.has("response")
                            && jsonObject.get("response").isJsonObject()) {
                        response = jsonObject.get("response");
                    } else {
                        response = jsonTree;
                    }
                    return delegate.fromJsonTree(response);
                }
                // Arrays and primitives at the top level reach the delegate untouched.
                return delegate.fromJsonTree(jsonTree);
            }
        }.nullSafe();
    }
}
