/*
 * Stores the custom-field layout and table of a request-detail view into a
 * FragmentDetailAdditionalDetail, and nulls them again on unbind. No listeners are involved. The
 * target reference is cleared first, so calling unbind twice throws.
 */
package bundle.android.views.activities.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentDetailAdditionalDetail_ViewBinding implements Unbinder {
  private FragmentDetailAdditionalDetail target;

  public FragmentDetailAdditionalDetail_ViewBinding(FragmentDetailAdditionalDetail target,
      View source) {
    this.target = target;

    // Both lookups fail through ButterKnife if the id is absent or the view is of the wrong type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.requestDetailCustomFieldLayout, "field 'layout'", ConstraintLayout.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.requestDetailCustomFieldTable, "field 'table'", TableLayout.class);
  }

  @Override
  public final void unbind() {
    FragmentDetailAdditionalDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.table = null;
  }
}
