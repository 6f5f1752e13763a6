/*
 * Looks up each bound view of CustomAlertDialog by id in a source view and assigns it into the
 * dialog's fields, then clears those fields on unbind. Each findRequiredView call fails when the
 * id is absent or the view has the wrong type, and the error names the quoted field. unbind works
 * only once, because it clears target.
 */
package bundle.android.views.dialogs;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CustomAlertDialog_ViewBinding<T extends CustomAlertDialog> implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-unbound marker.
   */
  protected T target;

  public CustomAlertDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mAlertTitle = Utils.findRequiredViewAsType(source, R.id.alertTitle, "field 'mAlertTitle'", TextView.class);
    target.mAlertMessage = Utils.findRequiredViewAsType(source, R.id.alertMessage, "field 'mAlertMessage'", TextView.class);
    target.mAlertCancel = Utils.findRequiredViewAsType(source, R.id.alertCancel, "field 'mAlertCancel'", Button.class);
    target.mAlertConfirm = Utils.findRequiredViewAsType(source, R.id.alertConfirm, "field 'mAlertConfirm'", Button.class);
    // Plain View lookups without a type check, because these fields are declared as View.
    target.mVerticalDivier = Utils.findRequiredView(source, R.id.alertButtonVerticalDivider, "field 'mVerticalDivier'");
    target.mMessagePadding = Utils.findRequiredView(source, R.id.alertMessagePadding, "field 'mMessagePadding'");
    target.mAlertButtonsLayout = Utils.findRequiredViewAsType(source, R.id.alertButtonsLayout, "field 'mAlertButtonsLayout'", ConstraintLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlertTitle = null;
    target.mAlertMessage = null;
    target.mAlertCancel = null;
    target.mAlertConfirm = null;
    target.mVerticalDivier = null;
    target.mMessagePadding = null;
    target.mAlertButtonsLayout = null;

    this.target = null;
  }
}
