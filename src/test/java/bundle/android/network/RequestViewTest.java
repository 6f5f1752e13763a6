/*
 * Covers request details and the actions on a request through the legacy RequestService. Detail
 * loads report a RequestViewEvent, which view unwraps after asserting success. Follow, flag and
 * close actions report a RequestActionEvent, and act returns its result enum. Tests that act then
 * re-read the detail, so each action is checked against what the server stored.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.model.event.RequestActionEvent;
import bundle.android.model.event.RequestActionEvent.RequestActionResult;
import bundle.android.model.event.RequestViewEvent;
import bundle.android.model.event.RequestViewEvent.RequestViewResult;
import bundle.android.network.legacy.models.request_view.RequestView;
import bundle.android.network.legacy.services.RequestService;

import org.junit.Test;

public class RequestViewTest extends ServerTest {

    /**
     * Returns the inner Request of a successful view. A failed load stops the test here rather
     * than at a later null.
     */
    private RequestView.Request view(int id) {
        RequestService.getRequestView(app, id);
        RequestViewEvent event = await(RequestViewEvent.class);
        assertEquals(RequestViewResult.REQUEST_VIEW_SUCCESS, event.result);
        return event.getRequestView().getRequest();
    }

    /**
     * Runs the service call given as a lambda and returns only the result of the action event it
     * produces. The Enum<?> type lets assertEquals compare it with any expected result value.
     */
    private Enum<?> act(Runnable call) {
        call.run();
        return await(RequestActionEvent.class).result;
    }

    @Test
    public void requestViewHoldsTheDetails() {
        RequestView.Request request = view(5001);

        assertEquals(5001, request.getId());
        assertEquals("mike_r", request.getUsername());
        assertEquals(1, request.getAttachments().size());
        assertEquals(1, request.getHistory().size());
        // The four answered custom fields of the pothole.
        assertEquals(4, request.getCustomFields().size());
    }

    @Test
    public void aPrivateRequestIsNotShownToOthers() {
        app.setApiKey(JANE_KEY);
        RequestService.getRequestView(app, 5021);

        RequestViewEvent event = await(RequestViewEvent.class);
        assertEquals(RequestViewResult.REQUEST_VIEW_FAILED, event.result);
        // On failure the event carries no view at all, so callers must check the result before
        // reading it.
        assertNull(event.getRequestView());
    }

    @Test
    public void followTogglesTheFollowState() {
        app.setApiKey(JANE_KEY);
        assertFalse(view(5002).getUserFollows());

        // Follow is a toggle. The first call follows and brings the count to one follower; the
        // same call again unfollows. Both calls report REQUEST_FOLLOW.
        assertEquals(RequestActionResult.REQUEST_FOLLOW, act(() -> RequestService.requestFollow(app, 5002)));
        RequestView.Request followed = view(5002);
        assertTrue(followed.getUserFollows());
        assertEquals(1, followed.getCountFollowers());

        assertEquals(RequestActionResult.REQUEST_FOLLOW, act(() -> RequestService.requestFollow(app, 5002)));
        assertFalse(view(5002).getUserFollows());
    }

    @Test
    public void aGuestCannotFollow() {
        // A guest's follow is reported with REQUEST_FLAG_FAILED, the failure value the follow
        // action shares with the flag actions.
        assertEquals(RequestActionResult.REQUEST_FLAG_FAILED, act(() -> RequestService.requestFollow(app, 5002)));
    }

    @Test
    public void anyoneCanFlagARequestAsInappropriate() {
        // No API key is set here, so flagging as inappropriate works for a guest.
        assertEquals(RequestActionResult.REQUEST_FLAG_INAPPROPRIATE, act(() -> RequestService.flagInappropriate(app, 5006)));
    }

    @Test
    public void theSubmitterClosesTheRequest() {
        app.setApiKey(JANE_KEY);

        // The third argument is a text sent with the close. Afterwards the stored status reads
        // "completed".
        assertEquals(RequestActionResult.REQUEST_FLAG_COMPLETED, act(() -> RequestService.flagCompleted(app, 5029, "Fixed")));
        assertEquals("completed", view(5029).getStatus());
    }

    @Test
    public void onlyTheSubmitterMakesARequestPrivate() {
        app.setApiKey(JANE_KEY);

        // 5001 was submitted by another account, so the JANE_KEY account is refused. 5003 is among
        // that account's own submissions and is accepted.
        assertEquals(RequestActionResult.REQUEST_FLAG_FAILED, act(() -> RequestService.flagPrivate(app, 5001)));
        assertEquals(RequestActionResult.REQUEST_FLAG_PRIVATE, act(() -> RequestService.flagPrivate(app, 5003)));
        assertTrue(view(5003).isPrivate());
    }
}
