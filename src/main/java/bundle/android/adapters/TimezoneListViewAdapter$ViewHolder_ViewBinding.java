/*
 * Attaches the timezone row's city name text and selection icon to its ViewHolder and clears them
 * in unbind, which throws if called a second time. Each lookup fails with an exception naming the
 * field when the id is missing or the view has another type.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class TimezoneListViewAdapter$ViewHolder_ViewBinding<T extends TimezoneListViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TimezoneListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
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
