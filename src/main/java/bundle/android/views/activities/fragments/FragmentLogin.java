/*
 * Shows the login form and drives login and password reset. It prefills the saved email, keeps the
 * login button dimmed while the password is empty, and debounces clicks so that only one action
 * starts per second. attemptLogin and the reset dialog check the input locally, then show a
 * progress dialog and call UserService. The outcome arrives later as a UserEvent in
 * onEventMainThread, which dismisses that dialog and reports the result. The parent fragment must
 * be a FragmentRegistrationAndLogin, since both the skip check and login completion cast to it.
 */
package bundle.android.views.activities.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.network.legacy.services.UserService;
import bundle.android.utils.AppUtils;
import bundle.android.views.activity.base.RegistrationLauncherV3;
import bundle.android.views.dialogs.CustomProgressDialog;
import bundle.android.views.dialogs.CustomScrollDialog;
import bundle.android.views.dialogs.DefaultScrollDialog;
import bundle.android.views.elements.extendedcomponents.AccelaInputView;
import bundle.android.views.elements.extendedviews.ForgotPasswordView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

final public class FragmentLogin extends BaseFragment implements View.OnClickListener {

    /**
     * Alpha values out of 255; 85 leaves the button background at about one third opacity.
     */
    private final int dimmedAlpha = 85;
    private final int fullAlpha = 255;
    PublicStuffApplication application;
    ViewHolder holder;
    CustomProgressDialog progressDialog;
    /**
     * Time of the last click, in elapsedRealtime milliseconds; it starts at 0, so the first click
     * after boot time passes the one-second check.
     */
    private long lastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        application = (PublicStuffApplication) getActivity().getApplication();
        holder = new ViewHolder(view);

        // The default of an empty string leaves the field blank when no email was saved.
        holder.mMyViewEditUsername.setText((application.preferences)
                .getString("USER_EMAIL", ""));
        holder.mMyViewLinearlogin.setOnClickListener(this);
        AppUtils.applyThemeColor(application, holder.mMyViewLinearlogin);
        // The button starts dimmed, but this is only visual: its click listener is active, so
        // attemptLogin still runs and reports validation errors.
        holder.mMyViewLinearlogin.getBackground().setAlpha(dimmedAlpha);

        holder.mMyViewTextforgotpwd.setOnClickListener(this);
        holder.mMyViewTextforgotpwd
                .setTextColor(ContextCompat.getColor(getContext(), R.color.ps_link));

        holder.mSignupRedirect.setOnClickListener(this);
        holder.mSignupRedirect
                .setTextColor(ContextCompat.getColor(getContext(), R.color.ps_link));

        // The skip link gets its listener and becomes visible only when the parent allows
        // skipping; otherwise it keeps its layout state and does nothing on tap.
        if (((FragmentRegistrationAndLogin) getParentFragment()).isSkipAllowed()) {
            holder.mMyViewTextskip.setOnClickListener(this);
            holder.mMyViewTextskip.setVisibility(View.VISIBLE);
            holder.mMyViewTextskip
                    .setTextColor(
                            ContextCompat.getColor(getContext(), R.color.ps_link));
        }
        // The keyboard's Go action starts the same login path as the button; returning true
        // consumes it, and other actions return false for default handling.
        holder.mMyViewEditpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    handled = true;
                }
                return handled;
            }
        });
        holder.mMyViewEditpassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button brightens as soon as the password has any character, even though a
                // login needs at least six.
                if (!(s.toString().isEmpty())) {
                    holder.mMyViewLinearlogin.getBackground().setAlpha(fullAlpha);
                } else {
                    holder.mMyViewLinearlogin.getBackground().setAlpha(dimmedAlpha);


                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the debounce.
        long currentClickTime = SystemClock.elapsedRealtime();
        // ignore a click that comes within a second of the previous one
        if (currentClickTime - lastClickTime > 1000) {
            switch (v.getId()) {
                case R.id.my_view_linearlogin:
                    attemptLogin();
                    break;
                case R.id.my_view_textforgotpwd:
                    // The dialog is built only while the activity is alive and not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final ForgotPasswordView forgotPasswordView = new ForgotPasswordView(
                                getActivity());
                        final CustomScrollDialog dialog = new DefaultScrollDialog(
                                getActivity(), getString(R.string.resetPassword), "");
                        // Only the confirm button has a case; any other button id skips the switch
                        // and just dismisses the dialog.
                        dialog.setButtonListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.alertConfirm:
                                        boolean isResettingPassword = true, requiredFieldsAreFilled = true, fieldIsValid;
                                        String errMessage = "";

                                        String emailFld = forgotPasswordView.getEmail();
                                        fieldIsValid = !TextUtils.isEmpty(emailFld) && emailFld.contains("@") && emailFld.contains(".");
                                        if (!fieldIsValid) {
                                            errMessage += getString(R.string.emailErrorMessage);
                                            holder.mMyViewEditUsername.setError("1");
                                            isResettingPassword = requiredFieldsAreFilled = false;
                                        }
                                        // Both flags turn false together, so the alert appears
                                        // exactly when the email check failed.
                                        if (!TextUtils.isEmpty(errMessage) && !requiredFieldsAreFilled) {
                                            AppUtils.showAlertDialog(getActivity(),
                                                    getString(R.string.errorSignUp),
                                                    errMessage);
                                        }
                                        // On an invalid email, the return skips dismiss and leaves
                                        // the dialog open so it can be corrected; a valid email
                                        // starts the reset request.
                                        if (isResettingPassword
                                                && getActivity() != null && !getActivity().isFinishing()) {
                                            progressDialog = new CustomProgressDialog(
                                                    getActivity(),
                                                    getString(R.string.passReset));
                                            progressDialog.show();
                                            UserService.userPasswordReset(application,
                                                    forgotPasswordView.getEmail());
                                            // The break leads to dialog.dismiss below once the
                                            // reset request is sent.
                                            break;
                                        } else
                                            return;
                                }
                                dialog.dismiss();

                            }
                        });
                        ((FrameLayout) dialog
                                .findViewById(R.id.alertInsideScrollLayout))
                                .addView(forgotPasswordView);
                        // The form has been added to the inner frame, and the scroll view holding
                        // it is made visible before the dialog shows.
                        dialog.findViewById(R.id.alertScrollView).setVisibility(View.VISIBLE);
                        dialog.show();
                    }
                    break;
                case R.id.my_view_textSignupRedirect:
                    // Goes back from the login screen through the activity's back handling.
                    getActivity().onBackPressed();
                    break;
                case R.id.my_view_textskip:
                    // Skipping works only when the host activity is a RegistrationLauncherV3;
                    // otherwise the tap does nothing.
                    if (getActivity() instanceof RegistrationLauncherV3) {
                        ((RegistrationLauncherV3) getActivity()).skipRegistration();
                    }
                    break;
            }
        }
        // Updated even when the click was ignored, so a run of fast taps keeps the block going:
        // taps at 0, 800 and 1600 ms run only the first, because each later gap is 800 ms.
        lastClickTime = currentClickTime;
    }

    /**
     * Checks both fields, marks invalid inputs and shows a combined alert, or, when both pass,
     * shows progress and starts an asynchronous login.
     */
    private void attemptLogin() {
        String email = holder.mMyViewEditUsername.getText().toString();
        String password = holder.mMyViewEditpassword.getText().toString();

        boolean isLoggingIn = true, requiredFieldsAreFilled = true, fieldIsValid;
        String errMessage = "";

        fieldIsValid = !TextUtils.isEmpty(email) && email.contains("@") && email.contains(".");
        if (!fieldIsValid) {
            errMessage += (getString(R.string.emailErrorMessage));
            holder.mMyViewEditUsername.setError("1");
            isLoggingIn = requiredFieldsAreFilled = false;
        }
        // The password needs at least six characters, so "12345" fails.
        fieldIsValid = !TextUtils.isEmpty(password) && password.length() >= 6;
        if (!fieldIsValid) {
            // A blank line separates the two messages only when an email error is already present,
            // giving "email message\n\npassword message" when both fail.
            errMessage += (((!TextUtils.isEmpty(errMessage) ? "\n\n" : "") + getString(R.string.passwordErrorMessage)));
            holder.mMyViewEditpassword.setError("1");
            isLoggingIn = requiredFieldsAreFilled = false;
        }
        if (!TextUtils.isEmpty(errMessage) && !requiredFieldsAreFilled) {
            AppUtils.showAlertDialog(getActivity(), getString(R.string.errorSignUp), errMessage);
        }
        // The dialog is kept in the field so onEventMainThread can dismiss it when the result
        // arrives.
        if (isLoggingIn && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog = new CustomProgressDialog(
                    getActivity(), getString(R.string.loggingIn));
            progressDialog.show();
            UserService.userLogin(application, email, password
            );
        }
    }

    /**
     * Delivered on the UI thread; it handles both login and password-reset results, since both
     * arrive as UserEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        if (getActivity() != null && !getActivity().isFinishing()) {

            // The dialog can be null if this fragment never started a request.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A successful login hands control to the parent fragment; other results raise alerts,
            // and result types not listed here are ignored.
            if (event.result == UserResult.USER_LOGIN_SUCCESS) {
                ((FragmentRegistrationAndLogin) getParentFragment()).completeRegistration();
            } else if (event.result == UserResult.USER_LOGIN_FAILED) {
                // A non-empty message from the event is shown directly; otherwise the generic
                // sign-up error is used.
                if (event.message != null && !event.message.isEmpty()) {
                    AppUtils.showAlertDialog(getActivity(), event.message,
                            null);
                } else {
                    AppUtils.showSignUpError(getActivity());

                }
            } else if (event.result == UserResult.USER_RESET_PW_SUCCESS) {
                AppUtils.showAlertDialog(getActivity(),
                        getString(R.string.resetPasswordSuccess),
                        null);
            } else if (event.result == UserResult.USER_RESET_PW_FAILED) {
                AppUtils.showSignUpError(getActivity());
            }
        }
    }

    /**
     * ButterKnife fills these fields through the generated binding; the Unbinder that bind returns
     * is discarded.
     */
    static class ViewHolder {
        @BindView(R.id.my_view_editusername) AccelaInputView mMyViewEditUsername;
        @BindView(R.id.my_view_editpassword) AccelaInputView mMyViewEditpassword;
        @BindView(R.id.my_view_linearlogin) LinearLayout mMyViewLinearlogin;
        @BindView(R.id.my_view_textforgotpwd) TextView mMyViewTextforgotpwd;
        @BindView(R.id.my_view_textskip) TextView mMyViewTextskip;
        @BindView(R.id.my_view_textSignupRedirect) TextView mSignupRedirect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
