package bundle.android.network.internalobserver;

/**
 * The photo step's attachment changed: data is the path of the file to upload, or null on removal.
 */
public class PhotoAttachmentEvent {

    public enum TYPE {
        UPLOAD_ATTACHMENT,
        REMOVE_ATTACHMENT
    }

    public TYPE type;

    public Object data;

    /**
     * Neither argument is checked, so a null type is stored as given.
     */
    public PhotoAttachmentEvent(TYPE type, Object data) {
        this.type = type;
        this.data = data;
    }
}
