/*
 * Exercises the interest endpoints of IONService against the test server. Each call is fired with
 * the shared app, and its outcome is read from the matching event that await returns. Client views
 * are fetched by city id. User views and patches use whichever API key the test set on app, so a
 * test without setApiKey runs as a guest. The expected counts and ids are those the server serves
 * for CITY and the two keyed accounts.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.network.mobileapi.models.events.ClientIONViewEvent;
import bundle.android.network.mobileapi.models.events.UserIONSaveEvent;
import bundle.android.network.mobileapi.models.events.UserIONViewEvent;
import bundle.android.network.mobileapi.models.ion.ClientIONView;
import bundle.android.network.mobileapi.services.IONService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IONTest extends ServerTest {

    /**
     * Reads the signed-in account's chosen interest ids. It asserts that the view loaded, so a
     * caller's list comparison never runs on a failed response.
     */
    private List<Integer> userInterests() {
        IONService.getUserIONView(app);
        UserIONViewEvent event = await(UserIONViewEvent.class);
        assertTrue(event.isSuccessful());
        return event.getModel().getInterestIds();
    }

    @Test
    public void theCityOffersItsInterestTree() {
        IONService.getClientIONView(app, CITY);

        ClientIONViewEvent event = await(ClientIONViewEvent.class);
        assertTrue(event.isSuccessful());
        ClientIONView view = event.getModel();
        assertEquals("Choose the topics you want to hear about from the city.", view.getDescription());
        assertEquals(10, view.getInterestTree().getInterests().size());
        assertTrue(view.getInterestTree().getInterests().get(0).isCategory());
        assertEquals(11, view.getInterestTree().getOrderRelations().size());
    }

    @Test
    public void anUnknownCityFails() {
        // 999 is a city id the server does not know, so the event reports failure instead of
        // carrying a model.
        IONService.getClientIONView(app, 999);

        assertFalse(await(ClientIONViewEvent.class).isSuccessful());
    }

    @Test
    public void theUserViewHoldsTheChosenInterests() {
        app.setApiKey(JANE_KEY);

        // List.equals compares position by position, so the ids must come back as 11 then 21, in
        // that order.
        assertEquals(List.of(11, 21), userInterests());
    }

    @Test
    public void aGuestHasNoUserView() {
        IONService.getUserIONView(app);

        assertFalse(await(UserIONViewEvent.class).isSuccessful());
    }

    @Test
    public void aPatchAddsAndRemovesInterests() {
        app.setApiKey(MIKE_KEY);
        // A true value adds an interest and false removes it. After the patch the list is exactly
        // [31], which checks both directions at once.
        Map<Integer, Boolean> changes = new HashMap<>();
        changes.put(31, true);
        changes.put(32, false);

        IONService.patchUserIONSave(app, changes);

        assertTrue(await(UserIONSaveEvent.class).isSuccessful());
        assertEquals(List.of(31), userInterests());
    }

    @Test
    public void aPatchOfAnUnknownInterestIsRefused() {
        app.setApiKey(MIKE_KEY);

        // Map.of builds an immutable one-entry map; the whole patch is refused because 999 is not
        // a known interest.
        IONService.patchUserIONSave(app, Map.of(999, true));

        assertFalse(await(UserIONSaveEvent.class).isSuccessful());
    }
}
