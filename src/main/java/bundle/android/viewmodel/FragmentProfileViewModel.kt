/*
 * Holds the profile form's views and tracks whether the user has changed anything. Text callbacks
 * compare each field with Model.userInfo, while the switch listener and the time-zone picker set
 * isEditing outright. Row taps are delegated to the host through FragmentProfileImpl, which starts
 * the city list, password and interests screens, and reload asks UserService for the user's view
 * again. Switches should be filled through bindNotificationSettings so that showing stored values
 * is not taken for an edit.
 */
package bundle.android.viewmodel

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import bundle.android.PublicStuffApplication
import bundle.android.adapters.TimezoneListViewAdapter
import bundle.android.model.vo.Model
import bundle.android.model.vo.UserNotificationsVO
import bundle.android.network.legacy.services.UserService
import bundle.android.views.activity.base.CitiesListActivity
import bundle.android.views.activity.base.IONActivity
import bundle.android.views.activity.base.PasswordActivity
import bundle.android.views.elements.extendedcomponents.AccelaInputView
import butterknife.ButterKnife
import com.wassabi.northmiamibeach.R
import java.util.ArrayList
import java.util.TimeZone

/**
 * The profile form: its views (bound by FragmentProfileViewModel_ViewBinding), whether the user
 * has changed anything since it was filled, and the screens its rows open.
 */
class FragmentProfileViewModel(
        val activity: FragmentActivity,
        view: View,
        private val impl: FragmentProfileImpl
) {
    @JvmField var tvDisplayName: TextView? = null
    @JvmField var tvMunicipality: TextView? = null
    @JvmField var profileLogout: TextView? = null
    @JvmField var etUserName: AccelaInputView? = null
    @JvmField var etFirstName: AccelaInputView? = null
    @JvmField var etLastName: AccelaInputView? = null
    @JvmField var etEmail: AccelaInputView? = null
    @JvmField var etPhone: AccelaInputView? = null
    @JvmField var switchMobileStatus: SwitchCompat? = null
    @JvmField var switchMobileClosure: SwitchCompat? = null
    @JvmField var switchMobileComment: SwitchCompat? = null
    @JvmField var switchEmailStatus: SwitchCompat? = null
    @JvmField var switchEmailClosure: SwitchCompat? = null
    @JvmField var switchEmailComment: SwitchCompat? = null
    @JvmField var municipalLayout: ConstraintLayout? = null
    @JvmField var profileLogoutButtonLayout: LinearLayout? = null
    @JvmField var interestLayout: LinearLayout? = null

    /**
     * True once the user has changed a field, a switch or the time zone.
     */
    var isEditing = false
    val app: PublicStuffApplication = activity.application as PublicStuffApplication
    val tag: String = FragmentProfileViewModel::class.java.simpleName
    /**
     * The request code the host uses when it starts the interests screen, so the host can
     * recognise that screen's result.
     */
    val editRequestCode = EDIT_REQUEST_CODE

    /**
     * One listener is shared by every switch; it only ever sets isEditing to true and never resets
     * it.
     */
    private val editListener = CompoundButton.OnCheckedChangeListener { _, _ -> isEditing = true }

    init {
        ButterKnife.bind(this, view)
    }

    fun reload() {
        UserService.getUserView(app)
    }

    /**
     * Shows the stored settings on the three switches; a later change by the user counts as an
     * edit.
     */
    fun bindNotificationSettings(vo: UserNotificationsVO, status: SwitchCompat, closure: SwitchCompat, comment: SwitchCompat) {
        // The listeners are detached first so that setting isChecked from the stored values does
        // not fire editListener and mark the form as edited.
        for (toggle in arrayOf(status, closure, comment)) {
            toggle.setOnCheckedChangeListener(null)
        }
        status.isChecked = vo.requestsAllChanges
        closure.isChecked = vo.requestsOnlyCompleted
        comment.isChecked = vo.requestsComments
        for (toggle in arrayOf(status, closure, comment)) {
            toggle.setOnCheckedChangeListener(editListener)
        }
    }

    // Filling the form from the stored profile is not an edit: only text that differs from it is.

    internal fun onUsernameChanged(editable: Editable) {
        markEdited(editable, Model.userInfo.userName)
    }

    internal fun onFirstnameChanged(editable: Editable) {
        markEdited(editable, Model.userInfo.firstName)
    }

    internal fun onLastnameChanged(editable: Editable) {
        markEdited(editable, Model.userInfo.lastName)
    }

    internal fun onEmailChanged(editable: Editable) {
        markEdited(editable, Model.userInfo.email)
    }

    internal fun onPhoneChanged(editable: Editable) {
        markEdited(editable, Model.userInfo.phone)
    }

    internal fun onMunicipalLayoutClicked() {
        // The city list and password screens are started with an empty Bundle under EXTRAS_KEY.
        impl.launchActivity(EXTRAS_KEY, Bundle(), CitiesListActivity::class.java)
    }

    internal fun onLogoutClicked() {
        impl.logout()
    }

    /**
     * Picks the time zone, which is sent with the next save.
     */
    internal fun onTimezoneClicked() {
        val listView = ListView(activity)
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.timezone)
                .setView(listView)
                .create()
        // The list offers every time-zone ID the JVM knows. A pick is written straight into the
        // shared Model.userInfo before any save happens.
        listView.adapter = TimezoneListViewAdapter(activity, ArrayList(TimeZone.getAvailableIDs().asList()),
                TimezoneListViewAdapter.OnTimezoneSelectedListener { timezone ->
                    Model.userInfo.timezone = timezone
                    isEditing = true
                    // The dialog is created before the adapter so that the selection callback can
                    // close it.
                    dialog.dismiss()
                })
        dialog.show()
    }

    internal fun onPasswordLayoutClicked() {
        impl.launchActivity(EXTRAS_KEY, Bundle(), PasswordActivity::class.java)
    }

    internal fun onInterestLayoutClicked() {
        // The interests screen is the only one started for a result, under editRequestCode.
        impl.launchActivityForResult(editRequestCode, EXTRAS_KEY, Bundle(), IONActivity::class.java)
    }

    /**
     * A null stored value compares as empty, so an empty field against a missing value is not an
     * edit. For example, with "Ann" stored, the text "Ann" changes nothing and "Anne" sets
     * isEditing. Once set, the flag stays true even if the text is typed back.
     */
    private fun markEdited(editable: Editable, stored: String?) {
        if (editable.toString() != (stored ?: "")) {
            isEditing = true
        }
    }

    companion object {
        private const val EDIT_REQUEST_CODE = 4001
        private const val EXTRAS_KEY = "PROFILE_EXTRAS"
    }
}
