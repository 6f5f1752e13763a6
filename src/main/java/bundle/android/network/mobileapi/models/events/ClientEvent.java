/*
 * Posts the outcome of a client list call; getModels returns the same list as getModel.
 */
package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.Client;

import java.util.List;

public class ClientEvent extends ResultEvent<List<Client>> {
    public List<Client> getModels() {
        return getModel();
    }
}
