/*
 * Generated ButterKnife binding that fills the label, body and sub-body TextViews of one
 * FragmentNewRequestSummary.SectionViewHolder. It takes them from that section's root view. unbind
 * nulls the three fields and throws on a second call.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestSummary$SectionViewHolder_ViewBinding<T extends FragmentNewRequestSummary.SectionViewHolder> implements Unbinder {
    protected T target;

    public FragmentNewRequestSummary$SectionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The ids are searched only within the given source view, so each section gets its own
        // three TextViews.
        target.sectionLabel = Utils.findRequiredViewAsType(source, R.id.sectionLabel, "field 'sectionLabel'", TextView.class);
        target.sectionBodyText = Utils.findRequiredViewAsType(source, R.id.sectionBodyText, "field 'sectionBodyText'", TextView.class);
        target.sectionSubBodyText = Utils.findRequiredViewAsType(source, R.id.sectionSubBodyText, "field 'sectionSubBodyText'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.sectionLabel = null;
        target.sectionBodyText = null;
        target.sectionSubBodyText = null;
        this.target = null;
    }
}
