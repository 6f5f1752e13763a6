/*
 * Fills the four view fields of the category child row holder from the inflated row and clears
 * them on unbind. The stored target is set by the constructor and nulled by unbind, so calling
 * unbind twice throws.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.IONCategoryChipView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.plumillonforge.android.chipview.ChipView;
import com.wassabi.northmiamibeach.R;

public class IONExpandableListAdapter$ChildViewHolder_ViewBinding<T extends IONExpandableListAdapter.ChildViewHolder>
    implements Unbinder {
    protected T target;

    public IONExpandableListAdapter$ChildViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.categoryDescription = Utils.findRequiredViewAsType(source, R.id.category_description,
            "field 'categoryDescription'", TextView.class);
        target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'subscribe'",
            IONCategoryChipView.class);
        target.chipView = Utils.findRequiredViewAsType(source, R.id.chip_view, "field 'chipView'", ChipView.class);
        // The divider is only shown or hidden, so it is looked up as a plain View without a type
        // check.
        target.childDivider = Utils.findRequiredView(source, R.id.child_divider, "field 'childDivider'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.categoryDescription = null;
        target.subscribe = null;
        target.chipView = null;
        target.childDivider = null;

        // Nulling the target is what makes any later unbind call fail.
        this.target = null;
    }
}
