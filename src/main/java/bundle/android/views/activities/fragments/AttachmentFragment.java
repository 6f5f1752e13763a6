package bundle.android.views.activities.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.utils.FileMimeResolver;
import bundle.android.views.dialogs.CameraDialogFragment;
import bundle.android.views.dialogs.CustomAlertDialog;

import com.wassabi.northmiamibeach.R;

import java.io.File;
import java.util.List;

/**
 * Base for fragments that attach an image, video or file taken with the
 * camera or picked from the gallery or a file chooser.
 */

public abstract class AttachmentFragment extends BaseFragment implements
        CameraDialogFragment.CameraDialogListener {

    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        // Every non-OK result, including a cancelled picker or camera, returns here, so no branch
        // below runs and nothing already attached is changed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        File file;
        String path;
        String mimeType;

        // Request codes match the ones passed to startActivityForResult below: 1 gallery image, 2
        // camera image, 3 file chooser, 4 camera video.
        switch (requestCode) {

            /** Gallery image */
            case 1:
                setPreviewFile(ContentTypeUtils.getFileFromUri(k(), data.getData()));
                break;

            /** Camera image */
            case 2:
                // The camera result carries no data; the photo is read back from the same cache
                // name that onTakePhoto passed to the capture intent, so both names must stay in
                // step.
                setPreviewFile(AppUtils.getCacheFile(k(), "images", "tmp_img.jpg"));
                break;

            /** Camera video */
            case 4:
                // Unlike case 2, this reads data.getData(), so the video result must carry a URI.
                Uri videoUri = data.getData();
                file = ContentTypeUtils.getFileFromUri(k(), videoUri);

                if (file != null) {
                    // Files over the limit are not attached; the alert text is formatted with 25,
                    // which has to match the limit that isWithinSizeLimit checks.
                    if (ContentTypeUtils.isWithinSizeLimit(file)) {
                        path = file.getAbsolutePath();
                        setImagePath(path);
                        Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.MINI_KIND);

                        // createVideoThumbnail can return null for a video it cannot decode, in
                        // which case a placeholder is shown instead.
                        if (videoThumb != null) {
                            setThumbnail(videoThumb, ImageView.ScaleType.CENTER_CROP);
                        } else {
                            showPlaceholder(R.drawable.videoplaceholder,
                                    ImageView.ScaleType.FIT_CENTER);
                        }
                    } else {
                        AppUtils.showAlertDialog(k(),
                                a(R.string.fileTooLarge),
                                a(R.string.fileTooLargeText,
                                        new Object[]{25L}));
                    }
                } else {
                    Log.e(tag, "couldn't attach video");
                }
                break;

            /** Attached files */
            case 3:

                // there might be more than one file
                List<Uri> uriList = ContentTypeUtils.getUrisFromIntent(data);

                // A null or empty list leaves the current attachment as it is.
                if (uriList != null && !uriList.isEmpty()) {
                    // Each file in the list goes through the same setters, so with several files
                    // the last accepted one is what stays attached and shown.
                    for (Uri uri : uriList) {
                        file = ContentTypeUtils.getFileFromUri(k(), uri);

                        if (file != null) {
                            if (ContentTypeUtils.isWithinSizeLimit(file)) {
                                path = file.getAbsolutePath();
                                mimeType = FileMimeResolver.getMimeType(file);

                                // Supported types are previewed from the file itself; any other
                                // type, including one with no resolvable MIME type, keeps its path
                                // but shows an icon for the type.
                                if (!TextUtils.isEmpty(mimeType) &&
                                        ContentTypeUtils.isSupportedMimeType(mimeType)) {
                                    setPreviewFile(file);
                                } else {
                                    setImagePath(path);
                                    setImageFile(
                                            ContentTypeUtils.getMimeIconFile(mimeType,
                                                    wantsThumbnails()),
                                            ImageView.ScaleType.FIT_CENTER);
                                }
                            } else {
                                AppUtils.showAlertDialog(k(),
                                        a(R.string.fileTooLarge),
                                        a(R.string.fileTooLargeText,
                                                new Object[]{25L}));
                            }
                        } else {
                            Log.e(tag, "couldn't attach file");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null file is ignored, so a URI that cannot be resolved leaves the current attachment
     * unchanged.
     */
    private void setPreviewFile(File file) {
        if (file != null) {
            setImagePath(file.getAbsolutePath());
            setImageFile(file, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Passed on when looking up the icon file for an unsupported file type.
     * @return boolean
     */

    protected abstract boolean wantsThumbnails();

    /**
     * Set the path of the currently attached file.
     * @param path
     */

    protected abstract void setImagePath(String path);

    /**
     * Display a placeholder instead of an image.
     * @param placeholderId
     * @param imageViewScaleType
     */

    protected abstract void showPlaceholder(
            int placeholderId, ImageView.ScaleType imageViewScaleType);

    /**
     * Display an image from a file.
     * @param file
     * @param imageViewScaleType
     */

    protected abstract void setImageFile(File file, ImageView.ScaleType imageViewScaleType);

    /**
     * Display an image from a bitmap.
     * @param thumbnailBitmap
     * @param imageViewScaleType
     */

    protected abstract void setThumbnail(Bitmap thumbnailBitmap,
                                         ImageView.ScaleType imageViewScaleType);

    /**
     * Indicates whether media may be attached.
     * @return boolean
     */

    protected abstract boolean canAttachMedia();

    private android.support.v4.app.h cameraDialog;

    public final void showCameraDialog(boolean editMode) {

        // Without storage permission only the request is made, with request code 9, and the dialog
        // is not shown; the user has to trigger this again once permission is granted.
        if (!AppUtils.isPermissionGranted(k(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            android.support.v4.app.a_2
                    .a(k(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9);
        } else {
            cameraDialog = new CameraDialogFragment();
            Bundle args = new Bundle();
            // editMode is passed under "show_remove".
            args.putBoolean("show_remove", editMode);
            cameraDialog.e(args);
            cameraDialog.a(k().d(), "CameraDialog");
        }
    }

    public final void showReplaceConfirmation() {

        CustomAlertDialog alertDialog = new CustomAlertDialog(k(),
                a(R.string.attachmentReplace), "",
                a(R.string.yes), a(R.string.no));

        // Both buttons close the dialog; only the confirm button goes on to open the camera
        // dialog, with editMode false.
        alertDialog.setButtonListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                switch (v.getId()) {
                    case R.id.alertConfirm:
                        showCameraDialog(false);
                        break;
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public final void onTakePhoto(android.support.v4.app.h dialog) {
        Intent takePictureIntent = CameraDialogFragment.createImageCaptureIntent(k(),
                "images", "tmp_img.jpg");

        // resolveActivity is checked first so nothing is started when no app can handle the
        // intent; the catch covers the gap where the handler disappears before the start.
        if (takePictureIntent != null && takePictureIntent.resolveActivity(
                k().getPackageManager()) != null) {
            try {
                // Request code 2 makes a(...) read the image back from the "images"/"tmp_img.jpg"
                // cache file.
                startActivityForResult(takePictureIntent, 2);
            } catch (ActivityNotFoundException e) {
                Log.e(tag, e.getMessage());
            }
        }
    }

    @Override
    public final void onTakeVideo(android.support.v4.app.h dialog) {
        Intent takePictureIntent = CameraDialogFragment.createVideoCaptureIntent(k());

        if (takePictureIntent != null && takePictureIntent.resolveActivity(
                k().getPackageManager()) != null) {
            try {
                // Request code 4 makes a(...) read the video from the result's data URI.
                startActivityForResult(takePictureIntent, 4);
            } catch (ActivityNotFoundException e) {
                Log.e(tag, e.getMessage());
            }
        }
    }

    @Override
    public final void onAttachPhoto(android.support.v4.app.h dialog) {
        Intent pickIntent = CameraDialogFragment.createPickImageIntent();
        if (pickIntent.resolveActivity(k().getPackageManager()) != null) {
            try {
                startActivityForResult(pickIntent, 1);
            } catch (ActivityNotFoundException e) {
                Log.e(tag, e.getMessage());
            }
        }
    }

    @Override
    public final void onAttachFile(android.support.v4.app.h dialog) {

        Intent fileIntent = ContentTypeUtils.createFilePickerIntent();
        // Wrapping the picker in a chooser lets the user choose which app supplies the files; the
        // result comes back under request code 3.
        Intent chooser = Intent.createChooser(fileIntent, a(R.string.select));

        if (chooser != null && chooser.resolveActivity(k().getPackageManager()) != null) {
            try {
                startActivityForResult(chooser, 3);
            } catch (ActivityNotFoundException e) {
                Log.e(tag, e.getMessage());
            }
        }
    }

    @Override
    public final void onCancel(android.support.v4.app.h dialog) {
        // cameraDialog is only set once showCameraDialog has passed the permission check, so it
        // may still be null here.
        if (cameraDialog != null) {
            cameraDialog.a(false);
        }
    }
}
