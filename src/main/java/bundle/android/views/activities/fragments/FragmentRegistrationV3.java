/*
 * Sign-up form shown as a child of FragmentRegistrationAndLogin; it casts getParentFragment to
 * that type and fails under any other parent. onViewCreated binds the views through ViewHolder,
 * sets listeners and colours, and shows the skip link only when the parent allows skipping.
 * onClick ignores taps that come too quickly, then routes by view id: the account-exists link
 * swaps the parent's container to the login fragment, skip tells a launcher activity that
 * registration finished, and register validates the input and calls UserService.userRegister
 * behind a progress dialog. The result comes back as a UserEvent on the main thread, where success
 * hands over to the parent's completeRegistration.
 */
package bundle.android.views.activities.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.UserEvent;
import bundle.android.network.legacy.services.UserService;
import bundle.android.utils.AppUtils;
import bundle.android.views.activity.base.RegistrationLauncherV3;
import bundle.android.views.dialogs.CustomProgressDialog;
import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FragmentRegistrationV3 extends BaseFragment implements View.OnClickListener {
	private PublicStuffApplication application;
	private ViewHolder viewHolder;
	private CustomProgressDialog progressDialog;
	/**
	 * Elapsed-realtime time of the last click, updated on every click, including ignored ones.
	 */
	private long lastClickTime;

	public FragmentRegistrationV3() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v3registration, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		application = (PublicStuffApplication) getActivity().getApplication();
		viewHolder = new ViewHolder(view);
		viewHolder.mMyViewEditpassword.setTypeface(Typeface.SANS_SERIF);
		viewHolder.mRegisterButton.setOnClickListener(this);
		AppUtils.applyThemeColor(application, viewHolder.mRegisterButton);
		viewHolder.mMyViewTextaccountexists.setOnClickListener(this);
		viewHolder.mMyViewTextaccountexists.setTextColor(ContextCompat.getColor(getContext(), R.color.ps_link));
		// The skip link gets its listener and becomes visible only when the parent's isSkipAllowed
		// is true.
		if (((FragmentRegistrationAndLogin) getParentFragment()).isSkipAllowed()) {
			viewHolder.mMyViewTextskip.setOnClickListener(this);
			viewHolder.mMyViewTextskip.setVisibility(View.VISIBLE);
			viewHolder.mMyViewTextskip.setTextColor(ContextCompat.getColor(getContext(), R.color.ps_link));
		}
	}

	@Override
	public final void onClick(View view) {
		long currentTime = SystemClock.elapsedRealtime();
		// Because lastClickTime moves on every tap, rapid tapping stays ignored until a pause of
		// more than one second. For example, taps at 5000, 5600 and 6200 ms handle only the first.
		if (currentTime - lastClickTime > 1000L) {
			switch (view.getId()) {
				case R.id.my_view_textaccountexists:
					FragmentRegistrationAndLogin registrationAndLogin = (FragmentRegistrationAndLogin) getParentFragment();
					// The login fragment is created once and reused each time the link is tapped.
					if (registrationAndLogin.loginFragment == null) {
						registrationAndLogin.loginFragment = new FragmentLogin();
					}
					// Adding the swap to the back stack lets the parent's onEvent pop back to this
					// form.
					registrationAndLogin.getChildFragmentManager().beginTransaction().replace(R.id.registration_login_fragment_layout, registrationAndLogin.loginFragment)
							.addToBackStack(null).commit();
					registrationAndLogin.mCreateAccountDesc.setVisibility(View.GONE);
					if (registrationAndLogin.facebookFragment != null) {
						registrationAndLogin.facebookFragment.setButtonText(registrationAndLogin.getString(R.string.loginFacebook));
					}
					registrationAndLogin.loginShown = true;
					break;
				case R.id.my_view_textskip:
					if (getActivity() instanceof RegistrationLauncherV3) {
						((RegistrationLauncherV3) getActivity()).onRegistrationFinished();
					}
					break;
				case R.id.registerButton:
					String username = viewHolder.mMyViewEditusername.getText().toString();
					String email = viewHolder.mMyViewEditemail.getText().toString();
					String password = viewHolder.mMyViewEditpassword.getText().toString();
					// Messages accumulate with a blank line between them. For example, username
					// "abc" and password "12345" give the username message, "\n\n", then the
					// password message.
					String errorText = "";
					// Usernames need at least 4 characters.
					if (TextUtils.isEmpty(username) || username.length() < 4) {
						errorText = errorText + getString(R.string.usernameErrorMessage);
					}
					// The email only needs "@" and "." somewhere, so "a.b@c" passes.
					if (TextUtils.isEmpty(email) || !email.contains("@") || !email.contains(".")) {
						errorText = errorText + (!TextUtils.isEmpty(errorText) ? "\n\n" : "") + getString(R.string.emailErrorMessage);
					}
					// Passwords need at least 6 characters.
					if (TextUtils.isEmpty(password) || password.length() < 6) {
						errorText = errorText + (!TextUtils.isEmpty(errorText) ? "\n\n" : "") + getString(R.string.passwordErrorMessage);

					}
					if (!TextUtils.isEmpty(errorText)) {
						AppUtils.showAlertDialog(getActivity(), getString(R.string.errorSignUp), errorText);
					} else if (getActivity() != null && !getActivity().isFinishing()) {
						progressDialog = new CustomProgressDialog(getActivity(), getString(R.string.creatingAccount));
						progressDialog.show();
						UserService.userRegister(application, username, email, password);
					}
					break;
			}
		}
		lastClickTime = currentTime;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEventMainThread(UserEvent event) {
		// Any UserEvent dismisses a showing dialog; only register success or failure lead to
		// further action.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (event.result == UserEvent.UserResult.USER_REGISTER_SUCCESS) {
				((FragmentRegistrationAndLogin) getParentFragment()).completeRegistration();
			} else if (event.result == UserEvent.UserResult.USER_REGISTER_FAILED) {
				AppUtils.showSignUpError(getActivity());
			}
		}
	}

	/**
	 * Holds the form views; its constructor binds them through the matching ViewBinding class.
	 */
	static class ViewHolder {
		@BindView(R.id.my_view_editusername)
		AccelaInputView mMyViewEditusername;
		@BindView(R.id.my_view_editemail)
		AccelaInputView mMyViewEditemail;
		@BindView(R.id.my_view_editpassword)
		AccelaInputView mMyViewEditpassword;
		@BindView(R.id.registerButton)
		LinearLayout mRegisterButton;
		@BindView(R.id.my_view_textaccountexists)
		TextView mMyViewTextaccountexists;
		@BindView(R.id.my_view_textskip)
		TextView mMyViewTextskip;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
