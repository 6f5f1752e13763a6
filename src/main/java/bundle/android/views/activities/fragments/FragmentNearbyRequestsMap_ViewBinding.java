/*
 * Generated ButterKnife binding for FragmentNearbyRequestsMap that looks up the main layout and
 * the centered map icon in the inflated view and stores them on the fragment. It routes debounced
 * taps on the icon to onMapCenterClicked. unbind reverses all of this and can run only once per
 * binding.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNearbyRequestsMap_ViewBinding<T extends FragmentNearbyRequestsMap> implements Unbinder {

    protected T target;
    /**
     * Keeps the icon view so that unbind can still detach its click listener after the fragment's
     * own field has been set to null.
     */
    private View mapCenteredIconView;

    public FragmentNearbyRequestsMap_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", RelativeLayout.class);
        // The description string only appears in the error ButterKnife raises when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.map_centered_icon, "field 'mapCenteredIcon' and method 'onMapCenterClicked'");
        target.mapCenteredIcon = Utils.castView(view, R.id.map_centered_icon, "field 'mapCenteredIcon'", AccelaIcon.class);
        this.mapCenteredIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onMapCenterClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mMainLayout = null;
        target.mapCenteredIcon = null;
        // Clearing the listener drops the anonymous listener's captured reference to the fragment.
        this.mapCenteredIconView.setOnClickListener(null);
        this.mapCenteredIconView = null;
        this.target = null;
    }
}
