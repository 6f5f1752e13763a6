/*
 * Static helpers shared across the app's screens for dialogs, snackbars, drawable tinting,
 * permissions, connectivity, cache files, bitmap orientation and text linking, with no state kept
 * between calls beyond the log tag. Dialog helpers build a CustomAlertDialog, attach one click
 * listener that switches on the pressed button's id, and show it immediately. Several helpers read
 * the theme color from PublicStuffApplication and parse it with Color.parseColor, so that color
 * must be a string Color.parseColor accepts. checkConnectionAndRun ties isNetworkConnected to a
 * retry dialog, and checkPlayServices uses canResolveIntent before offering Google's repair
 * dialog.
 */
package bundle.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import bundle.android.PublicStuffApplication;
import bundle.android.utils.SnackbarStyle;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.elements.extendedviews.AccelaIcon;
import bundle.android.views.elements.extendedviews.AccelaTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wassabi.northmiamibeach.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Log tag used by rotateBitmapByExif and getStatusIcon; it is the class's simple name.
     */
    private static final String tag = AppUtils.class.getSimpleName();

    /**
     * Builds the resource name by trimming the code and turning each hyphen into an underscore,
     * e.g. " bus-stop" gives "drawable/widget_bus_stop"; getIdentifier returns 0 when no such
     * drawable exists.
     */
    public static int getWidgetDrawableId(Context context, String codeName){
        String resourcePath = "drawable/widget_" + codeName.trim().replace("-", "_");
        return context.getResources().getIdentifier(resourcePath, "drawable", context.getPackageName());
    }

    public static boolean isPermissionGranted(Context context, String permissionType){
        return (ContextCompat.checkSelfPermission(context, permissionType) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasLocationPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Calls mutate() first, so tinting one drawable does not recolor others loaded from the same
     * resource; on M and later the tint goes through DrawableCompat, earlier versions get an
     * SRC_IN color filter.
     */
    public static void tintDrawable(Drawable drawable, int color){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), color);
        }
        else{
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
    /**
     * An empty address or the literal text "null" (any case) returns defaultWhenNull and ignores
     * city and state; otherwise each usable part is appended with ", ", e.g. ("1 Main St",
     * "Miami", null) gives "1 Main St, Miami".
     */
    public static String joinAddress(String address, String city, String state, String defaultWhenNull){
        if(!TextUtils.isEmpty(address) && !address.equalsIgnoreCase("null")) {
            address = address + (!TextUtils.isEmpty(city) && !city.equalsIgnoreCase("null") ? (", " + city) : "");
            if(!TextUtils.isEmpty(state) && !state.equalsIgnoreCase("null"))
                address += ", " + state;
        }
        else
            address = defaultWhenNull;
        return address;
    }

    /**
     * The style supplies the background color resource (first value), the Snackbar duration
     * (second) and the icon text (third); the stock message text is hidden and replaced by a
     * custom layout.
     */
    public static void showSnackbar(Activity activity, View layout, String message, SnackbarStyle style) {
        Snackbar snackbar = Snackbar.make(layout, message, style.getSecondValue());

        // Get snackbar view
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        // Set snackbar background color
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(layout.getContext(), style.getFirstValue()));

        // Hide the text
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        // INVISIBLE rather than GONE keeps the stock text's space in the layout while the custom
        // view shows the message.
        textView.setVisibility(View.INVISIBLE);

        // Inflate custom layout
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so addView below supplies its layout params.
        @SuppressLint("InflateParams") View snackbarView = layoutInflater.inflate(R.layout.snackbar_layout, null);

        // Configure the view
        AccelaTextView snackTextView = (AccelaTextView) snackbarView.findViewById(R.id.snackbar_message);
        snackTextView.setText(message);

        // Set icon
        AccelaIcon iconView = (AccelaIcon) snackbarView.findViewById(R.id.snackbar_icon);
        iconView.setText(style.getThirdValue());

        // Add view to snackbar layout
        snackbarLayout.addView(snackbarView, 0);
        // The cast requires the snackbar's parent to use FrameLayout params; setting gravity TOP
        // moves the bar to the top of that parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarLayout.setLayoutParams(params);

        snackbar.show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network (for example airplane mode) yields null, which counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Does nothing when context is null; otherwise shows the generic sign-up error through
     * showAlertDialog.
     */
    public static void showSignUpError(Context context) {
        if(context != null) {
            showAlertDialog(context,context.getString(R.string.errorSignUp) ,context.getString(R.string.an_error_occured));
        }
    }

    /**
     * An empty searchStr always matches; when searchStr is longer than str the loop never runs and
     * the result is false.
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        if(searchStr.length() == 0)    {
            return true;
        }
        char lowerStart = Character.toLowerCase(searchStr.charAt(0));
        char upperStart = Character.toUpperCase(searchStr.charAt(0));
        // Scans candidate start positions from the last one back to 0, and only calls the costlier
        // regionMatches where the first character matches in either case, e.g. "Main Street" with
        // "street" tests only positions whose char is 's' or 'S'.
        for (int i = str.length() - searchStr.length(); i >= 0; i--)     {
            char ch = str.charAt(i);
            if (ch != lowerStart && ch != upperStart)
                continue;
            if (str.regionMatches(true, i, searchStr, 0, searchStr.length()))
                return true;
        }
        return false;
    }

    /**
     * Null, empty or whitespace-only strings count as blank.
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().isEmpty());
    }


    /**
     * Single-button dialog: only the confirm button exists, and pressing it dismisses; a null
     * context shows nothing.
     */
    public static void showAlertDialog(Context context,String title, String msg){
        if(context != null) {

            final CustomAlertDialog dialog = new CustomAlertDialog(context, title, msg, context.getString(R.string.OkButton), null);
            dialog.setButtonListeners(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.alertConfirm:
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }
    /**
     * Returns a File under the app's cache directory, creating the subdirectory if needed; the
     * file itself is not created, so callers must write it.
     */
    public static File getCacheFile(Context context, String dirName, String fileName){
        File cacheDirectory = new File(context.getCacheDir(), dirName);
        if(!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return new File(cacheDirectory, fileName);
    }
    /**
     * Uses the same path rule as getCacheFile, which also creates the subdirectory if it is
     * missing, and deletes the file only if present.
     */
    public static void deleteCacheFile(Context context, String dirName, String fileName){
        File image = getCacheFile(context, dirName, fileName);
        if(image.exists()) {
            image.delete();
        }
    }
    /**
     * Rounds up rather than truncating, e.g. 3 dp at density 1.5 is 4.5, returned as 5.
     */
    public static int dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        return (int) Math.ceil(dp*density);
    }

    /**
     * Grants read and write access on the uri to the package of every activity that could handle
     * the intent, so whichever handler opens has access.
     */
    public static void grantUriPermissionToActivities(Context context, Intent intent, Uri uri) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Requires a StateListDrawable background whose state drawables are LayerDrawables holding a
     * GradientDrawable layer with id layerBaseColor. The current layer is colored, then the state
     * is switched to pressed so that state's layer can be fetched and colored too, and finally the
     * state is set to window-focused so the button is not left drawn as pressed.
     */
    public static void applyThemeColor(PublicStuffApplication context, View backgroundButton) {
        StateListDrawable shapeDrawable = (StateListDrawable) backgroundButton.getBackground();
        LayerDrawable l = (LayerDrawable) shapeDrawable.getCurrent();
        GradientDrawable shape = (GradientDrawable) l.findDrawableByLayerId(R.id.layerBaseColor);
        shape.setColor(Color.parseColor(context.getThemeColor()));
        shapeDrawable.setState(new int[]{android.R.attr.state_pressed});
        l = (LayerDrawable) shapeDrawable.getCurrent();
        shape = (GradientDrawable) l.findDrawableByLayerId(R.id.layerBaseColor);
        shape.setColor(Color.parseColor(context.getThemeColor()));
        shapeDrawable.setState(new int[]{android.R.attr.state_window_focused});
    }

    /**
     * Returns the input unchanged for normal or unknown orientations, or when EXIF reading fails.
     * When a transformed copy is made, the input bitmap is recycled, so callers must use only the
     * returned bitmap; if creating the copy runs out of memory, the unrotated input is returned
     * instead.
     */
    public static Bitmap rotateBitmapByExif(File file, Bitmap bitmap) {
        try {
            ExifInterface ei = new ExifInterface(file.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if(orientation == ExifInterface.ORIENTATION_NORMAL)
                return bitmap;
            else {
                Matrix matrix = new Matrix();
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // A -90 degree rotation equals the 270 degree clockwise turn the tag
                        // describes.
                        matrix.setRotate(-90);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        // Rotating 180 then mirroring horizontally produces a vertical flip.
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    default:
                        return bitmap;
                }

                try {
                    // The final true argument enables filtering when the matrix transforms pixels.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                } catch (OutOfMemoryError e) {
                    //Sometimes, images can cause OutOfMemory exceptions
                    if(!TextUtils.isEmpty(e.getMessage()))
                        Log.e(tag, e.getMessage());
                }
            }
        } catch (IOException e) {
            if(!TextUtils.isEmpty(e.getMessage()))
                Log.e(tag, e.getMessage());
        }
        return bitmap;
    }

    /**
     * An empty message falls back to the sign-up error text; the dialog is dismissed before either
     * callback runs, and onCancel may be null while onRetry is required.
     */
    public static void showRetryDialog(Context context, String message, final Runnable onRetry, final Runnable onCancel){
        if(TextUtils.isEmpty(message))
            message = context.getString(R.string.errorSignUp);
        final CustomAlertDialog dialog = new CustomAlertDialog(context, message, "", context.getString(R.string.dialogRetry), context.getString(R.string.cancel));
        dialog.setButtonListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.alertConfirm:
                        onRetry.run();
                        break;
                    case R.id.alertCancel:
                        if (onCancel != null)
                            onCancel.run();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * This is method call that will check connectivity first and run task.
     * It will also display appropriate dialog if something is wrong
     */
    public static void checkConnectionAndRun(final Context context, final Runnable task, final Runnable cancelTask, final boolean closeAcitivtyOnCancel){
        // Offline: shows a non-cancelable dialog so the user must pick retry or cancel; online:
        // runs task at once on the calling thread.
        if (!isNetworkConnected(context)) {
            final CustomAlertDialog dialog = new CustomAlertDialog(context, context.getResources().getString(R.string.dialogNoConnection), context.getResources().getString(R.string.dialogRetry), context.getResources().getString(R.string.cancel));
            dialog.setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.alertConfirm:
                            dialog.dismiss();
                            // Retry calls this method again, so the dialog reappears until the
                            // network is up or the user cancels.
                            checkConnectionAndRun(context, task, cancelTask, closeAcitivtyOnCancel);
                            break;
                        case R.id.alertCancel:
                            dialog.dismiss();
                            if(cancelTask != null)
                                cancelTask.run();
                            // The cast requires context to be an Activity whenever
                            // closeAcitivtyOnCancel is true; cancelTask runs before the activity
                            // finishes.
                            if(closeAcitivtyOnCancel)
                                ((Activity)context).finish();
                            break;
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }else  {
            task.run();
        }
    }

    /**
     * The argument is in seconds and is scaled to milliseconds; the formatted text is cut at its
     * last comma, e.g. "A, B, C" becomes "A, B", and text with no comma is returned whole.
     */
    public static String formatDateTime(long date) {
        String time = new DateFormatter(new Date(date*1000)).toString();
        int last_index = time.lastIndexOf(",");
        if(last_index >= 0)
            time = time.substring(0, time.lastIndexOf(","));
        return time;
    }

    public static void showIssueSubmittedDialog(Context context, int requestNum, String orgInfo, boolean isNewLogin, boolean isThirdparty){
        String content = "";
        // Requires an Activity whose Application is PublicStuffApplication.
        PublicStuffApplication app = (PublicStuffApplication) ((Activity)context).getApplication();
        String userName = "";

        if(app.hasUserName())
            userName = app.getUserName();
        else
            userName = app.getDefaultUserName();

        // A stored user name that is empty or the literal "null" falls back to the default name.
        if (TextUtils.isEmpty(userName) || userName.equalsIgnoreCase("null"))
            userName = app.getDefaultUserName();

        // Third-party submissions, or new logins with no current user id, get the message naming
        // the user; only the latter also gets the anonymous note. Others get the request number
        // prefixed with "#", e.g. 12345 gives "#12345", the form linkifyRequestNumbers matches.
        if(isThirdparty || (app.getCurrentUserId().isEmpty() && isNewLogin)) {
            content = context.getString(R.string.issueSuccessfullySubmittedForeign, userName);
            if(!isThirdparty)
                content += " " +context.getString(R.string.issueSuccessfullySubmittedAnonymous);
        }
        else
            content = context.getString(R.string.issueSuccessfullySubmittedNew, "#"+requestNum);

        // Organization info is appended after a blank line unless empty or the literal "null".
        if(!TextUtils.isEmpty(orgInfo) && !orgInfo.equalsIgnoreCase("null")) {
            content += "\n\n" + orgInfo;
        }
        final CustomAlertDialog dialog = new CustomAlertDialog(context, content, context.getString(R.string.OkButton), null);
        dialog.setButtonListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.alertConfirm:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the location error title with the blank-address message and a single OK button that
     * dismisses.
     */
    public static void showLocationError(Context context) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context, context.getString(R.string.errorFindingLocation), context.getString(R.string.addressBlankError), context.getString(R.string.OkButton), null);
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.alertConfirm:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a two-layer icon: a filled wrench underneath and a status-specific overlay tinted
     * with the theme color. Matching is exact and case-sensitive, and any unlisted status gets the
     * submitted overlay.
     */
    public static Drawable getStatusIcon(Context context, String status) {
        Log.d(tag, "getStatusUpdateIcon() - status = " + status);
        final Resources res  = context.getResources();
        Drawable[] statusIcons = {res.getDrawable(R.drawable.wrench_filled), null};

        switch (status){
            case "submitted":
                statusIcons[1] = res.getDrawable(R.drawable.wrench_submitted);
                break;
            case "received":
                statusIcons[1] = res.getDrawable(R.drawable.wrench_received);
                break;
            case "in progress":
                statusIcons[1] = res.getDrawable(R.drawable.wrench_complete);
                break;
            case "completed":
                statusIcons[1] = res.getDrawable(R.drawable.wrench_filled);
                break;
            default:
                statusIcons[1] = res.getDrawable(R.drawable.wrench_submitted);
                break;
        }
        PublicStuffApplication app = (PublicStuffApplication)context.getApplicationContext();
        tintDrawable(statusIcons[1], Color.parseColor(app.getThemeColor()));
        return new LayerDrawable(statusIcons);
    }

    /**
     * Darkens specified hex color by 20%
     */
    public static int darkenColor(String hexColor){
        int color = Color.parseColor(hexColor);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales HSV value (brightness) by 0.8, e.g. a value of 1.0 becomes 0.8, leaving hue and
        // saturation unchanged.
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Helper for checking device's ability to use Google Play Services. If unavailable, will prompt the user to
     * download and installs, if possible.
     */
    public static boolean checkPlayServices(final Activity context) {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Returns true only when Play Services is present and current; every other path returns
        // false, even when a repair dialog is shown.
        boolean supported = status == ConnectionResult.SUCCESS;

        if (!supported) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                // This Play Store intent is never started here; it only checks whether the store
                // can open the Play Services page before Google's dialog is offered.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.gms"));
                intent.setPackage("com.android.vending");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    // Pre-Lollipop flag used in place of FLAG_ACTIVITY_NEW_DOCUMENT on older
                    // versions.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                }

                if (canResolveIntent(context, intent)) {
                    // The dialog launches the resolution with request code 9000, so its result
                    // comes back to this activity; cancelling the dialog finishes the activity.
                    Dialog dialog = googleApiAvailability.getErrorDialog(context, status,
                            9000,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    context.finish();
                                }
                            });
                    dialog.show();
                } else {
                    // can't use google play services
                    Toast.makeText(context, context.getString(R.string.deviceNotSupported), Toast.LENGTH_LONG).show();
                    context.finish();
                }
            } else {
                // Errors the user cannot resolve end the activity after a toast.
                Toast.makeText(context, context.getString(R.string.deviceNotSupported), Toast.LENGTH_LONG).show();
                context.finish();
            }
        }
        return supported;
    }

    /**
     * Helper to see if given intent can be resolved by the context
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // Flags 0 means no MATCH_DEFAULT_ONLY filter, so any matching activity counts.
        List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(intent, 0);
        return results != null && results.size() > 0;
    }

    public static void linkifyRequestNumbers(TextView tv) {
        // Clears auto-link masks so only the request-number links added below are applied.
        tv.setAutoLinkMask(0);
        Linkify.MatchFilter matchFilter = new Linkify.MatchFilter() {
            @Override
            public final boolean acceptMatch(CharSequence s, int start, int end) {
                // Subtracts one for the leading '#', so only 5 to 7 digits link, e.g. "#12345" (6
                // chars, 5 digits) links while "#1234" does not.
                int length = s.subSequence(start, end).length() - 1;
                return length >= 5 && length <= 7;
            }
        };
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public final String transformUrl(Matcher match, String url) {
                // Uses only the digits, so "#12345" links to the scheme prefix followed by
                // "12345".
                return match.group(1);
            }
        };
        Pattern pattern = Pattern.compile("#(\\d+)");
        Context context = tv.getContext();
        String scheme = context.getString(R.string.app_scheme) + "://" + context.getPackageName();

        Linkify.addLinks(tv, pattern, scheme + "/requests/show/", matchFilter, transformFilter);
    }

    /**
     * Does nothing if either argument is null; the keyboard is hidden using the window token of
     * the given view.
     */
    public static void hideKeyboard(Context context, View editText) {
        //Hide Keyboard
        if (context != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns the app name defined in AndroidManifest
     */
    public static String getAppName(Context context){
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the manifest gives the label as literal text, in which case
        // nonLocalizedLabel is used instead of a string resource.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
