package bundle.android.network.internalobserver;

/**
 * From the custom fields step: data is the privacy text to show, or the updated request draft.
 */
public class CustomFieldEvents {

    public enum TYPE {
        MESSAGE_PRIVACY_MESSAGE,
        UPDATE_REQUEST_DRAFT
    }

    /**
     * type decides what data holds, so check type before casting data.
     */
    public TYPE type;

    public Object data;

    public CustomFieldEvents(TYPE type, Object data) {
        this.type = type;
        this.data = data;
    }
}
