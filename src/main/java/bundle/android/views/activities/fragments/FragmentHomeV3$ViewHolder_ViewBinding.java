/*
 * Fills the list-view field of a FragmentHomeV3.ViewHolder, or of any subtype allowed by the
 * generic bound, and nulls it on unbind. A second unbind throws because the target is cleared on
 * the first call.
 */
package bundle.android.views.activities.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.wassabi.northmiamibeach.R;

public class FragmentHomeV3$ViewHolder_ViewBinding<T extends FragmentHomeV3.ViewHolder> implements
    Unbinder {
  protected T target;

  public FragmentHomeV3$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The list is cast to ParallaxListView so the holder can add parallax headers.
    target.mWidgetsListView = Utils.findRequiredViewAsType(source, R.id.widgetsListView, "field 'mWidgetsListView'", ParallaxListView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWidgetsListView = null;
  }
}
