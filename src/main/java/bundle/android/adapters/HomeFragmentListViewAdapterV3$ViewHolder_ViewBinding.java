/*
 * Connects each view field of the home list row holder to the view with the matching id in the
 * inflated row, and clears those fields again on unbind. The constructor fills the holder's fields
 * from the source view. Unbind then nulls the same fields and the stored target, so the stored
 * target tells whether bindings are live. Because of that, a second unbind throws.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class HomeFragmentListViewAdapterV3$ViewHolder_ViewBinding<T extends HomeFragmentListViewAdapterV3.ViewHolder>
    implements Unbinder {
    /**
     * Holder whose fields this binding fills. Unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    public HomeFragmentListViewAdapterV3$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name goes into the exception raised when the id is missing from the
        // source view or the view found is not of the requested type.
        target.mButtonImageView = Utils.findRequiredViewAsType(source, R.id.buttonImageView, "field 'mButtonImageView'",
            AccelaIcon.class);
        target.mButtonText = Utils.findRequiredViewAsType(source, R.id.buttonText, "field 'mButtonText'", TextView.class);
        target.mNewRequestButtonLinearLayout = Utils.findRequiredViewAsType(source, R.id.newRequestButtonLinearLayout,
            "field 'mNewRequestButtonLinearLayout'", LinearLayout.class);
        // The gradient and divider are only shown or hidden, so they are looked up as plain View
        // without a type check.
        target.mGradientTop = Utils.findRequiredView(source, R.id.gradientTop, "field 'mGradientTop'");
        target.mDivider = Utils.findRequiredView(source, R.id.home_list_divider, "field 'mDivider'");
        target.mWidgetIcon = Utils.findRequiredViewAsType(source, R.id.widgetImage, "field 'mWidgetIcon'", AccelaIcon.class);
        target.mWidgetText = Utils.findRequiredViewAsType(source, R.id.widgetText, "field 'mWidgetText'", TextView.class);
        target.mWidgetSubText = Utils.findRequiredViewAsType(source, R.id.widgetSubText, "field 'mWidgetSubText'", TextView.class);
        target.mLowerLayout = Utils.findRequiredViewAsType(source, R.id.lowerLayout, "field 'mLowerLayout'",
            RelativeLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mButtonImageView = null;
        target.mButtonText = null;
        target.mNewRequestButtonLinearLayout = null;
        target.mGradientTop = null;
        target.mDivider = null;
        target.mWidgetIcon = null;
        target.mWidgetText = null;
        target.mWidgetSubText = null;
        target.mLowerLayout = null;

        this.target = null;
    }
}
