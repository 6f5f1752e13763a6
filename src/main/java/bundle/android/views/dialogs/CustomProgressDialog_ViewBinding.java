/*
 * Binds the single title view into CustomProgressDialog from a source view and clears it on
 * unbind. The lookup fails when the id is absent or the view is not a TextView, and a second
 * unbind throws because target is already null.
 */
package bundle.android.views.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CustomProgressDialog_ViewBinding<T extends CustomProgressDialog> implements Unbinder {
  protected T target;

  public CustomProgressDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgressDialogTitle = Utils.findRequiredViewAsType(source, R.id.progressDialogTitle, "field 'mProgressDialogTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressDialogTitle = null;

    this.target = null;
  }
}
