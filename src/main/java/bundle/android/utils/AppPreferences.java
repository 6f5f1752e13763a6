package bundle.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import bundle.android.model.vo.WidgetVO;
import bundle.android.network.legacy.models.GeoFence;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings store: shared preferences for single values, plus the widget list and geo
 * fences that the services save as files in the external files directory.
 */
public class AppPreferences {
    public static final String TAG = AppPreferences.class.getSimpleName();

    private static final String PREFERENCES_NAME = "PublicStuffPreferences";
    private static final String WIDGETS_FILE = "widgets";
    private static final String GEO_FENCE_FILE_PREFIX = "geo_fence_";

    /**
     * Category of request types to open first on the next request-types screen; 0 for none.
     */
    public static int pendingStartCategory = 0;

    public Context context;

    private final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after already sees the new value.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Boolean value) {
        if (value == null) {
            remove(key);
        } else {
            put(key, value.booleanValue());
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public String getString(String key, String defaultValue) {
        // Reading through getAll() means a value stored under another type gives the default
        // instead of a ClassCastException.
        Object value = sharedPreferences.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Reads a flag whether it was stored as a boolean, a number (non-zero is true) or text ("1" or
     * "true").
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = sharedPreferences.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // For example, 2 reads as true and 0 as false, while a float such as 0.5 truncates to
            // 0 and reads as false.
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            // parseBoolean ignores case, so "TRUE" is true, while "yes" or "0" is false.
            return value.equals("1") || Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = sharedPreferences.getAll().get(key);
        // A stored float or long is narrowed to an int, e.g. 3.9f reads as 3.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        Object value = sharedPreferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    /**
     * The geo fence saved by GeoFenceService, or null when it has not been fetched yet.
     */
    public GeoFence getGeoFence(int id) {
        // When external storage is unavailable the directory is null, and the fence reads as not
        // fetched.
        Object geoFence = ListFileStore.load(context.getExternalFilesDir(null), GEO_FENCE_FILE_PREFIX + id);
        return geoFence instanceof GeoFence ? (GeoFence) geoFence : null;
    }

    /**
     * The widgets saved by WidgetsListService, as a new mutable list; empty when none are saved.
     */
    @SuppressWarnings("unchecked")
    public List<WidgetVO> getWidgets() {
        Object widgets = ListFileStore.load(context.getExternalFilesDir(null), WIDGETS_FILE);
        // Anything saved under this name that isn't a List reads as an empty list.
        return widgets instanceof List ? new ArrayList<>((List<WidgetVO>) widgets) : new ArrayList<WidgetVO>();
    }

    public void deleteWidgets() {
        ListFileStore.delete(context.getExternalFilesDir(null), WIDGETS_FILE);
    }
}
