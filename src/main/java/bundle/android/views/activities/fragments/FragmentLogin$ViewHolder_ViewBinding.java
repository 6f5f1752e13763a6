/*
 * Binds the six views of the login form into a FragmentLogin.ViewHolder: the username and password
 * inputs, the login button container, and the forgot-password, skip and sign-up text links. Each
 * lookup is required and typed, and all six fields are nulled again on unbind. The generic bound
 * lets the same binding serve subtypes of the holder. Because unbind clears the target reference
 * first, calling it a second time throws IllegalStateException.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentLogin$ViewHolder_ViewBinding<T extends FragmentLogin.ViewHolder> implements
    Unbinder {
  protected T target;

  public FragmentLogin$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The two inputs are AccelaInputView, the login button is a LinearLayout, and the links are
    // TextViews.
    target.mMyViewEditUsername = Utils.findRequiredViewAsType(source, R.id.my_view_editusername, "field 'mMyViewEditUsername'", AccelaInputView.class);
    target.mMyViewEditpassword = Utils.findRequiredViewAsType(source, R.id.my_view_editpassword, "field 'mMyViewEditpassword'", AccelaInputView.class);
    target.mMyViewLinearlogin = Utils.findRequiredViewAsType(source, R.id.my_view_linearlogin, "field 'mMyViewLinearlogin'", LinearLayout.class);
    target.mMyViewTextforgotpwd = Utils.findRequiredViewAsType(source, R.id.my_view_textforgotpwd, "field 'mMyViewTextforgotpwd'", TextView.class);
    target.mMyViewTextskip = Utils.findRequiredViewAsType(source, R.id.my_view_textskip, "field 'mMyViewTextskip'", TextView.class);
    target.mSignupRedirect = Utils.findRequiredViewAsType(source, R.id.my_view_textSignupRedirect, "field 'mSignupRedirect'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later unbind call fails at the check above.
    this.target = null;

    target.mMyViewEditUsername = null;
    target.mMyViewEditpassword = null;
    target.mMyViewLinearlogin = null;
    target.mMyViewTextforgotpwd = null;
    target.mMyViewTextskip = null;
    target.mSignupRedirect = null;
  }
}
