/*
 * Binds the holder's city-name text and selection icon to the cityName and isSelected views when
 * constructed, failing if either is missing or of another type. unbind clears both fields and the
 * target, and it throws if called again after clearing.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CitiesListViewAdapter$ViewHolder_ViewBinding<T extends CitiesListViewAdapter.ViewHolder>
  implements Unbinder {
  protected T target;

  public CitiesListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'mCityName'", TextView.class);
    target.mIsSelected = Utils.findRequiredViewAsType(source, R.id.isSelected, "field 'mIsSelected'", AccelaIcon.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCityName = null;
    target.mIsSelected = null;

    this.target = null;
  }
}
