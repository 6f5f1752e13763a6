/*
 * Lets the signed-in user change their password and reacts to the results of user updates. The
 * done action reads the old, new and confirmation fields, checks them locally and, if they pass,
 * shows a progress dialog and asks UserService to update the password. Results arrive later as
 * UserEvent objects on the main thread. The handler dismisses that dialog and branches on the
 * result: password results show a snackbar, while profile-update results either reload the user
 * and close the screen or offer to resend the cached profile. The progressDialog field is shared
 * by the request path, the retry path and the handler.
 */
package bundle.android.views.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.services.UserService;
import bundle.android.utils.AppUtils;
import bundle.android.utils.SnackbarStyle;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.dialogs.CustomProgressDialog;
import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity used for updating password for current user information.
 */
public class PasswordActivity extends BaseActivity
{
    /**
     * Anchor view for every snackbar on this screen, both validation errors and password results.
     */
    @BindView(R.id.passwordRootLayout)
    LinearLayout rootLayout;

    /**
     * Old, new and confirmation inputs are read as strings on the done action; a failed check
     * calls setError on the field involved.
     */
    @BindView(R.id.oldPassword)
    AccelaInputView mOldPassword;

    @BindView(R.id.newPassword)
    AccelaInputView mNewPassword;

    @BindView(R.id.newPasswordConfirmation)
    AccelaInputView mNewPasswordConfirmation;
    /**
     * Holds the most recent progress dialog. A new one is created each time a password or profile
     * request is sent, and the event handler dismisses it only if it is non-null and still
     * showing.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        // Binding has to follow setContentView so the annotated fields are looked up in the
        // inflated password layout.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(getString(R.string.changepassword));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.v3menufilters, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_done:
                // All three values are read before any check runs, so every problem is reported in
                // one pass instead of stopping at the first.
                final String oldPasword = mOldPassword.getText().toString();
                final String newPassword = mNewPassword.getText().toString();
                final String newPasswordConfirm = mNewPasswordConfirmation.getText().toString();
                // Collects every failure message. Each message after the first gets a newline
                // prefix. For example, "abc" versus "abd" fails both the match and the length
                // checks and yields passwordMatch, then "\n", then passwordErrorMessage.
                String errorMessage = "";

                // Both new-password fields are flagged on a mismatch, because the code cannot tell
                // which of the two the user mistyped.
                if (!newPasswordConfirm.equals(newPassword))
                {
                    mNewPassword.setError("1");
                    mNewPasswordConfirmation.setError("1");
                    errorMessage += getString(R.string.passwordMatch);
                }

                // Minimum length is six characters: "12345" fails and "123456" passes. An empty
                // new password also fails here.
                if (newPassword.length() < 6)
                {
                    mNewPassword.setError("1");
                    errorMessage += (TextUtils.isEmpty(errorMessage) ? "" : "\n") + getString(R.string.passwordErrorMessage);
                }

                // The old password is only checked for being non-empty here. Whether it is correct
                // is reported later as USER_UPDATE_PW_FAILED.
                if (TextUtils.isEmpty(oldPasword))
                {
                    mOldPassword.setError("1");
                    errorMessage += (TextUtils.isEmpty(errorMessage) ? "" : "\n") + getString(R.string.passwordSecurity);
                }

                // Any collected message blocks the request and is shown as a single error
                // snackbar.
                if (!TextUtils.isEmpty(errorMessage))
                {
                    AppUtils.showSnackbar(this, rootLayout, errorMessage, new SnackbarStyle.Action.ErrorDismissAction());
                }
                else if (! isFinishing())
                {
                    // Sent only while the activity is not finishing. The dialog is shown before
                    // the service call so that it covers the whole wait for the UserEvent.
                    progressDialog = new CustomProgressDialog(this, getString(R.string.savingSettings));
                    progressDialog.show();

                    // The confirmation string is sent along with the other two, even though it has
                    // already been matched against the new password.
                    UserService.userPasswordUpdate(application, oldPasword, newPassword, newPasswordConfirm);
                }
                // True is returned on both paths, so the done item counts as handled even when
                // validation fails.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Handles the results of user and password updates.
     *
     * @param event the update result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event)
    {
        // Events that arrive while the activity is finishing are ignored completely, so no dialog
        // or snackbar is attached to a closing window.
        if (! isFinishing())
        {
            // The null check covers events that arrive before any request has been sent from this
            // screen.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // The first two branches handle profile-update results and the last two handle
            // password results. Password success only shows a snackbar and leaves the screen open.
            // Any other result just dismisses the progress dialog.
            if (event.result == UserEvent.UserResult.USER_UPDATE_SUCCESS)
            {
                //===========================
                // Prepare & show dialog
                //===========================

                final CustomAlertDialog alertDialog =
                        new CustomAlertDialog(this,
                                getString(R.string.thankyou),
                                getString(R.string.settingsSaved),
                                getString(R.string.OkButton),
                                null);

                // Only a click on alertConfirm does anything: it requests a reload of the user
                // view, dismisses the alert, then finishes the activity.
                alertDialog.setButtonListeners(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        switch (view.getId())
                        {
                            case R.id.alertConfirm:

                                // Reload user info
                                UserService.getUserView(application);

                                alertDialog.dismiss();
                                finish();
                                break;

                        }
                    }
                });

                alertDialog.show();
            }
            else if (event.result == UserEvent.UserResult.USER_UPDATE_FAILED)
            {
                //===========================
                // Show retry dialog
                //===========================

                AppUtils.showRetryDialog(
                        this,
                        null,
                        new Runnable()
                        {
                            @Override
                            public void run() {
                                //===========================
                                // Re-sync
                                //===========================

                                if (!isFinishing())
                                {
                                    // The retry resends the cached profile from Model, not
                                    // anything typed on this screen, and shows a fresh progress
                                    // dialog for it.
                                    progressDialog = new CustomProgressDialog(PasswordActivity.this, getString(R.string.savingSettings));
                                    progressDialog.show();

                                    try {

                                        // The settings argument is serialized as {"emailSettings":
                                        // {three request flags}, "pushSettings": {the same three
                                        // flags}}, and each value is copied from the matching
                                        // Model settings object.
                                        JSONObject emailSettings = new JSONObject();
                                        emailSettings.put("requests_all_changes", Model.userEmailSettings.getRequestsAllChanges());
                                        emailSettings.put("requests_only_completed", Model.userEmailSettings.getRequestsOnlyCompleted());
                                        emailSettings.put("requests_comments", Model.userEmailSettings.getRequestsComments());

                                        JSONObject pushSettings = new JSONObject();
                                        pushSettings.put("requests_all_changes", Model.userPushSettings.getRequestsAllChanges());
                                        pushSettings.put("requests_only_completed", Model.userPushSettings.getRequestsOnlyCompleted());
                                        pushSettings.put("requests_comments", Model.userPushSettings.getRequestsComments());

                                        JSONObject settings = new JSONObject();
                                        settings.put("emailSettings", emailSettings);
                                        settings.put("pushSettings", pushSettings);

                                        UserService.userUpdate(application,
                                                Model.userInfo.getUserName(),
                                                Model.userInfo.getFirstName(),
                                                Model.userInfo.getLastName(),
                                                Model.userInfo.getEmail(),
                                                Model.userInfo.getPhone(),
                                                Model.userInfo.getTimezone(),
                                                settings.toString());
                                    } catch (JSONException e) {
                                        // If building the JSON fails, the error is only logged and
                                        // no update request is sent.
                                        Log.e(tag,e.getMessage());
                                    }
                                }
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // Declining the retry closes the screen without resending
                                // anything.
                                finish();
                            }
                        });
            }
            else if (event.result == UserEvent.UserResult.USER_UPDATE_PW_SUCCESS)
            {
                //===========================
                // Prepare & show snackbar
                //===========================

                AppUtils.showSnackbar(
                        this,
                        rootLayout,
                        getString(R.string.saved),
                        new SnackbarStyle.Action.SuccessAction());
            }
            else if (event.result == UserEvent.UserResult.USER_UPDATE_PW_FAILED)
            {
                // A rejected old password flags only the old-password field; the new entries are
                // left unmarked.
                mOldPassword.setError("1");

                //===========================
                // Prepare & show snackbar
                //===========================

                AppUtils.showSnackbar(
                        this,
                        rootLayout,
                        getString(R.string.oldpasswordbad),
                        new SnackbarStyle.Action.ErrorDismissAction());
            }
        }
    }
}
