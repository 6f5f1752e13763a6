/*
 * Posts the outcome of a call that returns a signed-in session.
 */
package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.Session;

public class SessionEvent extends ResultEvent<Session> {
}
