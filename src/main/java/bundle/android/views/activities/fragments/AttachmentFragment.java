/*
 * Lets a subclass attach a photo, video or file and leaves the display to the abstract methods it
 * must implement. showCameraDialog opens a choice dialog, and each of its callbacks starts a
 * camera, gallery or file-picker activity under its own request code. onActivityResult maps that
 * code back to how the result is read: 1 is a gallery image, 2 a camera image, 3 picked files and
 * 4 a camera video. Images go through setImagePath and setImageFile, videos get a generated
 * thumbnail or a placeholder, and files are previewed when their MIME type is supported or shown
 * as a type icon otherwise. Videos and files that fail the size check raise an alert instead of
 * being attached.
 */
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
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

    /**
     * Declared final, so subclasses cannot reroute results; they only receive them through the
     * abstract display methods.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed activity leaves the current attachment untouched, and data may be
        // null in that case, so nothing below may run.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Shared by the video and file branches; each branch assigns them before reading them.
        File file;
        String path;
        String mimeType;

        switch (requestCode) {

            /** Gallery image */
            case 1:
                // The picked image's URI comes back in data; if it cannot be resolved to a file,
                // setPreviewFile ignores the null and nothing changes.
                setPreviewFile(ContentTypeUtils.getFileFromUri(getActivity(), data.getData()));
                break;

            /** Camera image */
            case 2:
                // The capture result carries no image; the photo is read from the cache file that
                // onTakePhoto passed to the camera intent, so both places must use the same
                // "images" and "tmp_img.jpg" names.
                setPreviewFile(AppUtils.getCacheFile(getActivity(), "images", "tmp_img.jpg"));
                break;

            /** Camera video */
            case 4:
                Uri videoUri = data.getData();
                // Unlike the photo branch, the video is located through the URI the camera returns
                // in data.
                file = ContentTypeUtils.getFileFromUri(getActivity(), videoUri);

                if (file != null) {
                    // The size check runs before setImagePath, so a video that is too large never
                    // replaces the previous attachment.
                    if (ContentTypeUtils.isWithinSizeLimit(file)) {
                        path = file.getAbsolutePath();
                        setImagePath(path);
                        // The thumbnail is decoded from the video file at MINI_KIND size and can
                        // come back null, which falls through to the placeholder below.
                        Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Video.Thumbnails.MINI_KIND);

                        if (videoThumb != null) {
                            setThumbnail(videoThumb, ImageView.ScaleType.CENTER_CROP);
                        } else {
                            showPlaceholder(R.drawable.videoplaceholder,
                                    ImageView.ScaleType.FIT_CENTER);
                        }
                    } else {
                        // The number 25 is passed as the format argument of the fileTooLargeText
                        // string.
                        AppUtils.showAlertDialog(getActivity(),
                                getString(R.string.fileTooLarge),
                                getString(R.string.fileTooLargeText,
                                        new Object[]{25L}));
                    }
                } else {
                    Log.e(logTag, "couldn't attach video");
                }
                break;

            /** Attached files */
            case 3:

                // there might be more than one file
                List<Uri> uriList = ContentTypeUtils.getUrisFromIntent(data);

                // A result with no URIs does nothing, not even an alert.
                if (uriList != null && !uriList.isEmpty()) {
                    // Each URI is handled in turn, and each accepted file calls setImagePath, so
                    // the last accepted one becomes the attachment. For example, with three files
                    // where the second is too large, the first is shown, an alert appears for the
                    // second, and the third replaces the first.
                    for (Uri uri : uriList) {
                        file = ContentTypeUtils.getFileFromUri(getActivity(), uri);

                        if (file != null) {
                            if (ContentTypeUtils.isWithinSizeLimit(file)) {
                                path = file.getAbsolutePath();
                                mimeType = FileMimeResolver.getMimeType(file);

                                // An empty MIME type takes the icon branch even if the file could
                                // be displayed, and getContentTypeIcon then receives that empty
                                // value.
                                if (!TextUtils.isEmpty(mimeType) &&
                                        ContentTypeUtils.isSupportedMimeType(mimeType)) {
                                    setPreviewFile(file);
                                } else {
                                    // The path is still recorded, so an unsupported file stays
                                    // attached and only its preview is an icon.
                                    setImagePath(path);
                                    showPlaceholder(
                                            ContentTypeUtils.getContentTypeIcon(mimeType,
                                                    wantsThumbnails()),
                                            ImageView.ScaleType.FIT_CENTER);
                                }
                            } else {
                                AppUtils.showAlertDialog(getActivity(),
                                        getString(R.string.fileTooLarge),
                                        getString(R.string.fileTooLargeText,
                                                new Object[]{25L}));
                            }
                        } else {
                            Log.e(logTag, "couldn't attach file");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores a null file; otherwise it sets the path and the image together so the two cannot
     * disagree.
     */
    private void setPreviewFile(File file) {
        if (file != null) {
            setImagePath(file.getAbsolutePath());
            setImageFile(file, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Passed on when looking up the icon for an unsupported file type.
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

    /**
     * Holds the most recently shown choice dialog so onCancel can dismiss it; it stays null until
     * showCameraDialog first gets past the permission check.
     */
    private DialogFragment cameraDialog;

    /**
     * editMode becomes the dialog's "show_remove" argument.
     */
    public final void showCameraDialog(boolean editMode) {

        // Without storage permission only the request is made, with request code 9, and the dialog
        // is not shown; the user has to trigger this again once permission is granted. From
        // Android 10 the cache files and pickers need no storage permission, and from Android 13
        // it is never granted.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q
                && !AppUtils.isPermissionGranted(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat
                    .requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9);
        } else {
            // A new dialog is created on every call, and the field is repointed to it.
            cameraDialog = new CameraDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean("show_remove", editMode);
            cameraDialog.setArguments(args);
            cameraDialog.show(getActivity().getSupportFragmentManager(), "CameraDialog");
        }
    }

    /**
     * Asks before replacing an existing attachment; a yes reopens the choice dialog without the
     * remove option.
     */
    public final void showReplaceConfirmation() {

        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(),
                getString(R.string.attachmentReplace), "",
                getString(R.string.yes), getString(R.string.no));

        alertDialog.setButtonListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons close the dialog, and only the confirm button goes on to open the
                // choice dialog.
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
    public final void onTakePhoto(DialogFragment dialog) {
        // The intent can be null, which the check below treats the same as having no camera app.
        Intent takePictureIntent = CameraDialogFragment.createImageCaptureIntent(getActivity(),
                "images", "tmp_img.jpg");

        // resolveActivity avoids starting an intent that no installed app handles; the catch still
        // covers an app that disappears in between.
        if (takePictureIntent != null && takePictureIntent.resolveActivity(
                getActivity().getPackageManager()) != null) {
            try {
                // Request code 2 makes onActivityResult read the image back from the
                // "images"/"tmp_img.jpg" cache file.
                startActivityForResult(takePictureIntent, 2);
            } catch (ActivityNotFoundException e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    @Override
    public final void onTakeVideo(DialogFragment dialog) {
        // No output file is given here, which is why the video branch of onActivityResult reads
        // data instead of a cache file.
        Intent takeVideoIntent = CameraDialogFragment.createVideoCaptureIntent(getActivity());

        if (takeVideoIntent != null && takeVideoIntent.resolveActivity(
                getActivity().getPackageManager()) != null) {
            try {
                // Request code 4 makes onActivityResult read the video from the result's data
                // URI.
                startActivityForResult(takeVideoIntent, 4);
            } catch (ActivityNotFoundException e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    @Override
    public final void onAttachPhoto(DialogFragment dialog) {
        // Request code 1 routes the picked image to the gallery branch, which reads the image from
        // the URI in data.
        Intent pickIntent = CameraDialogFragment.createPickImageIntent();
        if (pickIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                startActivityForResult(pickIntent, 1);
            } catch (ActivityNotFoundException e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    @Override
    public final void onAttachFile(DialogFragment dialog) {

        Intent fileIntent = ContentTypeUtils.createFilePickerIntent();
        // The picker is wrapped in a chooser titled with the select string; request code 3 sends
        // the result to the branch that accepts several URIs.
        Intent chooser = Intent.createChooser(fileIntent, getString(R.string.select));

        if (chooser != null
                && chooser.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                startActivityForResult(chooser, 3);
            } catch (ActivityNotFoundException e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    @Override
    public final void onCancel(DialogFragment dialog) {
        // Dismisses only the last dialog created by showCameraDialog; if none was ever shown there
        // is nothing to close.
        if (cameraDialog != null) {
            cameraDialog.dismiss();
        }
    }
}
