/*
 * A text view with no behaviour of its own: each of its three constructors passes its arguments
 * unchanged to the matching constructor of the compat text view.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AccelaTextView extends AppCompatTextView {

    public AccelaTextView(Context context) {
        super(context);
    }

    public AccelaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccelaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
