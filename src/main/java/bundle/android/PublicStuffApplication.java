package bundle.android;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import bundle.android.model.vo.Model;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.legacy.models.NotificationWrapper;
import bundle.android.utils.AppPreferences;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ListFileStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Holds the chosen city's settings, the signed-in user's credential and the saved request
 * drafts. City settings are written by CityViewService under the CITY_* keys.
 */
public class PublicStuffApplication extends Application {

    /**
     * Fallback in the same "#AARRGGBB" form as the stored colour, used when the city stored none
     * or an empty one.
     */
    private static final String DEFAULT_THEME_COLOR = "#FF1E88E5";

    private static final String CLIENT_ID_KEY = "CLIENT_ID";
    private static final String API_KEY_KEY = "API_KEY";
    private static final String DEVICE_TOKEN_KEY = "DEVICE_TOKEN";
    private static final String DRAFTS_FILE = "drafts";

    /**
     * preferences, appPreferences and storage are one store.
     */
    public AppPreferences preferences;
    public AppPreferences appPreferences;
    public AppPreferences storage;

    /**
     * Ids of drafts deleted or submitted in this run; saving one of them again is ignored, so a
     * screen that saves its draft when it closes does not bring it back.
     */
    private final Set<String> removedDraftIds = new HashSet<>();

    /**
     * The alerts list that was on screen when the alerts were marked read. NotificationService
     * replaces Model.userActivityList on every load, so newly loaded alerts count again.
     */
    private List<NotificationWrapper> readAlerts;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so the three preference fields are null until it runs. All three
        // refer to this one object.
        preferences = new AppPreferences(this);
        appPreferences = preferences;
        storage = preferences;
    }

    /*
     * City
     */

    /**
     * 0 or below when no city has been chosen.
     */
    public int getClientId() {
        // 0 is the unset default, so callers must treat 0 and below as no city.
        return preferences.getInt(CLIENT_ID_KEY, 0);
    }

    public void setCityId(int clientId) {
        preferences.put(CLIENT_ID_KEY, clientId);
    }

    /**
     * Drops what was kept for the previous city; the client id and the new city's settings stay.
     */
    public void resetCityData() {
        // Only the widgets and the ION_CONFIGURED flag go. CLIENT_ID and the CITY_* keys are left
        // for the new city.
        preferences.deleteWidgets();
        preferences.remove("ION_CONFIGURED");
    }

    public String getAppName() {
        String appName = preferences.getString("CITY_APP_NAME", null);
        // An empty stored name counts as missing, so the name from AppUtils is shown instead.
        return TextUtils.isEmpty(appName) ? AppUtils.getAppName(this) : appName;
    }

    public String getAppTitle() {
        return getAppName();
    }

    public String getCityName() {
        return preferences.getString("CITY_NAME", "");
    }

    public String getAreaName() {
        return getCityName();
    }

    public String getMunicipalitiesName() {
        return getCityName();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public int getGeoFenceId() {
        return preferences.getInt("GEO_FENCE_ID", 0);
    }

    /*
     * Colours
     */

    /**
     * "#AARRGGBB", upper case.
     */
    public String getThemeColor() {
        String color = preferences.getString("CITY_BASE_COLOR", null);
        return TextUtils.isEmpty(color) ? DEFAULT_THEME_COLOR : color;
    }

    public String themeColor() {
        return getThemeColor();
    }

    public String getPrimaryColor() {
        return getThemeColor();
    }

    /**
     * The darker shade of the theme colour, used for the status bar.
     */
    public int getSecondaryColor() {
        // The darkened theme colour is the default argument, so it is computed on every call, even
        // when a stored value exists.
        return preferences.getInt("CITY_SECONDARY_COLOR", AppUtils.darkenColor(getThemeColor()));
    }

    /**
     * This build has no theme of its own, so the city's colour is always used.
     */
    public boolean hasCustomTheme() {
        return false;
    }

    /*
     * Location
     */

    public double getDefaultLatitude() {
        // Stored as a float, so only about 7 significant digits survive: 25.93 reads back as
        // 25.93000030517578. The value is 0 when the city has no centre.
        return preferences.getFloat("CITY_LAT", 0f);
    }

    public double getDefaultLongitude() {
        return preferences.getFloat("CITY_LON", 0f);
    }

    /**
     * The device's last known latitude, or the city centre's when none is known.
     */
    public double getLatitude() {
        Location location = getLastKnownLocation();
        return location != null ? location.getLatitude() : getDefaultLatitude();
    }

    public double getLongitude() {
        Location location = getLastKnownLocation();
        return location != null ? location.getLongitude() : getDefaultLongitude();
    }

    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location newest = null;
        // Only enabled providers are asked. The newest fix by getTime wins, and null is returned
        // when no provider has one.
        for (String provider : locationManager.getProviders(true)) {
            // A provider refused for lack of permission is skipped, and the rest are still tried.
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // no location permission
            }
        }
        return newest;
    }

    /*
     * User and session
     */

    /**
     * The signed-in user's credential (the API key of an email login, or the session token of a
     * Facebook login); empty for a guest.
     */
    public String getApiKey() {
        return preferences.getString(API_KEY_KEY, "");
    }

    /**
     * Null or empty signs the user out.
     */
    public void setApiKey(String apiKey) {
        // Empty is turned into null, so both ways of signing out store the same value.
        preferences.put(API_KEY_KEY, TextUtils.isEmpty(apiKey) ? null : apiKey);
    }

    public String getAccessToken() {
        return getApiKey();
    }

    public void saveAccessToken(String accessToken) {
        setApiKey(accessToken);
    }

    /**
     * Identifies the signed-in user; empty for a guest. (Context already has an int getUserId().)
     */
    public String getCurrentUserId() {
        return getApiKey();
    }

    /**
     * Empty until the user has signed in.
     */
    public String getImei() {
        return getApiKey();
    }

    public String getUserName() {
        String userName = Model.userInfo.getUserName();
        // Never null. Model.userInfo has no name until the profile is loaded.
        return userName != null ? userName : "";
    }

    public boolean hasUserName() {
        return !TextUtils.isEmpty(getUserName());
    }

    /**
     * The email the user signed in with, or empty.
     */
    public String getDefaultUserName() {
        return preferences.getString("USER_EMAIL", "");
    }

    /**
     * A random id made on first use and kept; it stands for this installation's push token.
     * (Context already has an int getDeviceId().)
     */
    public String getDeviceToken() {
        String deviceToken = preferences.getString(DEVICE_TOKEN_KEY, null);
        // Generated only when nothing is stored. Later calls return the stored id.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UUID.randomUUID().toString();
            preferences.put(DEVICE_TOKEN_KEY, deviceToken);
        }
        return deviceToken;
    }

    /*
     * Feature flags
     */

    public boolean isIonClient() {
        return preferences.getBoolean("ION_ACTIVE", false);
    }

    public boolean hasInterests() {
        return isIonClient();
    }

    /**
     * The city can be changed from the profile.
     */
    public boolean supportVersion3() {
        return true;
    }

    public boolean isLoginEnabled() {
        // Login is on unless the city stored false.
        return preferences.getBoolean("AUTH_ENABLED", true);
    }

    public boolean isHighlightUnread() {
        return true;
    }

    public void setAlertsRead(boolean read) {
        // Keeps the list reference, not a copy, because hasUnreadNotifications compares by
        // identity.
        readAlerts = read ? Model.userActivityList : null;
    }

    /**
     * True when the loaded alerts hold an unread one and they have not been marked read since they
     * were loaded.
     */
    public boolean hasUnreadNotifications() {
        // Identity check: alerts added to the same list object stay read. Only a newly loaded list
        // counts again.
        if (Model.userActivityList == null || Model.userActivityList == readAlerts) {
            return false;
        }
        for (NotificationWrapper wrapper : Model.userActivityList) {
            // Null wrappers and wrappers without a notification are skipped.
            if (wrapper != null && wrapper.notification != null && !wrapper.notification.isRead()) {
                return true;
            }
        }
        return false;
    }

    public void trackEvent(String category, String action, String label) {
    }

    /*
     * Drafts, kept in the app's files directory
     */

    /**
     * The saved drafts, newest first.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<RequestDraftVO> getDrafts() {
        // A missing file, or anything that is not a List, gives an empty list. The result is
        // always a new ArrayList, so saveDraft can insert into it.
        Object drafts = ListFileStore.load(getFilesDir(), DRAFTS_FILE);
        return drafts instanceof List ? new ArrayList<>((List<RequestDraftVO>) drafts) : new ArrayList<RequestDraftVO>();
    }

    /**
     * Saves the draft, replacing its earlier copy. A null draft, or one already deleted or
     * submitted, is ignored.
     */
    public synchronized void saveDraft(RequestDraftVO draft) {
        // removedDraftIds lives only in memory, so the block lasts only for this process.
        if (draft == null || removedDraftIds.contains(draft.getDraftId())) {
            return;
        }
        // The whole file is read, changed and written under the lock, so two saves at once cannot
        // drop each other's draft.
        List<RequestDraftVO> drafts = getDrafts();
        int index = indexOfDraft(drafts, draft);
        // An existing draft keeps its place. A new one goes first, which keeps the list newest
        // first.
        if (index >= 0) {
            drafts.set(index, draft);
        } else {
            drafts.add(0, draft);
        }
        ListFileStore.save(getFilesDir(), DRAFTS_FILE, drafts, true);
    }

    /**
     * Saves the draft that is about to be submitted, so it is kept if the submission fails.
     */
    public void saveRequestDraft(RequestDraftVO draft) {
        saveDraft(draft);
    }

    public synchronized void deleteDraft(RequestDraftVO draft) {
        if (draft == null) {
            return;
        }
        // Recorded before the lookup, so a draft that was never saved is also blocked from being
        // saved later.
        removedDraftIds.add(draft.getDraftId());
        List<RequestDraftVO> drafts = getDrafts();
        int index = indexOfDraft(drafts, draft);
        // The file is rewritten only when a draft was actually removed.
        if (index >= 0) {
            drafts.remove(index);
            ListFileStore.save(getFilesDir(), DRAFTS_FILE, drafts, true);
        }
    }

    private static int indexOfDraft(List<RequestDraftVO> drafts, RequestDraftVO draft) {
        for (int i = 0; i < drafts.size(); i++) {
            // Matched by draftId rather than by object, because loaded drafts are different
            // objects from the caller's. Null entries are skipped.
            if (drafts.get(i) != null && draft.getDraftId().equals(drafts.get(i).getDraftId())) {
                return i;
            }
        }
        return -1;
    }
}
