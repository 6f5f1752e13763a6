/*
 * Checks user alerts and notifications served through the legacy NotificationService and
 * CommentService. Alerts are loaded by getUserAlerts, which reports through a UserEvent and leaves
 * its list in the static Model.userActivityList. Each read therefore goes back to the server and
 * returns that shared list. Tests switch API keys mid-test to act as one account and read as
 * another. The plain notification list reports through a NotificationEvent2 instead.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.model.event.CommentEvent;
import bundle.android.model.event.CommentEvent.CommentResult;
import bundle.android.model.event.NotificationEvent2;
import bundle.android.model.event.NotificationEvent2.NotificationResult;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.Notification;
import bundle.android.network.legacy.models.NotificationWrapper;
import bundle.android.network.legacy.services.CommentService;
import bundle.android.network.legacy.services.NotificationService;

import java.util.List;

import org.junit.Test;

public class NotificationsTest extends ServerTest {

    /**
     * Asserts USER_ACTIVITY_SUCCESS before returning, so a failed load cannot pass off a stale
     * Model list left by an earlier call.
     */
    private List<NotificationWrapper> alerts() {
        NotificationService.getUserAlerts(app);
        assertEquals(UserResult.USER_ACTIVITY_SUCCESS, await(UserEvent.class).result);
        return Model.userActivityList;
    }

    @Test
    public void alertsComeFromTheUsersRequestsNewestFirst() {
        app.setApiKey(JANE_KEY);
        List<NotificationWrapper> alerts = alerts();

        assertFalse(alerts.isEmpty());
        // Starting at 1 compares each alert with the one before it. Dates may be equal, so only
        // non-increasing order is required.
        for (int i = 1; i < alerts.size(); i++) {
            assertTrue(alerts.get(i - 1).notification.getDateCreated() >= alerts.get(i).notification.getDateCreated());
        }
        // Jane's own comment on 5003 does not notify her; the city's does.
        for (NotificationWrapper alert : alerts) {
            // Alert titles begin with the acting username, so this prefix check catches any alert
            // raised by the account's own actions.
            assertFalse(alert.notification.getTitle().startsWith("jdoe "));
        }
        assertTrue(alerts.stream().anyMatch(a -> a.notification.getTitle().equals(
                "NMB Public Works commented on request #5003 (Broken Sidewalk)")));
    }

    @Test
    public void anotherUsersCommentNotifiesTheSubmitter() {
        app.setApiKey(MIKE_KEY);
        // The comment is posted under the MIKE_KEY account on a request that the JANE_KEY account
        // submitted. The last argument is left null.
        CommentService.postComment(app, 5029, "Saw it too.", null);
        assertEquals(CommentResult.COMMENT_POST_SUCCESS, await(CommentEvent.class).result);

        app.setApiKey(JANE_KEY);
        // Index 0 holds the newest alert, because the list is ordered newest first, so the fresh
        // comment is expected there.
        Notification newest = alerts().get(0).notification;
        assertEquals("mike_r commented on request #5029 (Streetlight Out)", newest.getTitle());
        assertEquals(2, newest.getTypeId());
        assertFalse(newest.isRead());
    }

    @Test
    public void syncMarksAlertsRead() {
        app.setApiKey(JANE_KEY);
        Notification first = alerts().get(0).notification;
        // Only the local copy changes here. syncUserNotifications sends it, and the reload below
        // proves that the server stored the read state.
        first.setRead(true);

        NotificationService.syncUserNotifications(app, List.of(first));

        assertEquals(NotificationResult.NOTIFICATION_SYNC_SUCCESS, await(NotificationEvent2.class).result);
        // Finds the alert by id rather than by position, since the list is fetched again and only
        // its id is stable.
        Notification reloaded = alerts().stream().filter(a -> a.notification.getId() == first.getId())
                .findFirst().get().notification;
        assertTrue(reloaded.isRead());
    }

    @Test
    public void aGuestHasNoAlerts() {
        // Without an API key the server refuses the list, which is reported as
        // NOTIFICATION_LIST_FAILED.
        NotificationService.getUserNotifications(app);

        assertEquals(NotificationResult.NOTIFICATION_LIST_FAILED, await(NotificationEvent2.class).result);
    }
}
