/*
 * Links the activity feed fragment's view fields and its add-comment click handler to views in an
 * inflated layout, and undoes that in unbind. The constructor finds each view by id and sets a
 * click listener on addCommentLinearLayout that calls showCommentBar. unbind nulls the fields,
 * removes the listener and clears target, so it can run only once.
 */
package bundle.android.views.activities.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;
import bundle.android.views.elements.extendedviews.AdapterLinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentRequestDetailsActivityFeed_ViewBinding<T extends FragmentRequestDetailsActivityFeed>
        implements Unbinder {

    protected T target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View addCommentLayout;

    public FragmentRequestDetailsActivityFeed_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is missing from source or the
        // view has another type.
        target.mActivityFeedListView = Utils.findRequiredViewAsType(source, R.id.activityFeedListView, "field 'mActivityFeedListView'", AdapterLinearLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ImageView.class);
        target.addCommentConstraintLayout = Utils.findRequiredViewAsType(source, R.id.addCommentConstraintLayout, "field 'addCommentConstraintLayout'", ConstraintLayout.class);
        target.addCommentIcon = Utils.findRequiredViewAsType(source, R.id.addComment_add_icon, "field 'addCommentIcon'", AccelaIcon.class);
        target.addCommentText = Utils.findRequiredViewAsType(source, R.id.addComment_add_icon_text, "field 'addCommentText'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.addCommentLinearLayout, "method 'showCommentBar'");
        addCommentLayout = view;

        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
        // showCommentBar twice.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    target.showCommentBar();
                }
            });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mActivityFeedListView = null;
        target.mProgress = null;
        target.addCommentConstraintLayout = null;
        target.addCommentIcon = null;
        target.addCommentText = null;

        addCommentLayout.setOnClickListener(null);
        this.addCommentLayout = null;

        this.target = null;
    }
}
