package bundle.android.network.internalobserver;

/**
 * Shows or hides the shadow under the alert tabs.
 */
public class ShadowEvent {

    public enum TYPE {
        SHOW,
        HIDE
    }

    public TYPE type;

    public boolean data;

    /**
     * type and data are kept as passed; nothing ties one to the other.
     */
    public ShadowEvent(TYPE type, boolean data) {
        this.type = type;
        this.data = data;
    }
}
