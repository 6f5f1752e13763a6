package bundle.android.network.internalobserver;

/**
 * The user's alerts changed state; READ with true once they have been seen.
 */
public class NotificationEvent {

    public enum TYPE {
        READ
    }

    public TYPE type;

    public boolean data;

    /**
     * READ is the only type; the boolean carries the actual state.
     */
    public NotificationEvent(TYPE type, boolean data) {
        this.type = type;
        this.data = data;
    }
}
