/*
 * Generated ButterKnife binding that sets FragmentProfile's root LinearLayout from the inflated
 * view. unbind clears it and the target, and fails if it is called twice.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentProfile_ViewBinding implements Unbinder {
    private FragmentProfile target;

    public FragmentProfile_ViewBinding(FragmentProfile target, View source) {
        this.target = target;

        // Fails with a message naming the field if the layout lacks the id or the view is not a
        // LinearLayout.
        target.profileRootLayout = Utils.findRequiredViewAsType(source, R.id.profile_root_layout, "field 'profileRootLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        FragmentProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.profileRootLayout = null;
        this.target = null;
    }
}
