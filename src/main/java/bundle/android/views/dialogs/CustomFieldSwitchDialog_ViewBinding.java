/*
 * Assigns the six bound views of CustomFieldSwitchDialog from a source view by id, and sets them
 * back to null on unbind. Each lookup fails if the id is absent or the view has a different type,
 * and the message names the field. target doubles as the bound flag, so unbind works once and a
 * second call throws IllegalStateException.
 */
package bundle.android.views.dialogs;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CustomFieldSwitchDialog_ViewBinding<T extends CustomFieldSwitchDialog> implements Unbinder {
  protected T target;

  public CustomFieldSwitchDialog_ViewBinding(T target, View source) {
    this.target = target;

    // switchComponent is public and the others are package-private, and all of them are reachable
    // from this class in the same package.
    target.switchComponent = Utils.findRequiredViewAsType(source, R.id.custom_field_switch, "field 'switchComponent'", SwitchCompat.class);
    target.dialogToolbar = Utils.findRequiredViewAsType(source, R.id.dialog_toolbar, "field 'dialogToolbar'", Toolbar.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.custom_field_text_description, "field 'descriptionText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.custom_field_text_title, "field 'titleText'", TextView.class);
    target.requiredText = Utils.findRequiredViewAsType(source, R.id.custom_field_text_required, "field 'requiredText'", LinearLayout.class);
    target.optionalText = Utils.findRequiredViewAsType(source, R.id.custom_field_text_optional, "field 'optionalText'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchComponent = null;
    target.dialogToolbar = null;
    target.descriptionText = null;
    target.titleText = null;
    target.requiredText = null;
    target.optionalText = null;

    // Clearing the reference releases the dialog and makes any later unbind call throw.
    this.target = null;
  }
}
