/*
 * Reads the city's theme colour string from the application, parses it with Color.parseColor and
 * applies it as a background tint, a text colour or a switch tint. Every other public method only
 * delegates to applyThemeColor, applyTextColor or applySwitchTint, so a change to one of these
 * reaches its aliases. The string is parsed again on each call, and Color.parseColor throws
 * IllegalArgumentException for text it cannot read.
 */
package bundle.android.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;

/**
 * Gives views the city's theme colour.
 */
public final class ViewUtils {

    /**
     * A ColorStateList takes the first matching entry, so the checked set must come first; the
     * empty set matches every other state and pairs with the off colours.
     */
    private static final int[][] CHECKED_STATES = {
            new int[]{android.R.attr.state_checked},
            new int[]{}
    };

    private static final int THUMB_OFF = 0xFFECECEC;
    /**
     * Colours are ARGB, so the off track is black with alpha 0x4D, 77 of 255, roughly 30 percent
     * opacity.
     */
    private static final int TRACK_OFF = 0x4D000000;

    private ViewUtils() {
    }

    /**
     * Tints the view's background drawable with the theme colour; the drawable decides whether that
     * fills the button or only draws its outline.
     */
    public static void applyThemeColor(View view, PublicStuffApplication application) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(Color.parseColor(application.getThemeColor())));
    }

    public static void applyButtonTint(View view, PublicStuffApplication application) {
        applyThemeColor(view, application);
    }

    public static void applyTheme(View view, PublicStuffApplication application) {
        applyThemeColor(view, application);
    }

    /**
     * Colours the text with the theme colour.
     */
    public static void applyTextColor(Context context, TextView textView) {
        // The application context must be a PublicStuffApplication, or this cast throws.
        PublicStuffApplication application = (PublicStuffApplication) context.getApplicationContext();
        textView.setTextColor(Color.parseColor(application.getThemeColor()));
    }

    public static void applyTextStyle(Context context, TextView textView) {
        applyTextColor(context, textView);
    }

    /**
     * Switches that are on show the theme colour; switches that are off keep a neutral grey.
     */
    public static void applySwitchTint(PublicStuffApplication application, SwitchCompat... switches) {
        int color = Color.parseColor(application.getThemeColor());
        ColorStateList thumb = new ColorStateList(CHECKED_STATES, new int[]{color, THUMB_OFF});
        // The on track keeps the theme colour but takes the off track's 0x4D alpha, so a theme of
        // 0xFF2196F3 gives a track of 0x4D2196F3.
        ColorStateList track = new ColorStateList(CHECKED_STATES, new int[]{ColorUtils.setAlphaComponent(color, 0x4D), TRACK_OFF});
        // Both ColorStateList objects are shared by every switch passed in; an empty argument list
        // changes nothing.
        for (SwitchCompat switchCompat : switches) {
            switchCompat.setThumbTintList(thumb);
            switchCompat.setTrackTintList(track);
        }
    }

    public static void tintSwitches(PublicStuffApplication application, SwitchCompat[] switches) {
        applySwitchTint(application, switches);
    }

    public static void applyStyle(PublicStuffApplication application, SwitchCompat[] switches) {
        applySwitchTint(application, switches);
    }

    public static void applyThemeToViews(PublicStuffApplication application, SwitchCompat[] switches) {
        applySwitchTint(application, switches);
    }
}
