/*
 * Connects the password screen's four views to its fields by id. Each lookup is required and
 * type-checked, so a missing view or one of the wrong class fails while binding. unbind nulls
 * those fields and the target, and a second call throws.
 */
package bundle.android.views.activity.base;

import android.view.View;
import android.widget.LinearLayout;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

/**
 * The generic target lets a subclass of the activity reuse this binding.
 */
public class PasswordActivity_ViewBinding<T extends PasswordActivity> implements Unbinder
{
  protected T target;

  public PasswordActivity_ViewBinding(T target, View source)
  {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.passwordRootLayout, "field 'rootLayout'", LinearLayout.class);
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'mOldPassword'", AccelaInputView.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'mNewPassword'", AccelaInputView.class);
    target.mNewPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.newPasswordConfirmation, "field 'mNewPasswordConfirmation'", AccelaInputView.class);
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    // A null target means unbind already ran; calling it again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordConfirmation = null;

    this.target = null;
  }
}
