/*
 * Opens URLs in a Chrome Custom Tab styled with the app's theme colour, slide animations, a
 * back-arrow close button and a share action. openInCustomTab first calls isCustomTabsAvailable,
 * whose answer is computed once and kept in a static field for the rest of the process. It returns
 * false whenever no tab could be shown, so the caller can open the URL another way.
 */
package bundle.android.utils.customtabs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.util.Log;

import bundle.android.PublicStuffApplication;

import com.wassabi.northmiamibeach.R;

import java.util.List;

public class CustomTabsHelper {

    /**
     * Null until the first availability check; after that the answer is not recomputed, so Chrome
     * being installed or removed later in the process goes unnoticed.
     */
    private static Boolean availabilityCache;
    private static final String LOG_TAG = CustomTabsHelper.class.getSimpleName();

    public static boolean isCustomTabsAvailable(Context context) {
        if (availabilityCache != null) {
            return availabilityCache;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                Intent customTabChromePackage = new Intent("android.support.customtabs.action.CustomTabsService");
                customTabChromePackage.setPackage("com.android.chrome");
                // Available means at least one service in the com.android.chrome package handles
                // the Custom Tabs service action.
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(customTabChromePackage, 0);
                availabilityCache = (resolveInfos == null || resolveInfos.isEmpty()) ? false : true;
            } else {
                availabilityCache = false;
            }

            return availabilityCache;
        }
    }

    public static boolean openInCustomTab(Activity context, String url) {
        if (!isCustomTabsAvailable(context)) {
            return false;
        } else {
            // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
            // valid colour.
            int toolbarColor = Color.parseColor(((PublicStuffApplication) context.getApplication()).getThemeColor()); //Toolbar Color

            CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
            customTabsIntent.setToolbarColor(toolbarColor);
            customTabsIntent.setShowTitle(true); //Show title

            /**
             * Open and exit transitions
             */
            customTabsIntent.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
            // The exit uses the platform's own slide animations, running in the opposite direction
            // to the start animations.
            customTabsIntent.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            /**
             * Close Button Image (arrow back)
             */
            int backBtnId = R.drawable.ic_arrow_back_white_24dp;

            Bitmap backBtn = BitmapFactory.decodeResource(context.getResources(), backBtnId);
            customTabsIntent.setCloseButtonIcon(backBtn);

            // share button icon
            Bitmap shareBtnBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_white_24dp);

            // on share button click: send the url as plain text
            String shareText = context.getString(R.string.shareURL);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.setType("text/plain");
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // reused with its extras replaced, so the share button sends the latest URL.
            PendingIntent shareBtnPendingIntent = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The final false turns off tinting of the share icon.
            customTabsIntent.setActionButton(shareBtnBmp, shareText, shareBtnPendingIntent, false);
            CustomTabsIntent customTabIntent = customTabsIntent.build();

            try {
                // start custom tabs activity
                customTabIntent.launchUrl(context, Uri.parse(url));
                return true;

            } catch (ActivityNotFoundException e) {
                // Reached when no activity can handle the launch; false tells the caller that
                // nothing was opened.
                Log.e(LOG_TAG, e.getMessage());
                return false;

            }
        }
    }
}
