/*
 * Links the image slider ViewHolder's address overlay, address text, ViewPager and paging text to
 * views found by id in a source view, and clears them again in unbind. A lookup throws when its
 * view is missing or has the wrong type. unbind throws if it runs a second time, because the first
 * call clears target.
 */
package bundle.android.views.activities.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentRequestDetailsImageSlider$ViewHolder_ViewBinding<T extends FragmentRequestDetailsImageSlider.ViewHolder>
        implements Unbinder {

    protected T target;

    public FragmentRequestDetailsImageSlider$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when the lookup fails.
        target.mAddressOverlay = Utils.findRequiredViewAsType(source, R.id.addressOverlay, "field 'mAddressOverlay'", RelativeLayout.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mImageSlider = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'mImageSlider'", ViewPager.class);
        target.mPaging = Utils.findRequiredViewAsType(source, R.id.paging, "field 'mPaging'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mAddressOverlay = null;
        target.mAddress = null;
        target.mImageSlider = null;
        target.mPaging = null;

        this.target = null;
    }
}
