package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Shows one glyph of the icon font; its text is an accelicons_* string.
 */
public class AccelaIcon extends AppCompatTextView {

    private static final String FONT_ASSET = "fonts/accelicons.ttf";

    private static Typeface iconFont;

    public AccelaIcon(Context context) {
        super(context);
        init(context);
    }

    public AccelaIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccelaIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (iconFont == null) {
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                // Without the font file the glyphs show in the default font.
                Log.e(AccelaIcon.class.getSimpleName(), "no icon font at " + FONT_ASSET);
                iconFont = Typeface.DEFAULT;
            }
        }
        setTypeface(iconFont);
    }
}
