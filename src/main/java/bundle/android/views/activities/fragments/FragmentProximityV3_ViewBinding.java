/*
 * Connects FragmentProximityV3 to its layout. The constructor looks up the main FrameLayout and
 * the endless list view in the inflated view and stores them in the fragment's fields. unbind
 * nulls those fields and the target, and a second unbind throws IllegalStateException.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.yasevich.endlessrecyclerview.EndlessRecyclerView;
import com.wassabi.northmiamibeach.R;

public class FragmentProximityV3_ViewBinding<T extends FragmentProximityV3> implements Unbinder {
	protected T target;

	public FragmentProximityV3_ViewBinding(T target, View view) {
		this.target = target;
		// findRequiredViewAsType fails when the id is missing from the layout or the view has
		// another type.
		target.mMainLayout = Utils.findRequiredViewAsType(view, R.id.mainLayout, "field \'mMainLayout\'", FrameLayout.class);
		target.mRequestsListView = Utils.findRequiredViewAsType(view, R.id.requestsListView, "field \'mRequestsListView\'", EndlessRecyclerView
				.class);
	}

	@Override
	public final void unbind() {
		if (this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target.mMainLayout = null;
		this.target.mRequestsListView = null;

		this.target = null;
	}
}
