/*
 * An edit text with no behaviour of its own: each of its three constructors passes its arguments
 * unchanged to the matching constructor of the compat edit text.
 */
package bundle.android.views.elements.extendedcomponents;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class AccelaInputView extends AppCompatEditText {

    public AccelaInputView(Context context) {
        super(context);
    }

    public AccelaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccelaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
