/*
 * Posts the outcome of the call that returns a UserIONView.
 */
package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.ion.UserIONView;

public class UserIONViewEvent extends ResultEvent<UserIONView> {
}
