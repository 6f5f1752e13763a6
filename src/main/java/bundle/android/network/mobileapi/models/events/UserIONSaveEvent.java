/*
 * Posts the outcome of the user ION save call; its payload is a BasicResponse.
 */
package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.BasicResponse;

public class UserIONSaveEvent extends ResultEvent<BasicResponse> {
}
