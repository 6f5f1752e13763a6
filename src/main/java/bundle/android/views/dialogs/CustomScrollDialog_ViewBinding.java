/*
 * Assigns the ten bound views of CustomScrollDialog from a source view by id and clears them on
 * unbind. Because T may be any CustomScrollDialog subclass, a CustomScrollDialogCompact can be
 * filled through this binding too. Each lookup throws when the id is missing or the view's class
 * doesn't match, and the message names the field.
 */
package bundle.android.views.dialogs;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CustomScrollDialog_ViewBinding<T extends CustomScrollDialog> implements Unbinder {
  protected T target;

  public CustomScrollDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mAlertTitle = Utils.findRequiredViewAsType(source, R.id.alertTitle, "field 'mAlertTitle'", TextView.class);
    target.mAlertCancel = Utils.findRequiredViewAsType(source, R.id.alertCancel, "field 'mAlertCancel'", Button.class);
    target.mAlertConfirm = Utils.findRequiredViewAsType(source, R.id.alertConfirm, "field 'mAlertConfirm'", Button.class);
    target.dialogToolbar = Utils.findRequiredViewAsType(source, R.id.dialog_toolbar, "field 'dialogToolbar'", Toolbar.class);
    // alertButtonsLayout is looked up as a ConstraintLayout here, so the customscrolldialog layout
    // has to declare it with that type.
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.alertButtonsLayout, "field 'mButtonLayout'", ConstraintLayout.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.alertDescription, "field 'mDescription'", TextView.class);
    target.mGroupRequired = Utils.findRequiredViewAsType(source, R.id.alert_group_required, "field 'mGroupRequired'", LinearLayout.class);
    target.mGroupOptional = Utils.findRequiredViewAsType(source, R.id.alert_group_optional, "field 'mGroupOptional'", LinearLayout.class);
    target.mRequiredOptionalLayout = Utils.findRequiredViewAsType(source, R.id.alert_required_option_layout, "field 'mRequiredOptionalLayout'", LinearLayout.class);
    target.mAlertBodyLayout = Utils.findRequiredViewAsType(source, R.id.alertBodyLayout, "field 'mAlertBodyLayout'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so the second call throws instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlertTitle = null;
    target.mAlertCancel = null;
    target.mAlertConfirm = null;
    target.dialogToolbar = null;
    target.mButtonLayout = null;
    target.mDescription = null;
    target.mGroupRequired = null;
    target.mGroupOptional = null;
    target.mRequiredOptionalLayout = null;
    target.mAlertBodyLayout = null;

    // Dropping target releases the dialog and marks the binding as cleared.
    this.target = null;
  }
}
