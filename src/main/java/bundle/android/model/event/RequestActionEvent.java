package bundle.android.model.event;

// Model representing a RequestAction Event
public final class RequestActionEvent extends EventResult {
    /**
     * REQUEST_FOLLOW = 0
     * REQUEST_FLAG_INAPPROPRIATE = 1,
     * REQUEST_FLAG_PRIVATE = 2
     * REQUEST_FLAG_COMPLETED = 3
     * REQUEST_FLAG_FAILED = 4
     */

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public RequestActionEvent(final RequestActionResult type) {
        super(type);
    }

    /**
     * Declaration order fixes each constant's ordinal, 0 to 4, as listed in the comment above;
     * reordering changes them.
     */
    public enum RequestActionResult {
        REQUEST_FOLLOW, REQUEST_FLAG_INAPPROPRIATE, REQUEST_FLAG_PRIVATE, REQUEST_FLAG_COMPLETED, REQUEST_FLAG_FAILED
    }
}
