/*
 * Binds the holder's text field to the row's built-in text1 view when constructed, failing if that
 * view is absent; unbind clears the field and the held target, so a second unbind throws.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdapterNearbyRequestsFilters$ViewHolder_ViewBinding<T extends AdapterNearbyRequestsFilters.ViewHolder>
  implements Unbinder {
  protected T target;

  public AdapterNearbyRequestsFilters$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mItem = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mItem'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItem = null;

    this.target = null;
  }
}
