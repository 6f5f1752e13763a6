/*
 * Links the status bar ViewHolder's four stage icons and four stage labels to views found by id in
 * the inflated layout, and clears them again in unbind. The ViewHolder constructor in
 * FragmentRequestDetailsStatusBar reaches this class through ButterKnife.bind, which locates it by
 * the nested class name followed by _ViewBinding. Every lookup must succeed, or the constructor
 * throws and no ViewHolder is made.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentRequestDetailsStatusBar$ViewHolder_ViewBinding<T extends FragmentRequestDetailsStatusBar.ViewHolder>
        implements Unbinder {

    protected T target;

    public FragmentRequestDetailsStatusBar$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when the id is absent or the view is not
        // the expected type.
        target.mImgSubmitted = Utils.findRequiredViewAsType(source, R.id.imgSubmitted, "field 'mImgSubmitted'", ImageView.class);
        target.mImgReceived = Utils.findRequiredViewAsType(source, R.id.imgReceived, "field 'mImgReceived'", ImageView.class);
        target.mImgInProgress = Utils.findRequiredViewAsType(source, R.id.imgInProgress, "field 'mImgInProgress'", ImageView.class);
        target.mImgCompleted = Utils.findRequiredViewAsType(source, R.id.imgCompleted, "field 'mImgCompleted'", ImageView.class);
        target.mTextSubmitted = Utils.findRequiredViewAsType(source, R.id.textSubmitted, "field 'mTextSubmitted'", TextView.class);
        target.mTextReceived = Utils.findRequiredViewAsType(source, R.id.textReceived, "field 'mTextReceived'", TextView.class);
        target.mTextInProgress = Utils.findRequiredViewAsType(source, R.id.textInProgress, "field 'mTextInProgress'", TextView.class);
        target.mTextCompleted = Utils.findRequiredViewAsType(source, R.id.textCompleted, "field 'mTextCompleted'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // Clearing target at the end of unbind is what makes a repeated call throw here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mImgSubmitted = null;
        target.mImgReceived = null;
        target.mImgInProgress = null;
        target.mImgCompleted = null;
        target.mTextSubmitted = null;
        target.mTextReceived = null;
        target.mTextInProgress = null;
        target.mTextCompleted = null;

        this.target = null;
    }
}
