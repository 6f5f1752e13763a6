/*
 * Reads and syncs a user's notifications through the single user_sync_notifications path.
 * getUserNotifications and getUserAlerts issue the same parameterless GET and differ only in how
 * they handle a successful reply. The first posts the reply in a NotificationEvent2; the second
 * replaces the shared Model.userActivityList and posts a UserEvent. syncUserNotifications turns
 * read and archived states into JSON and POSTs it as one form field. Each helper creates a fresh
 * service, subscribes on io threads and reports every outcome, including network errors, on the
 * EventBus.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.NotificationEvent2;
import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.models.Notification;
import bundle.android.network.legacy.models.NotificationList;
import bundle.android.network.legacy.services.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class NotificationService extends AbstractService {
    private static final String TAG = NotificationService.class.getSimpleName();
    private NotificationApi mNotificationApi;

    public NotificationService(PublicStuffApplication application) {
        mNotificationApi = RestClient.getRestAdapter(application).create(NotificationApi.class);
    }

    public NotificationApi getApi() {
        return mNotificationApi;
    }

    public interface NotificationApi {
        /**
         * Both GET methods hit the same path with no parameters, so the server sees identical
         * requests; they differ only in how the static helpers below treat the reply.
         */
        @GET("user_sync_notifications")
        Observable<NotificationList> getUserNotifications();

        @GET("user_sync_notifications")
        Observable<NotificationList> getUserAlerts();

        /**
         * The whole sync payload travels as a JSON string in the single jsonData form field.
         */
        @FormUrlEncoded
        @POST("user_sync_notifications")
        Observable<BasicResponse> syncUserNotifications(@Field("jsonData") String jsonData);
    }

    public static void getUserNotifications(final PublicStuffApplication application) {
        NotificationService notificationService = new NotificationService(application);
        notificationService.getApi().getUserNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<NotificationList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(NotificationList notificationList) {
                        if (notificationList != null && notificationList.status != null && notificationList.status.isSuccessful()) {
                            // The list travels inside the event, and Model.userActivityList is
                            // left untouched on this path.
                            EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_LIST_SUCCESS, notificationList));
                            return;
                        }

                        EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_LIST_FAILED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_LIST_FAILED));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }

    public static void getUserAlerts(final PublicStuffApplication application) {
        NotificationService notificationService = new NotificationService(application);
        notificationService.getApi().getUserAlerts()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<NotificationList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(NotificationList notificationList) {
                        // Model.userActivityList is static state shared across the app and is
                        // written here from an io thread.
                        if (notificationList != null && notificationList.status != null && notificationList.status.isSuccessful()) {
                            // Clearing empties the old list object itself, so any code still
                            // holding a reference to it sees it empty once the field is replaced
                            // below.
                            if (Model.userActivityList.size() > 0) {
                                Model.userActivityList.clear();
                            }

                            // The field is replaced, not copied into; a response with no list
                            // leaves it empty.
                            Model.userActivityList = notificationList.notifications != null
                                    ? notificationList.notifications : new ArrayList<>();

                            // The one reply holds every alert, so it is the last page.
                            EventBus.getDefault().post(new UserEvent(UserEvent.UserResult.USER_ACTIVITY_SUCCESS, true));
                            return;
                        }

                        // A failed reply or a network error leaves Model.userActivityList as it
                        // was.
                        EventBus.getDefault().post(new UserEvent(UserEvent.UserResult.USER_ACTIVITY_FAILED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new UserEvent(UserEvent.UserResult.USER_ACTIVITY_FAILED));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }

    /**
     * notificationList must be non-null for the loop. An empty list sends {"notifications":{}}.
     */
    public static void syncUserNotifications(final PublicStuffApplication application, List<Notification> notificationList) {
        JSONObject jsonObject = new JSONObject();
        JSONObject notificationListObject = new JSONObject();
        try {
            // Builds an object keyed by notification id, with the flags written as strings rather
            // than booleans. For example, id 7 read and id 9 archived give
            // {"notifications":{"7":{"is_read":"1","archived":"0"},"9":{"is_read":"0","archived":"1"}}}.
            // A repeated id overwrites the earlier entry, so the last one in the list wins.
            for (Notification notification : notificationList) {
                JSONObject notificationJsonObject = new JSONObject();
                notificationJsonObject.put("is_read", notification.isRead() ? "1" : "0");
                notificationJsonObject.put("archived", notification.isArchived() ? "1" : "0");
                notificationListObject.put(String.valueOf(notification.getId()), notificationJsonObject);
            }
            jsonObject.put("notifications", notificationListObject);
        } catch (JSONException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_SYNC_FAILED));
            return;
        }

        NotificationService notificationService = new NotificationService(application);
        notificationService.getApi().syncUserNotifications(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BasicResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(BasicResponse basicResponse) {
                        if (basicResponse != null && basicResponse.status != null && basicResponse.status.isSuccessful()) {
                            // Success carries no payload, and this call does not change the local
                            // Notification objects.
                            EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_SYNC_SUCCESS));
                            return;
                        }

                        EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_SYNC_FAILED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new NotificationEvent2(NotificationEvent2.NotificationResult.NOTIFICATION_SYNC_FAILED));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }
}
