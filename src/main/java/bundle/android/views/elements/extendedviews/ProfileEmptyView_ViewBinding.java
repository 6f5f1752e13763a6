/*
 * Fills the target's text, link and icon fields from the views with the empty_text, empty_link and
 * empty_icon ids in the source view, throwing if any is missing or of another type. unbind sets
 * the three fields and the target to null, and any later unbind throws IllegalStateException.
 */
package bundle.android.views.elements.extendedviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class ProfileEmptyView_ViewBinding<T extends ProfileEmptyView> implements Unbinder {
  protected T target;

  public ProfileEmptyView_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyLink = Utils.findRequiredViewAsType(source, R.id.empty_link, "field 'mEmptyLink'", TextView.class);
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", AccelaIcon.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyText = null;
    target.mEmptyLink = null;
    target.mEmptyIcon = null;

    this.target = null;
  }
}
