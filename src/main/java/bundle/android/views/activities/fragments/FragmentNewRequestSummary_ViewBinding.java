/*
 * Generated ButterKnife binding that stores the two section views of FragmentNewRequestSummary. It
 * sends debounced taps on the type section to onRequestTypeChange and on the location section to
 * onLocationClicked. unbind removes both listeners, nulls the fields and throws if called a second
 * time.
 */
package bundle.android.views.activities.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestSummary_ViewBinding<T extends FragmentNewRequestSummary> implements Unbinder {
    protected T target;
    private View issueTypeSectionView;
    private View issueLocationSectionView;

    public FragmentNewRequestSummary_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The section is kept as a plain View; its own TextViews are bound separately through
        // SectionViewHolder.
        view = Utils.findRequiredView(source, R.id.issueTypeSection, "field 'issueTypeSection' and method 'onRequestTypeChange'");
        target.issueTypeSection = view;
        // Each view is also held here so its listener can be removed in unbind after the fragment
        // field is cleared.
        this.issueTypeSectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onRequestTypeChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.issueLocationSection, "field 'issueLocationSection' and method 'onLocationClicked'");
        target.issueLocationSection = view;
        this.issueLocationSectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onLocationClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.issueTypeSection = null;
        target.issueLocationSection = null;
        // Detaching both listeners drops the anonymous classes' references to the fragment.
        this.issueTypeSectionView.setOnClickListener(null);
        this.issueTypeSectionView = null;
        this.issueLocationSectionView.setOnClickListener(null);
        this.issueLocationSectionView = null;
        this.target = null;
    }
}
