/*
 * Binds the holder's image field to the request_image view when constructed, failing if that view
 * is missing; unbind clears the field and the target, and a second call throws
 * IllegalStateException.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class AdapterNearbyRequestsGallery$ViewHolder_ViewBinding<T extends AdapterNearbyRequestsGallery.ViewHolder>
  implements Unbinder {
  protected T target;

  public AdapterNearbyRequestsGallery$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRequestImage = Utils.findRequiredViewAsType(source, R.id.request_image, "field 'mRequestImage'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRequestImage = null;

    this.target = null;
  }
}
