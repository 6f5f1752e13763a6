/*
 * Event for a request submission whose outcome follows from the constructor chosen: an int id
 * means REQUEST_SUBMIT_SUCCESS, a String error means REQUEST_SUBMIT_FAILED.
 */
package bundle.android.model.event;

// Model representing a Request Submit event
public final class RequestSubmitEvent extends EventResult {

    /**
     * Stays 0 on a failed submission, so check the type before reading it.
     */
    private int requestId;
    /**
     * Null on a successful submission.
     */
    private String error;

    /**
     * Constructor with parameters
     */
    public RequestSubmitEvent(final int requestId) {
        super(RequestSubmitResult.REQUEST_SUBMIT_SUCCESS);
        this.requestId = requestId;
    }

    /**
     * Constructor with parameters
     */
    public RequestSubmitEvent(final String error) {
        super(RequestSubmitResult.REQUEST_SUBMIT_FAILED);
        this.error = error;
    }

    public final int getRequestId() {
        return requestId;
    }

    public final String getError() {
        return error;
    }

    public enum RequestSubmitResult {
        REQUEST_SUBMIT_SUCCESS, REQUEST_SUBMIT_FAILED
    }
}
