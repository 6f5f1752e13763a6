package bundle.android.network.internalobserver;

/**
 * A choice made in the attachment dialog; data is the dialog fragment.
 */
public class CameraDialogEvent {

    public enum TYPE {
        DIALOG_CAMERA_CLICKED,
        DIALOG_VIDEO_CLICKED,
        DIALOG_CAMERA_GALLERY,
        DIALOG_FILE_CLICKED,
        DIALOG_REMOVE_CLICKED,
        DIALOG_CANCEL_CLICKED
    }

    public TYPE type;

    public Object data;

    /**
     * Fields are stored as given with no checks; data is an untyped Object and needs a cast.
     */
    public CameraDialogEvent(TYPE type, Object data) {
        this.type = type;
        this.data = data;
    }
}
