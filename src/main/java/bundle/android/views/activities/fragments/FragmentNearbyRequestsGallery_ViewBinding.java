/*
 * Fills the fragment's two view fields by id from the inflated layout, checking each view's type,
 * and sets them back to null on unbind.
 */
package bundle.android.views.activities.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNearbyRequestsGallery_ViewBinding<T extends FragmentNearbyRequestsGallery> implements Unbinder {
  protected T target;

  public FragmentNearbyRequestsGallery_ViewBinding(T target, View source)
  {
    this.target = target;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", FrameLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.galleryGridView, "field 'mGridView'", RecyclerView.class);
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of clearing it again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mMainLayout = null;
    target.mGridView = null;
    this.target = null;
  }
}
