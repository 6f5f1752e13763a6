/*
 * Asks ClientService for the clients tied to an app bundle id and checks the ClientEvent it posts:
 * the app's own package name returns only that app's clients in id order, and an empty id comes
 * back unsuccessful.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.network.mobileapi.models.Client;
import bundle.android.network.mobileapi.models.events.ClientEvent;
import bundle.android.network.mobileapi.services.ClientService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClientsTest extends ServerTest {

    @Test
    public void theAppsBundleGetsItsOwnClientsOnly() {
        // The app's own package name serves as the bundle id.
        ClientService.getClientsByBundleId(app, app.getPackageName());

        ClientEvent event = await(ClientEvent.class);
        assertTrue(event.isSuccessful());
        List<Integer> ids = new ArrayList<>();
        for (Client client : event.getModels()) {
            ids.add(client.getId());
        }
        // 1004 belongs to another app.
        assertEquals(List.of(1001, 1002, 1003), ids);
        assertEquals("North Miami Beach", event.getModels().get(0).getName());
    }

    @Test
    public void anEmptyBundleIdIsRefused() {
        // An empty string is sent as the bundle id.
        ClientService.getClientsByBundleId(app, "");

        ClientEvent event = await(ClientEvent.class);
        assertFalse(event.isSuccessful());
    }
}
