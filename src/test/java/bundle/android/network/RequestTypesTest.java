/*
 * Loads a city's request-type tree with RequestTypeService and inspects the static
 * Model.requestTypes. In that structure, each parent id, with 0 for the root, looks up its ordered
 * child nodes. A category with no types does not appear, and a type may sit at the root beside the
 * categories. A failed load still posts USER_REQUEST_TYPES and leaves the tree empty, so a
 * listener waiting on that result is released on failure too.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.legacy.models.request_type.RequestTypeNode;
import bundle.android.network.legacy.services.RequestTypeService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RequestTypesTest extends ServerTest {

    /**
     * Collects child ids in their stored order. The parent must have an entry in
     * Model.requestTypes, or the loop has nothing to iterate.
     */
    private static List<Integer> ids(int parent) {
        List<Integer> ids = new ArrayList<>();
        for (RequestTypeNode node : Model.requestTypes.get(parent)) {
            ids.add(node.getRequestType().getId());
        }
        return ids;
    }

    @Test
    public void theTreeHoldsTheCategoriesWithTypesInTheirOrder() {
        RequestTypeService.getRequestTypeList(app, CITY);

        assertEquals(UserResult.USER_REQUEST_TYPES, await(UserEvent.class).result);
        // Root: three categories, then a type placed at the top level; category 13 has no types
        // and is pruned.
        assertEquals(List.of(10, 11, 12, 130), ids(0));
        assertTrue(Model.requestTypes.get(0).get(0).getRequestType().isCategory());
        assertEquals("Streets & Sidewalks", Model.requestTypes.get(0).get(0).getRequestType().getName());
        // Index 3 is the root-level type 130, the one entry at the root that is not a category.
        assertFalse(Model.requestTypes.get(0).get(3).getRequestType().isCategory());
        assertEquals(List.of(100, 101, 102), ids(10));
        RequestType pothole = Model.requestTypes.get(10).get(0).getRequestType();
        // Custom fields and the address rule are held on the type itself, so they come with the
        // tree and need no extra call.
        assertEquals(5, pothole.getCustomFields().size());
        assertTrue(pothole.isAddressRequired());
    }

    @Test
    public void aFailedListStillTellsItsListenersWithNoTypes() {
        RequestTypeService.getRequestTypeList(app, 999);

        assertEquals(UserResult.USER_REQUEST_TYPES, await(UserEvent.class).result);
        assertTrue(Model.requestTypes.isEmpty());
    }
}
