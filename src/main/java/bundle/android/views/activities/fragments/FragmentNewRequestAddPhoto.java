/*
 * Fragment for the photo slot of a new-request draft, switching between an empty camera prompt
 * (mLayoutCamera) and a preview (mLayoutCameraSelected). The draft passed in the arguments can
 * prefill the preview. A tap on either layout or on the delete icon opens the camera dialog. The
 * dialog's choices return as CameraDialogEvent on the main thread and go to the AttachmentFragment
 * handlers, whose results come back through the overridden setImagePath, setImageFile and
 * showPlaceholder hooks. A single PhotoAttachmentEvent is rewritten and posted to tell subscribers
 * to upload or remove the attachment.
 */
package bundle.android.views.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.internalobserver.CameraDialogEvent;
import bundle.android.network.internalobserver.PhotoAttachmentEvent;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.wassabi.northmiamibeach.R;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentNewRequestAddPhoto extends AttachmentFragment implements View.OnClickListener {

    private static final String TAG = FragmentNewRequestAddPhoto.class.getSimpleName();

    @BindView(R.id.mLayoutCamera)
    public FrameLayout mLayoutCamera;

    @BindView(R.id.mLayoutCameraSelected)
    public FrameLayout mLayoutCameraSelected;

    @BindView(R.id.mImageViewCameraSelected)
    public ImageView mImageViewCameraSelected;

    @BindView(R.id.cameraIcon)
    public TextView cameraIcon;

    @BindView(R.id.mTextViewCamera)
    public TextView mCameraTextView;

    @BindView(R.id.imageAttachDeleteIcon)
    public AccelaIcon mImageDeleteIcon;

    PublicStuffApplication application;
    /**
     * Created in onCreateView and reused for every post, with type and data overwritten each time.
     */
    private PhotoAttachmentEvent attachmentEvent;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_request_add_photo, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        application = (PublicStuffApplication) getActivity().getApplication();
        attachmentEvent = new PhotoAttachmentEvent(PhotoAttachmentEvent.TYPE.REMOVE_ATTACHMENT, null);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCameraTextView.setTextColor(Color.parseColor(application.getThemeColor()));
        cameraIcon.setTextColor(Color.parseColor(application.getThemeColor()));

        Bundle bundle = getArguments();

        // Returning early here or at the next check also skips the listener wiring at the end of
        // this method, so neither layout gets this fragment as its click listener.
        if(bundle == null || !bundle.containsKey("requestDraft")) {
            return;
        }

        RequestDraftVO requestDraft = (RequestDraftVO) bundle.getSerializable("requestDraft");

        if(requestDraft == null || requestDraft.getRequestType() == null) {
            return;
        }

        if(requestDraft.getAttachments()!= null && !requestDraft.getAttachments().isEmpty()) {

            // Only the first attachment of the draft is shown.
            FileRef fileRef = requestDraft.getAttachments().get(0);
            if(fileRef != null) {
                // Falls back to a content-type icon when the type is empty, isImage rejects it, or
                // there is no large URL to load.
                if (TextUtils.isEmpty(fileRef.getContentType()) || !ContentTypeUtils.isImage(fileRef.getContentType()) || TextUtils.isEmpty(fileRef.getUrlLarge())) {
                    // No loadable image, show an icon for the content type instead
                    showPlaceholder(ContentTypeUtils.getContentTypeIcon(fileRef.getContentType(), false), ImageView.ScaleType.FIT_CENTER);
                } else {
                    // Glide loads the image asynchronously, but the prompt is hidden at once so
                    // the preview frame shows while loading.
                    Glide.with(this).load(fileRef.getUrlLarge()).into(mImageViewCameraSelected);
                    mLayoutCamera.setVisibility(View.GONE);
                    mLayoutCameraSelected.setVisibility(View.VISIBLE);
                }
            }
        }

        mLayoutCamera.setOnClickListener(this);
        mLayoutCameraSelected.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mLayoutCamera || view.getId() == R.id.mLayoutCameraSelected) {
            // Passes whether a picture is currently displayed (see canAttachMedia).
            showCameraDialog(canAttachMedia());
        }
    }

    @OnClick(R.id.imageAttachDeleteIcon)
    public void onDeleteImageIconClicked() {
        // The delete icon removes nothing itself; it opens the same dialog, and removal happens
        // only when the dialog reports DIALOG_REMOVE_CLICKED.
        showCameraDialog(canAttachMedia());
    }

    @Override
    protected final void setImagePath(String pathToAttachment) {
        // A null or empty path only logs an error, and nothing is posted.
        if (!TextUtils.isEmpty(pathToAttachment)) {
            Log.d(FragmentNewRequestAddPhoto.TAG, "pathToAttachment = " + pathToAttachment);
            attachmentEvent.type = PhotoAttachmentEvent.TYPE.UPLOAD_ATTACHMENT;
            attachmentEvent.data = pathToAttachment;
            org.greenrobot.eventbus.EventBus.getDefault().post(attachmentEvent);
        } else {
            Log.e(FragmentNewRequestAddPhoto.TAG, "pathToAttachment is empty");
        }
    }

    @Override
    protected final void setThumbnail(Bitmap bitmap, ImageView.ScaleType scaleType) {
        mImageViewCameraSelected.setScaleType(scaleType);
        mImageViewCameraSelected.setImageBitmap(bitmap);
        // Showing any bitmap, whether photo or placeholder, swaps the prompt for the preview
        // frame.
        mLayoutCamera.setVisibility(View.GONE);
        mLayoutCameraSelected.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void setImageFile(File imageFile, ImageView.ScaleType scaleType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_4444 stores 2 bytes per pixel instead of ARGB_8888's 4, and a sample size of 2
        // halves each side. For example, a 4000x3000 photo decodes to 2000x1500, a quarter of the
        // pixels.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inSampleSize = 2;

        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // The file is read for its EXIF orientation, which is applied to the decoded bitmap.
        bitmap = AppUtils.rotateBitmapByExif(imageFile, bitmap);

        setThumbnail(bitmap, scaleType);
    }

    @Override
    protected final void showPlaceholder(int drawableId, ImageView.ScaleType scaleType) {
        // Placeholders use the same reduced colour depth, but they are decoded without
        // subsampling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;

        Bitmap bitmap =
                BitmapFactory.decodeResource(getResources(), drawableId, options);

        setThumbnail(bitmap, scaleType);
    }

    @Override
    protected final boolean canAttachMedia() {
        // True while the ImageView holds a drawable; onAttachmentRemoved clears it, which makes
        // this false again.
        return mImageViewCameraSelected.getDrawable() != null;
    }

    @Override
    protected final boolean wantsThumbnails() {
        return false;
    }

    @Override
    public final void onAttachmentRemoved(DialogFragment host) {
        // Skips all work if the fragment is detached or its activity is finishing, since the cache
        // lookup, event post and view updates need a live host.
        if (isAdded() && !getActivity().isFinishing()) {
            // Deletes the cached temporary image "tmp_img.jpg" in the "images" cache folder before
            // subscribers are told that the attachment is gone.
            AppUtils.deleteCacheFile(getActivity(), "images", "tmp_img.jpg");
            attachmentEvent.type = PhotoAttachmentEvent.TYPE.REMOVE_ATTACHMENT;
            attachmentEvent.data = null;
            org.greenrobot.eventbus.EventBus.getDefault().post(attachmentEvent);
            mImageViewCameraSelected.setImageBitmap(null);
            // Clearing both the bitmap and the drawable leaves getDrawable() null, so the next
            // dialog sees no media.
            mImageViewCameraSelected.setImageDrawable(null);
            mLayoutCamera.setVisibility(View.VISIBLE);
            mLayoutCameraSelected.setVisibility(View.GONE);
        }

    }

    /**
     * MAIN delivery is needed because each handler below may update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraDialogEvent(CameraDialogEvent event) {
        // Each case casts event.data to the DialogFragment that sent it; types not listed are
        // ignored.
        switch (event.type) {
            case DIALOG_CAMERA_GALLERY:
                onAttachPhoto((DialogFragment) event.data);
                break;
            case DIALOG_VIDEO_CLICKED:
                onTakeVideo((DialogFragment) event.data);
                break;
            case DIALOG_CAMERA_CLICKED:
                onTakePhoto((DialogFragment) event.data);
                break;
            case DIALOG_FILE_CLICKED:
                onAttachFile((DialogFragment) event.data);
                break;
            case DIALOG_REMOVE_CLICKED:
                onAttachmentRemoved((DialogFragment) event.data);
                break;
            case DIALOG_CANCEL_CLICKED:
                onCancel((DialogFragment) event.data);
                break;
        }
    }
}
