/*
 * A text view with no behaviour of its own; its three constructors only hand their arguments to
 * the compat text view, so the glyph and its styling come from the text and layout attributes.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows one icon glyph; its text is an accelicons_* string.
 */
public class AccelaIcon extends AppCompatTextView {

    public AccelaIcon(Context context) {
        super(context);
    }

    public AccelaIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccelaIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
