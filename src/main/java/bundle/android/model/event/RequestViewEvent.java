/*
 * Event pairing a RequestViewResult outcome with a RequestView, exposed read-only through
 * getRequestView.
 */
package bundle.android.model.event;

import bundle.android.network.legacy.models.request_view.RequestView;

// Model representing a RequestView Event
public final class RequestViewEvent extends EventResult {

    private RequestView requestView;

    /**
     * The type is chosen by the caller and nothing checks it against the view, so either value may
     * arrive with or without a view.
     */
    public RequestViewEvent(final RequestViewResult type, final RequestView requestView) {
        super(type);
        this.requestView = requestView;
    }

    public final RequestView getRequestView() {
        return requestView;
    }

    public enum RequestViewResult {
        REQUEST_VIEW_SUCCESS, REQUEST_VIEW_FAILED
    }
}
