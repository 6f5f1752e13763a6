/*
 * Finds the overlay's recycler view by id in the source view and stores it in the target. Unbind
 * nulls it and the target, so a second unbind throws.
 */
package bundle.android.views.activities.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNearbyRequestsMapOverlay_ViewBinding<T extends FragmentNearbyRequestsMapOverlay> implements Unbinder {
  protected T target;

  public FragmentNearbyRequestsMapOverlay_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, labelled by the quoted field name.
    target.mapOverlayRecyclerView = Utils.findRequiredViewAsType(source, R.id.mapOverlayRecyclerView, "field 'mapOverlayRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapOverlayRecyclerView = null;

    this.target = null;
  }
}
