/*
 * Shows and edits the signed-in user's profile and notification settings. onViewCreated builds the
 * FragmentProfileViewModel, which holds every form widget, shows a progress dialog and asks
 * UserService for the profile. The result comes back as a UserEvent on the main thread, and
 * onUserProfileUpdated fills the form from the shared Model. The Done menu item checks the form,
 * copies it into Model, builds a JSON notification payload and sends it with
 * UserService.userUpdate. That same handler then shows a "saved" snackbar when the update
 * succeeds.
 */
package bundle.android.views.activities.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import bundle.android.Defaults
import bundle.android.PublicStuffApplication
import bundle.android.model.event.UserEvent
import bundle.android.model.vo.Model
import bundle.android.network.legacy.services.UserService
import bundle.android.utils.AppUtils
import bundle.android.utils.ViewUtils
import bundle.android.viewmodel.FragmentProfileImpl
import bundle.android.viewmodel.FragmentProfileViewModel
import bundle.android.views.activity.base.BaseFragmentActivity
import bundle.android.views.dialogs.CustomProgressDialog

import butterknife.BindView
import butterknife.ButterKnife

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import com.wassabi.northmiamibeach.R

/**
 * Passes itself to the view model as FragmentProfileImpl, so the view model can ask it to start
 * activities, log out or report a saved profile.
 */
class FragmentProfile : AbstractFragment(), FragmentProfileImpl {

    /**
     * Used only as the anchor view for the "saved" snackbar, so ButterKnife must bind it before
     * any UserEvent arrives.
     */
    @BindView(R.id.profile_root_layout)
    lateinit var profileRootLayout: LinearLayout

    /**
     * Assigned in onViewCreated; onDestroyView and onUserProfileUpdated read it, so both depend on
     * onViewCreated having run first.
     */
    lateinit var dialog: CustomProgressDialog
    lateinit var app: PublicStuffApplication
    /**
     * Owns the form widgets as nullable fields, hence the !! on each use, plus the isEditing flag,
     * the request code and the app reference that the rest of this class reads.
     */
    lateinit var fragmentPresenter: FragmentProfileViewModel

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_profile, container,
                                        false)
        // activity!! throws if the fragment is not attached, and the cast fails unless the
        // application is a PublicStuffApplication.
        app = activity!!.application as PublicStuffApplication
        return rootView
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Must be built before the tint calls below, which dereference its switch and button
        // fields with !!.
        fragmentPresenter = FragmentProfileViewModel(activity!!, view, this)
        dialog = CustomProgressDialog(activity,
                                      getString(R.string.loadingDialog))
        // The dialog stays up until onUserProfileUpdated dismisses it, which relies on getUserView
        // posting a UserEvent.
        dialog.show()
        // Starts in view mode: while isEditing is false, Done is consumed without saving anything.
        fragmentPresenter.isEditing = false
        // Starts the profile load; its UserEvent is what fills the form in onUserProfileUpdated.
        UserService.getUserView(fragmentPresenter.app)
        ViewUtils.applySwitchTint(fragmentPresenter.app,
                                  fragmentPresenter.switchMobileStatus!!,
                                  fragmentPresenter.switchMobileClosure!!,
                                  fragmentPresenter.switchMobileComment!!,
                                  fragmentPresenter.switchEmailStatus!!,
                                  fragmentPresenter.switchEmailClosure!!,
                                  fragmentPresenter.switchEmailComment!!)
        ViewUtils.applyButtonTint(fragmentPresenter.profileLogoutButtonLayout!!,
                                  fragmentPresenter.app)
        ViewUtils.applyTextColor(fragmentPresenter.activity,
                                 fragmentPresenter.profileLogout!!)
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Of the items in this menu, only action_done is handled here; onOptionsItemSelected
        // passes every other item to super.
        inflater.inflate(R.menu.v3menufilters, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item matches no branch and goes to super.
        when (item?.getItemId()) {
            R.id.action_done -> {
                if (fragmentPresenter.isEditing) {
                    // Collects the warnings for empty required fields. With both fields empty it
                    // becomes the username warning, "\n\n", then the email warning; with only the
                    // email empty it holds just the email warning, with no leading blank lines.
                    var message = ""
                    if (TextUtils.isEmpty(fragmentPresenter.etUserName!!.getText().toString())) {
                        message += fragmentPresenter.activity.getString(
                                R.string.usernameWarning)
                    }
                    if (TextUtils.isEmpty(fragmentPresenter.etEmail!!.getText().toString())) {
                        message += (if (!TextUtils.isEmpty(message))
                            "\n\n" else "") + fragmentPresenter.activity.getString(
                                R.string.emailWarning)
                    }
                    // If any warning was collected, an alert is shown and Model is left unchanged.
                    if (!TextUtils.isEmpty(message)) {
                        AppUtils.showAlertDialog(fragmentPresenter.activity,
                                                 fragmentPresenter.activity.getString(
                                                         R.string.errorRequest),
                                                 message)
                    }
                    else {
                        // Model is updated before the finishing check below, so if the activity is
                        // finishing it keeps the edits even though no request is sent.
                        Model.userInfo.setUserName(fragmentPresenter.etUserName!!.getText().toString())
                        Model.userInfo.setFirstName(fragmentPresenter.etFirstName!!.getText().toString())
                        Model.userInfo.setLastName(fragmentPresenter.etLastName!!.getText().toString())
                        Model.userInfo.setEmail(fragmentPresenter.etEmail!!.getText().toString())
                        Model.userInfo.setPhone(fragmentPresenter.etPhone!!.getText().toString())
                        Model.userEmailSettings.setRequestsAllChanges(
                                fragmentPresenter.switchEmailStatus!!.isChecked())
                        Model.userEmailSettings.setRequestsOnlyCompleted(
                                fragmentPresenter.switchEmailClosure!!.isChecked())
                        Model.userEmailSettings.setRequestsComments(
                                fragmentPresenter.switchEmailComment!!.isChecked())
                        Model.userPushSettings.setRequestsAllChanges(
                                fragmentPresenter.switchMobileStatus!!.isChecked())
                        Model.userPushSettings.setRequestsOnlyCompleted(
                                fragmentPresenter.switchMobileClosure!!.isChecked())
                        Model.userPushSettings.setRequestsComments(
                                fragmentPresenter.switchMobileComment!!.isChecked())
                        if (!fragmentPresenter.activity.isFinishing()) {
                            try {
                                // Builds {"emailSettings":{...},"pushSettings":{...}}; each inner
                                // object holds the three request flags, read back from Model.
                                val emailSettings = JSONObject()
                                emailSettings.put("requests_all_changes",
                                                  Model.userEmailSettings.getRequestsAllChanges())
                                emailSettings.put("requests_only_completed",
                                                  Model.userEmailSettings.getRequestsOnlyCompleted())
                                emailSettings.put("requests_comments",
                                                  Model.userEmailSettings.getRequestsComments())
                                val mobileSettings = JSONObject()
                                mobileSettings.put("requests_all_changes",
                                                   Model.userPushSettings.getRequestsAllChanges())
                                mobileSettings.put("requests_only_completed",
                                                   Model.userPushSettings.getRequestsOnlyCompleted())
                                mobileSettings.put("requests_comments",
                                                   Model.userPushSettings.getRequestsComments())
                                val notificationSettings = JSONObject()
                                notificationSettings.put("emailSettings",
                                                         emailSettings)
                                notificationSettings.put("pushSettings",
                                                         mobileSettings)
                                // The form has no timezone field, so the timezone already in Model
                                // is sent unchanged.
                                UserService.userUpdate(
                                        fragmentPresenter.app,
                                        Model.userInfo.getUserName(),
                                        Model.userInfo.getFirstName(),
                                        Model.userInfo.getLastName(),
                                        Model.userInfo.getEmail(),
                                        Model.userInfo.getPhone(),
                                        Model.userInfo.getTimezone(),
                                        notificationSettings.toString())
                            }
                            catch (e: JSONException) {
                                // A JSON error is only logged: no request is sent and the user
                                // gets no message.
                                Log.e(fragmentPresenter.tag, e.toString())
                            }

                        }
                    }
                }
                // action_done is always reported as handled, even when not editing or when the
                // check fails.
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Casts the host to BaseFragmentActivity, so this callback needs that kind of host.
     */
    override fun profileSaved() {
        (activity as BaseFragmentActivity).syncSelectedItem()
    }

    override fun logout() {
        handleLogout(true)
    }

    override fun launchActivity(bundleKey: String, extras: Bundle,
                                targetClass: Class<*>) {
        val intent = Intent(activity, targetClass)
        // An empty bundle is left out here, while launchActivityForResult below always attaches
        // its extras.
        if (!extras.isEmpty) {
            intent.putExtra(bundleKey, extras)
        }
        startActivity(intent)
    }

    override fun launchActivityForResult(requestCode: Int, extraKey: String,
                                         extras: Bundle,
                                         targetClass: Class<*>) {
        val intent = Intent(activity, targetClass)
        intent.putExtra(extraKey, extras)
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode)
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only on an OK result for the view model's edit request code; a cancel or any
        // other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == fragmentPresenter.editRequestCode) {
            fragmentPresenter.reload()
        }
    }

    override fun onDestroyView() {
        // A load still on its way when the screen goes must not leave the dialog's window.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onUserProfileUpdated(userProfileEvent: UserEvent) {
        // Dismissed for every result, whether it comes from the first load or from a save, and
        // whether or not it succeeded.
        dialog.dismiss()
        // If Model.userInfo is null, the safe calls pass null to each text setter, which leaves
        // the fields empty.
        val userInfo = Model.userInfo
        fragmentPresenter.tvDisplayName!!.text = userInfo?.getUserName()
        fragmentPresenter.etUserName!!.setText(userInfo?.getUserName())
        fragmentPresenter.etFirstName!!.setText(userInfo?.getFirstName())
        fragmentPresenter.etLastName!!.setText(userInfo?.getLastName())
        fragmentPresenter.etEmail!!.setText(userInfo?.getEmail())
        fragmentPresenter.etPhone!!.setText(userInfo?.getPhone())
        // Fills the municipality string resource with the application's municipalitiesName.
        fragmentPresenter.tvMunicipality!!.text = String.format(
                fragmentPresenter.activity.getString(R.string.municipality),
                fragmentPresenter.app.municipalitiesName)
        // The municipal section is shown only when supportVersion3() is true; otherwise it is
        // removed from layout.
        if (fragmentPresenter.app!!.supportVersion3()) {
            fragmentPresenter.municipalLayout!!.setVisibility(View.VISIBLE)
        }
        else {
            fragmentPresenter.municipalLayout!!.setVisibility(View.GONE)
        }
        // The interests section follows hasInterests() the same way.
        if (fragmentPresenter.app!!.hasInterests()) {
            fragmentPresenter.interestLayout!!.setVisibility(View.VISIBLE)
        }
        else {
            fragmentPresenter.interestLayout!!.setVisibility(View.GONE)
        }
        // Copies the push settings from Model into the three mobile switches, then the email
        // settings into the three email switches.
        fragmentPresenter.bindNotificationSettings(Model.userPushSettings,
                                                   fragmentPresenter.switchMobileStatus!!,
                                                   fragmentPresenter.switchMobileClosure!!,
                                                   fragmentPresenter.switchMobileComment!!)
        fragmentPresenter.bindNotificationSettings(Model.userEmailSettings,
                                                   fragmentPresenter.switchEmailStatus!!,
                                                   fragmentPresenter.switchEmailClosure!!,
                                                   fragmentPresenter.switchEmailComment!!)
        // Only a successful update shows the snackbar; the result of the first load only refreshes
        // the fields.
        if (userProfileEvent.result == UserEvent.UserResult.USER_UPDATE_SUCCESS) {
            AppUtils.showSnackbar(activity,
                                  profileRootLayout,
                                  activity?.getString(R.string.saved),
                                  Defaults.DefaultsProvider.getDefaults())
        }
    }

    companion object {}
}
