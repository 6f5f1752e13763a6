/*
 * Runs the creation of a new request in its own activity. It sets the layout and places a
 * RequestDraftFragment in mainContentLayout without arguments, so the fragment starts from an
 * empty draft. Each camera dialog callback becomes a CameraDialogEvent of the matching type,
 * carrying the dialog fragment, and is posted to the default EventBus for the subscribers that
 * handle it.
 */
package bundle.android.views.activity.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import bundle.android.network.internalobserver.CameraDialogEvent;
import bundle.android.views.activities.fragments.RequestDraftFragment;
import bundle.android.views.dialogs.CameraDialogFragment;

import com.wassabi.northmiamibeach.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A new request in a screen of its own: the request type lists, then the details of the draft.
 */
public class RequestTypeListActivityV3 extends AbstractMainActivity implements CameraDialogFragment.CameraDialogListener {

    /**
     * One event object is reused for every post, with type and data overwritten each time. A
     * subscriber that keeps a reference will see it change on the next callback.
     */
    private final CameraDialogEvent cameraDialogEvent =
            new CameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_CANCEL_CLICKED, null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_case);

        // The tag lets the fragment be looked up later by its class's simple name.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainContentLayout, new RequestDraftFragment(), RequestDraftFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onTakePhoto(DialogFragment fragment) {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_CAMERA_CLICKED, fragment);
    }

    @Override
    public void onTakeVideo(DialogFragment fragment) {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_VIDEO_CLICKED, fragment);
    }

    @Override
    public void onAttachPhoto(DialogFragment fragment) {
        // Attaching a photo is reported as the DIALOG_CAMERA_GALLERY type.
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_CAMERA_GALLERY, fragment);
    }

    @Override
    public void onAttachFile(DialogFragment fragment) {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_FILE_CLICKED, fragment);
    }

    @Override
    public void onAttachmentRemoved(DialogFragment fragment) {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_REMOVE_CLICKED, fragment);
    }

    @Override
    public void onCancel(DialogFragment fragment) {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_CANCEL_CLICKED, fragment);
    }

    /**
     * Stamps the shared event with the type and dialog, then posts it. All six callbacks go
     * through here.
     */
    private void dispatchDialogEvent(CameraDialogEvent.TYPE type, DialogFragment fragment) {
        cameraDialogEvent.type = type;
        cameraDialogEvent.data = fragment;
        EventBus.getDefault().post(cameraDialogEvent);
    }
}
