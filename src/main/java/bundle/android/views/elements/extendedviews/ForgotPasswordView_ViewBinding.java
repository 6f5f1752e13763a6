/*
 * Looks up the required email view in the source view and stores it in the target's mEmail field.
 * unbind clears that field and the target, and a second unbind throws IllegalStateException
 * because the target is then null.
 */
package bundle.android.views.elements.extendedviews;

import android.view.View;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class ForgotPasswordView_ViewBinding<T extends ForgotPasswordView> implements Unbinder {
  protected T target;

  public ForgotPasswordView_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", AccelaInputView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmail = null;

    this.target = null;
  }
}
