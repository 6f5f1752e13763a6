/*
 * An AppCompatAutoCompleteTextView subclass with no behavior of its own. Its three constructors
 * pass straight through, and the two-argument one is the one layout inflation uses.
 */
package bundle.android.views.elements.extendedcomponents;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class AccelaAutocompleteView extends AppCompatAutoCompleteTextView {

    public AccelaAutocompleteView(Context context) {
        super(context);
    }

    public AccelaAutocompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccelaAutocompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
