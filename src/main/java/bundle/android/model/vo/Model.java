package bundle.android.model.vo;

import bundle.android.network.legacy.models.NotificationWrapper;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.network.legacy.models.request_type.RequestTypeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data shared by every screen for the current city and user. Every collection starts empty and
 * mutable, because callers clear and fill them without null checks.
 */
public final class Model {

    /**
     * Static, so these are shared by every screen and last as long as the process.
     */
    public static List<WidgetVO> widgets = new ArrayList<>();

    /**
     * Nearby requests shown by the list, map and gallery tabs.
     */
    public static List<RequestsListItem> requestsList = new ArrayList<>();

    /**
     * Request-type tree: children of each category id, 0 being the root.
     */
    public static Map<Integer, List<RequestTypeNode>> requestTypes = new HashMap<>();

    /**
     * Replace this list rather than clearing it, because hasUnreadNotifications tells new alerts
     * apart by the list's identity.
     */
    public static List<NotificationWrapper> userActivityList = new ArrayList<>();

    public static List<RequestsListItem> userRequestsList = new ArrayList<>();

    public static List<RequestsListItem> followedRequestsList = new ArrayList<>();

    public static List<RequestsListItem> commentedRequestsList = new ArrayList<>();

    /**
     * Starts as an empty profile, so reads before loading see null fields, not a null object.
     */
    public static UserInfoVO userInfo = new UserInfoVO();

    public static UserNotificationsVO userEmailSettings = new UserNotificationsVO();

    public static UserNotificationsVO userPushSettings = new UserNotificationsVO();

    /**
     * True once the signed-in user's profile has been loaded.
     */
    public static boolean gotProfile = false;

    private Model() {
    }
}
