/*
 * Connects the ViewHolder nested in FragmentRegistrationV3 to the sign-up layout. ButterKnife
 * finds a binding by the target's binary class name, which for a nested class contains "$", hence
 * this class name. The constructor fills the three input fields, the register button layout and
 * the two text links that the fragment's onViewCreated and onClick use. unbind clears all six
 * fields and the target, and a second call throws IllegalStateException.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentRegistrationV3$ViewHolder_ViewBinding<T extends FragmentRegistrationV3.ViewHolder> implements Unbinder {
	protected T target;

	public FragmentRegistrationV3$ViewHolder_ViewBinding(T target, View view) {
		super();
		this.target = target;
		// Each lookup fails if the id is missing or has another view type, so the layout must
		// contain all six views.
		target.mMyViewEditusername = Utils.findRequiredViewAsType(view, R.id.my_view_editusername, "field \'mMyViewEditusername\'",
		                                                AccelaInputView.class);
		target.mMyViewEditemail = Utils.findRequiredViewAsType(view, R.id.my_view_editemail, "field \'mMyViewEditemail\'", AccelaInputView
		                .class);
		target.mMyViewEditpassword = Utils.findRequiredViewAsType(view, R.id.my_view_editpassword, "field \'mMyViewEditpassword\'",
		                                               AccelaInputView.class);
		target.mRegisterButton = Utils.findRequiredViewAsType(view, R.id.registerButton, "field \'mRegisterButton\'", LinearLayout.class);
		target.mMyViewTextaccountexists = Utils.findRequiredViewAsType(view, R.id.my_view_textaccountexists, "field " +
		                "\'mMyViewTextaccountexists\'", TextView.class);
		target.mMyViewTextskip = Utils.findRequiredViewAsType(view, R.id.my_view_textskip, "field \'mMyViewTextskip\'", TextView.class);
	}

	@Override
	public final void unbind() {
		if (this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target.mMyViewEditusername = null;
		this.target.mMyViewEditemail = null;
		this.target.mMyViewEditpassword = null;
		this.target.mRegisterButton = null;
		this.target.mMyViewTextaccountexists = null;
		this.target.mMyViewTextskip = null;

		this.target = null;
	}
}
