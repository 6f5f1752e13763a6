package bundle.android.network.internalobserver;

/**
 * Asks the request screen to open another step; data is the current request draft.
 */
public class RedirectEvent {

    public enum TYPE {
        REDIRECT_ADDRESS_ACTIVITY,
        REDIRECT_REQUEST_TYPE_CHANGED
    }

    public TYPE type;

    /**
     * Untyped, so each subscriber casts it to the draft class the poster used.
     */
    public Object data;

    public RedirectEvent(TYPE type, Object data) {
        this.type = type;
        this.data = data;
    }
}
