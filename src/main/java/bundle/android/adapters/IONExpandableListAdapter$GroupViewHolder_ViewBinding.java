/*
 * Fills the group row holder's indicator icon and title text from the inflated row, and nulls both
 * on unbind. The target reference is cleared last, so a second unbind finds it null and throws.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class IONExpandableListAdapter$GroupViewHolder_ViewBinding<T extends IONExpandableListAdapter.GroupViewHolder>
    implements Unbinder {
    protected T target;

    public IONExpandableListAdapter$GroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the row lacks that id or holds a
        // different view type.
        target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'",
            AccelaIcon.class);
        target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'",
            TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.groupIndicator = null;
        target.categoryTitle = null;

        this.target = null;
    }
}
