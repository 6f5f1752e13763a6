/*
 * Posts the outcome of the call that returns a ClientIONView.
 */
package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.ion.ClientIONView;

public class ClientIONViewEvent extends ResultEvent<ClientIONView> {
}
