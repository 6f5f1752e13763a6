/*
 * Builds a dialog fragment that either asks the user to confirm removing an attachment or offers
 * four ways to add one, and forwards the user's choice to the hosting activity through
 * CameraDialogListener. The host is captured in onAttach, which must run before any click, since
 * every click handler calls listener. onCreateDialog picks the confirm form when the arguments
 * carry "show_remove" set to true, and the option list otherwise. The static helpers build the
 * intents the host can start after a callback: photo capture into a cache file shared through a
 * FileProvider, video capture, and picking an image from external media.
 */
package bundle.android.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import bundle.android.adapters.StringListAdapter;
import bundle.android.utils.AppUtils;

import com.wassabi.northmiamibeach.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraDialogFragment extends DialogFragment {
  private static final String TAG = CameraDialogFragment.class.getSimpleName();

  /**
   * Returns null and shows a toast when neither a back nor a front camera is reported, so callers
   * must check for null before starting the intent. The authority is the package name with
   * ".fileprovider" appended, and it must match a provider the app declares, or getUriForFile
   * throws IllegalArgumentException.
   */
  public static Intent createImageCaptureIntent(Context context, String pathname, String filename) {
    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
        || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

      File file = AppUtils.getCacheFile(context, pathname, filename);
      String authority = context.getPackageName() + ".fileprovider";
      Uri photoURI = FileProvider.getUriForFile(context, authority, file);

      // The grant is made before the output extra is set, and the capture app writes the full-size
      // photo to photoURI instead of returning it in the result.
      AppUtils.grantUriPermissionToActivities(context, cameraIntent, photoURI);

      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
      return cameraIntent;
    } else {
      Toast.makeText(context, context.getString(R.string.noCamera),
          Toast.LENGTH_SHORT).show();
      return null;
    }
  }

  /**
   * Uses the same camera check and null return as image capture, but sets no output location, so
   * the capture app chooses where the video goes.
   */
  public static Intent createVideoCaptureIntent(Context context) {
    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
        || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
      return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    } else {
      Toast.makeText(context, context.getString(R.string.noCamera),
          Toast.LENGTH_SHORT).show();
      return null;
    }
  }

  /**
   * Needs no camera check and never returns null.
   */
  public static Intent createPickImageIntent() {
    return new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
  }

  /**
   * The host activity must implement these callbacks, and each one receives this fragment so the
   * host can dismiss it or tell instances apart.
   */
  public interface CameraDialogListener {

    void onAttachmentRemoved(DialogFragment fragment);

    void onTakePhoto(DialogFragment fragment);

    void onTakeVideo(DialogFragment fragment);

    void onAttachPhoto(DialogFragment fragment);

    void onAttachFile(DialogFragment fragment);

    void onCancel(DialogFragment fragment);
  }

  /**
   * Null until onAttach runs; every click handler below dereferences it.
   */
  CameraDialogListener listener;

  /**
   * The cast makes a host that lacks the interface fail at attach time with a descriptive
   * ClassCastException, instead of failing later on a click.
   */
  @Override public final void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      listener = (CameraDialogListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement CameraDialogListener");
    }
  }

  @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog;
    // Missing arguments count as false, so a fragment created without a Bundle shows the option
    // list.
    boolean removal = getArguments() != null && getArguments().getBoolean("show_remove", false);

    if (removal) {
      final CustomAlertDialog alertDialog =
          new CustomAlertDialog(getActivity(), getString(R.string.removeAttachment), "",
              getString(R.string.deleteButton), getString(R.string.cancel));

      // Both buttons share this listener, and either one closes the dialog. Only the confirm id
      // notifies the host, so cancel dismisses without any callback.
      alertDialog.setButtonListeners(new View.OnClickListener() {

        @Override public void onClick(View v) {
          alertDialog.dismiss();

          switch (v.getId()) {
            case R.id.alertConfirm:
              listener.onAttachmentRemoved(CameraDialogFragment.this);
              break;
          }
        }
      });

      dialog = alertDialog;
    } else {
      AlertDialog.Builder builder =
          new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

      // The order of these additions fixes the positions 0 to 3 that the click switch matches. For
      // example, tapping the third row gives which == 2, which calls onAttachPhoto, so reordering
      // the items means reordering the cases.
      List<String> items = new ArrayList<>();

      items.add(getString(R.string.takePhoto));
      items.add(getString(R.string.takeVideo));
      items.add(getString(R.string.attachPhoto));
      items.add(getString(R.string.attachFile));

      StringListAdapter options = new StringListAdapter(items);
      builder.setAdapter(options, new DialogInterface.OnClickListener() {

        @Override public void onClick(DialogInterface dialogInterface, int which) {
          switch (which) {
            case 0:
              listener.onTakePhoto(CameraDialogFragment.this);
              break;
            case 1:
              listener.onTakeVideo(CameraDialogFragment.this);
              break;
            case 2:
              listener.onAttachPhoto(CameraDialogFragment.this);
              break;
            case 3:
              listener.onAttachFile(CameraDialogFragment.this);
              break;
          }
        }
      }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

        // Only the option-list form reports cancellation; the removal form has no matching
        // callback.
        @Override public void onClick(DialogInterface dialog, int id) {
          listener.onCancel(CameraDialogFragment.this);
        }
      });

      dialog = builder.create();
    }

    return dialog;
  }
}
