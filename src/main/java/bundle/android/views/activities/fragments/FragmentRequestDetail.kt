/*
 * Hosts the step of building a new request where the user adds a photo, reviews the summary and
 * fills in custom fields, then submits. onCreateView builds a FragmentRequestDetailViewModel
 * around the inflated view, the child fragment manager and this fragment. onViewCreated loads the
 * draft from the arguments and adds three child fragments, each handed the draft under
 * "requestDraft". The view model holds the shared state (draft, upload and submit flags, dialogs,
 * child fragments), and most methods check that it is non-null first, because it only exists after
 * onCreateView. After setup, the @Subscribe methods and activity results feed that state, and the
 * contract methods let the view model start the submit service, open activities, show toasts and
 * leave the screen.
 */
package bundle.android.views.activities.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import bundle.android.PublicStuffApplication
import bundle.android.model.event.RequestSubmitEvent
import bundle.android.model.event.UserEvent
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.internalobserver.CustomFieldEvents
import bundle.android.network.internalobserver.PhotoAttachmentEvent
import bundle.android.network.internalobserver.RedirectEvent
import bundle.android.network.mobileapi.models.events.FileRefEvent
import bundle.android.service.SubmitRequestServiceV3
import bundle.android.utils.AppUtils
import bundle.android.utils.ViewUtils
import bundle.android.viewmodel.FragmentRequestDetailViewModel
import bundle.android.viewmodel.FragmentRequestNewCaseImpl
import bundle.android.views.activity.base.BaseFragmentActivity
import bundle.android.views.activity.base.NewRequestMapActivityV3
import bundle.android.views.activity.base.RegistrationLauncherV3
import bundle.android.views.activity.base.RequestDetailsActivityV4
import bundle.android.views.dialogs.CustomAlertDialog

import com.wassabi.northmiamibeach.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements FragmentRequestNewCaseImpl, and is handed to the view model in that role in
 * onCreateView, so the overrides below are what it calls back.
 */
class FragmentRequestDetail : AbstractFragment(), FragmentRequestNewCaseImpl  {

    // fragment views
    lateinit var myView: View

    /**
     * {@link bundle.android.PublicStuffApplication}
     */
    lateinit var app: PublicStuffApplication
    /**
     * Null until onCreateView runs. Every callback tests it first, so events or results that
     * arrive before the view exists are ignored.
     */
    private var presenter: FragmentRequestDetailViewModel? = null

    /***** constants  */
    private val requestCodeMap = 10300
    /**
     * Results under 10303 come from RegistrationLauncherV3, started in launchRegistrationActivity.
     * Results under requestCodeMap (10300) come from NewRequestMapActivityV3, opened by a redirect
     * event. onActivityResult tells the two apart by these codes.
     */
    private val requestCodeLogin = 10303


    /**
     * Saves the request draft through the application.
     */
    override fun onPause() {
        super.onPause()
        // While this screen is in the background, the menu of the fragment that targeted it is
        // hidden; onDetach and onDestroy make it visible again.
        targetFragment?.setMenuVisibility(false)
        // The draft is only persisted when the current user id is neither null nor empty, so a
        // session without a user keeps no draft here.
        if (presenter != null && !TextUtils.isEmpty(presenter!!.app.getCurrentUserId())) {
            presenter!!.app.saveDraft(presenter!!.requestDraftVO)
        }
    }

    /**
     * Removes the photo, summary and custom-field fragments that onViewCreated added through the
     * view model's fragment manager, one transaction each.
     */
    override fun onDetach() {
        super.onDetach()
        targetFragment?.setMenuVisibility(true)
        if (presenter != null) {
            // commitAllowingStateLoss lets these removals run even after the host has saved its
            // state, where a plain commit throws IllegalStateException.
            presenter!!.fragmentManager!!.beginTransaction()
                    .remove(presenter!!.fragmentAddPhoto).commitAllowingStateLoss()

            presenter!!.fragmentManager!!.beginTransaction()
                    .remove(presenter!!.fragmentSummary).commitAllowingStateLoss()

            presenter!!.fragmentManager!!.beginTransaction()
                    .remove(presenter!!.fragmentCustomFields).commitAllowingStateLoss()

        }
    }

    /**
     * Cancels a pending attachment upload.
     */
    override fun onDestroy() {
        super.onDestroy()
        targetFragment?.setMenuVisibility(true)

        // Only an upload still flagged as running is cancelled; onFileRef clears
        // isUploadingAttachment when a result arrives.
        if (presenter != null && presenter!!.isUploadingAttachment) {
            presenter!!.cancelAttachmentUpload()
        }
    }


    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.v3requestsummary, container, false)
        app = activity!!.application as PublicStuffApplication

        presenter = FragmentRequestDetailViewModel(view,
                app, childFragmentManager, this)
        myView = view

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (presenter != null)
        {
            // The arguments are copied onto the view model. A "requestDraft" entry replaces its
            // draft, and the mere presence of "key_load_from_draft", whatever its value, makes the
            // delete-draft button visible.
            presenter?.bundle = arguments
            if (presenter?.bundle != null && presenter?.bundle!!["requestDraft"] != null) {

                presenter?.requestDraftVO = presenter?.bundle?.get("requestDraft") as RequestDraftVO
            }
            if (presenter?.bundle != null && presenter?.bundle!!["key_load_from_draft"] != null) {
                presenter!!.deleteDraftButtonLayout?.visibility = View.VISIBLE
            }
        }

        if (presenter != null) {
            val activity = activity as AppCompatActivity
            // A missing draft or a draft without a request type shows a generic error and calls
            // quit. Otherwise the type's name becomes the action bar title, with the up arrow
            // shown.
            if (presenter?.requestDraftVO?.requestType == null) {
                presenter?.contract?.showError(R.string.an_error_occured)
                presenter?.contract?.quit()
            } else {
                activity.supportActionBar?.setTitle(presenter?.requestDraftVO?.requestType!!.name)
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        if (presenter != null) {

            // Each child gets its own Bundle holding the current draft and is added to its own
            // container, tagged with its class's simple name.
            presenter?.fragmentAddPhoto = FragmentNewRequestAddPhoto()
            val photoBundle = Bundle()
            photoBundle.putSerializable("requestDraft", presenter?.requestDraftVO)
            presenter?.fragmentAddPhoto!!.arguments = photoBundle
            presenter?.fragmentManager!!.beginTransaction().add(R.id.fragmentAddPhotoLayout,
                    presenter?.fragmentAddPhoto, FragmentNewRequestAddPhoto::class.java.simpleName)
                    .commit()

            presenter?.fragmentSummary = FragmentNewRequestSummary()
            val bundleSummary = Bundle()
            bundleSummary.putSerializable("requestDraft", presenter?.requestDraftVO)
            presenter?.fragmentSummary!!.arguments = bundleSummary

            presenter?.fragmentManager!!.beginTransaction().add(R.id.fragmentSummaryLayout,
                    presenter?.fragmentSummary, FragmentNewRequestSummary::class.java.simpleName)
                    .commit()

            presenter?.fragmentCustomFields = FragmentNewRequestCustomFields()
            val bundleUserData = Bundle()
            bundleUserData.putSerializable("requestDraft", presenter?.requestDraftVO)
            presenter?.fragmentCustomFields!!.arguments = bundleUserData

            presenter?.fragmentManager!!.beginTransaction().add(R.id.fragmentCustomFieldsLayout,
                    presenter?.fragmentCustomFields, FragmentNewRequestCustomFields::class.java.simpleName)
                    .commit()

            // The submit bar, the delete text and the delete layout are all tinted with the app's
            // theme colour; parseColor expects a colour string it can parse.
            AppUtils.applyThemeColor(presenter!!.app!!, presenter?.mLinearLayoutSubmit!!)
            presenter!!.deleteDraftTv?.setTextColor(Color.parseColor(presenter!!.app.getThemeColor()))
            ViewUtils.applyTheme(presenter!!.deleteDraftButtonLayout!!, presenter!!.app)

            if (presenter?.requestDraftVO?.requestType?.forcePrivate != null
                    && presenter?.requestDraftVO?.requestType?.forcePrivate == 1) {
            }
        }

    }

    /**
     * Handles the results of the map and login screens.
     *
     * @param requestCode the request code from the intent.
     * @param resultCode the result code from the activity launched for result
     * @param data the data from the intent
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled map or login screen changes nothing. A map
        // result carrying "requestDraft" replaces the view model's draft and lets the summary
        // fragment refresh its address from it. A login result starts the submission again through
        // the view model.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeMap) {
                if (presenter != null && data != null && data.getSerializableExtra("requestDraft") != null) {
                    presenter!!.requestDraftVO = data.getSerializableExtra("requestDraft") as RequestDraftVO
                    presenter!!.fragmentSummary!!.updateAddress(presenter!!.requestDraftVO)
                }
            } else if (requestCode == requestCodeLogin) {
                if (presenter != null) {
                    presenter!!.submitRequest()
                }
            }
        }
    }


    /*****
     * EVENT BUS EVENTS *****/
    /**
     * This method is called from upload attachment's Webcall.
     *
     * @param event the event holding attachment data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onFileRef(event: FileRefEvent) {
        // When isReadyToSubmit is already set, the upload result is discarded: the flags are reset
        // and the file ref never reaches the draft. photoAttachmentEvent sets this state when an
        // attachment is removed while its upload is still running.
        if (presenter != null) {
            if (!presenter?.isReadyToSubmit!!) {
                if (event.isSuccessful()) {
                    val fileRef = event.model

                    Log.d(presenter!!.TAG, "file uploaded successfully, id = ${fileRef.id}")

                    // update requestDraftVO references
                    presenter?.requestDraftVO?.attachments?.clear()
                    presenter?.requestDraftVO?.attachments?.add(fileRef)
                    presenter?.isUploadingAttachment = false
                    presenter?. currentPathToAttachment = ""

                    // If hasToBeCancelled was set while the file was uploading, it is cleared and
                    // submitRequest runs now that the attachment is in the draft.
                    if (presenter?.hasToBeCancelled!!) {
                        presenter?.hasToBeCancelled = false
                        presenter?.submitRequest()
                    } else if (presenter?.hasToWaitAddressSelection!!) {
                        presenter?.hasToWaitAddressSelection = false
                        if (presenter?.loadingDialog != null && presenter?.loadingDialog!!.isShowing) {
                            presenter?.loadingDialog?.dismiss()
                        }

                        if (!presenter?.isUploadingAttachment!!) {
                            presenter?.fragmentManager?.popBackStack()
                        } else {
                            if (presenter?.loadingDialog != null && !presenter?.loadingDialog!!.isShowing) {
                                presenter?.loadingDialog?.show()
                            }
                            presenter?.hasToWaitAddressSelection= true
                        }
                    }
                } else {
                    // On failure, the draft and upload flags stay as they are, and a retry dialog
                    // offers a retry task and a failure task, both built around the view model.
                    AppUtils.showRetryDialog(presenter?.view!!.context, presenter?.view!!.context.getString(R.string.attachmentFailed),
                            FragmentRequestDetailViewModel.AttachmentRetryTask(presenter!!), FragmentRequestDetailViewModel.AttachmentFailedTask(presenter!!))
                }
            } else {
                presenter?.isUploadingAttachment = false
                presenter?.currentPathToAttachment = ""
                presenter?.isReadyToSubmit = false
            }
        }
    }


    /**
     * This method is called after doing the submitRequest webcall.
     *
     * @param event the event holding the submit result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onSubmitRequest(event: RequestSubmitEvent) {
        if (presenter != null) {
            // The submit dialog is closed for both outcomes before the result is examined.
            if (presenter?.submitDialog != null && presenter?.submitDialog!!.isShowing) {
                presenter?.submitDialog!!.dismiss()
            }
            if (event.getType() == RequestSubmitEvent.RequestSubmitResult.REQUEST_SUBMIT_SUCCESS) {
                val requestId = event.requestId
                // Only a public draft is redirected. The extras are the view model's
                // bundleInformation, plus the new request id, the privacy flag (false on this
                // path), the type's confirmation text if it is non-empty, and a "callerActivity"
                // marker. A private draft skips this and only reaches quit.
                if (!presenter?.requestDraftVO?.isPrivate!!) {
                    val extras = presenter?.bundleInformation
                    extras?.putInt("request_id", requestId)
                    extras?.putBoolean("is_private", presenter?.requestDraftVO?.isPrivate!!)
                    if (!TextUtils.isEmpty(presenter?.requestDraftVO?.requestType!!.confirmation)) {
                        extras?.putString("request_type_message", presenter?.requestDraftVO?.requestType?.confirmation)
                    }
                    extras?.putString("callerActivity", "requestconfirmation")
                    // send the requestId to the request-details screen
                    presenter?.contract?.redirectTo(extras!!,
                            RequestDetailsActivityV4::class.java)
                }
            } else {
                // A failure is tracked, and the event's error text is shown when it is non-empty.
                // If the device is offline, the draft is marked to be sent on connectivity and a
                // retry hint is shown. A user's draft is then saved under the same user-id rule as
                // onPause.
                presenter?.app?.trackEvent("REQUEST", "REQUEST_SUBMISSION_FAILURE", "0")
                if (!TextUtils.isEmpty(event.error)) {
                    presenter?.contract?.showError(event.error)
                }
                if (presenter?.requestDraftVO != null) {
                    if (!AppUtils.isNetworkConnected(presenter?.view!!.context)) {
                        presenter?.requestDraftVO?.setToSendOnConnectivity(true)
                        presenter?.contract?.showError(R.string.tryAgain)
                    }
                    if (!TextUtils.isEmpty(presenter?.app?.getCurrentUserId())) {
                        presenter?.app?.saveDraft(presenter?.requestDraftVO)
                    }
                } else {
                    presenter?.showError()
                }
            }
            // close the request screen
            presenter?.contract?.quit()
        }
    }

    /**
     * Redirect the user to an Activity
     *
     * @param event the redirect to handle
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onRedirectToActivity(event: RedirectEvent) {
        // The address redirect opens the map screen with the draft under "requestDraft"; its
        // result returns under requestCodeMap. A request-type change pops the back stack of the
        // fragment manager this fragment belongs to, not the child one.
        when (event.type) {
            bundle.android.network.internalobserver.RedirectEvent.TYPE.REDIRECT_ADDRESS_ACTIVITY -> {
                val i: Intent = Intent(activity, NewRequestMapActivityV3::class.java)
                i.putExtra("requestDraft", event.data as RequestDraftVO)
                startActivityForResult(i, requestCodeMap)
            }
            bundle.android.network.internalobserver.RedirectEvent.TYPE.REDIRECT_REQUEST_TYPE_CHANGED -> {
                fragmentManager?.popBackStack()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onUpdateDraftCustomEvent(event: CustomFieldEvents) {
        // A privacy message replaces the privacy description text. UPDATE_REQUEST_DRAFT replaces
        // the view model's draft with the one carried by the event.
        when (event.type) {
            bundle.android.network.internalobserver.CustomFieldEvents.TYPE.MESSAGE_PRIVACY_MESSAGE -> {
                if (presenter != null) {
                    presenter!!.privacyDescription?.text = event.data as String
                }
            }
            bundle.android.network.internalobserver.CustomFieldEvents.TYPE.UPDATE_REQUEST_DRAFT -> {
                if (presenter != null) {
                    presenter!!.requestDraftVO = event.data as RequestDraftVO
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun photoAttachmentEvent(event: PhotoAttachmentEvent) {
        // UPLOAD_ATTACHMENT passes a String to uploadAttachment. REMOVE_ATTACHMENT empties the
        // draft's attachments and copies isUploadingAttachment into isReadyToSubmit. Example:
        // removing a photo mid-upload gives isReadyToSubmit = true, so the next FileRefEvent only
        // resets the flags and does not re-add the file.
        when (event.type){
            bundle.android.network.internalobserver.PhotoAttachmentEvent.TYPE.UPLOAD_ATTACHMENT -> {
                if (presenter != null) {
                    presenter!!.uploadAttachment(event.data as String)
                }
            }
            bundle.android.network.internalobserver.PhotoAttachmentEvent.TYPE.REMOVE_ATTACHMENT -> {
                if (presenter != null) {
                    presenter!!.requestDraftVO.attachments.clear()
                    presenter!!.isReadyToSubmit = presenter!!.isUploadingAttachment
                }
            }
        }

    }

    /*****
     * METHODS DELEGATED & UI METHODS *****/
    /**
     * Make a submit request webcall in a background service  {@link SubmitRequestServiceV3}
     */
    override fun submitRequest(bundle: Bundle) {
        // The bundle goes to SubmitRequestServiceV3 as intent extras. If the fragment has no
        // activity, the safe call skips startService and nothing is sent.
        val i = Intent(activity, SubmitRequestServiceV3::class.java)
        i.putExtras(bundle)
        activity?.startService(i)
    }

    /**
     * Contract method to redirect to any activity with the proper bundle
     *
     * @param bundle the params
     * @param targetClass the class of activity
     */
    override fun redirectTo(bundle: Bundle, targetClass: Class<*>) {
        val i = Intent(activity, targetClass)
        i.putExtras(bundle)
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished and it receives the new extras.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(i)
    }


    /**
     * {@inheritDoc}
     */
    override fun launchRegistrationActivity(requestDraftVO: RequestDraftVO, targetClass: Class<*>) {
        val i = Intent(activity, RegistrationLauncherV3::class.java)
        // Only "allowAnonymous" is passed, true when the type's allowAnonymous equals 1. A
        // successful result comes back under requestCodeLogin, where the submission is started
        // again.
        i.putExtra("allowAnonymous", requestDraftVO.requestType!!.allowAnonymous == 1)
        startActivityForResult(i, requestCodeLogin)
    }

    /**
     * Show a dialog to confirm deleting a request draft
     *
     * @param requestDraftVO the draft to delete
     */
    override fun showDeleteConfirmationDialog(requestDraftVO: RequestDraftVO) {
        // The dialog has an empty message. Only the confirm button deletes the draft through the
        // application, posts USER_DRAFT_SUCCESS and finishes the activity; every button closes the
        // dialog.
        val dialog = CustomAlertDialog(activity, getString(R.string.delDraft), "",
                getString(R.string.confirmButton), getString(R.string.cancel))
        dialog.setButtonListeners(View.OnClickListener { view ->
            when (view.id) {
                R.id.alertConfirm -> {
                    app.deleteDraft(requestDraftVO)
                    EventBus.getDefault().post(UserEvent(UserEvent.UserResult.USER_DRAFT_SUCCESS))
                    activity?.finish()
                }
            }
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Show a toast when an error occurs.
     */
    override fun showError(message: String) {
        // Shows the literal text passed in; the overload below takes a string resource id, and the
        // caller chooses which one to use.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun showError(messageResource: Int) {
        Toast.makeText(activity, messageResource, Toast.LENGTH_SHORT).show()
    }

    /**
     * Leaves this screen.
     */
    override fun quit() {
        // After leaving this screen the drawer's host is switched to its first entry; a screen of
        // its own (a reopened draft, the stand-alone type list) is closed.
        if (childFragmentManager != null) {
            childFragmentManager?.popBackStack()
        }
        // activity is read once into a local so that the is-check can smart-cast it; the property
        // itself could change between reads.
        val host = activity
        if (host is BaseFragmentActivity) {
            host.selectItem(0)
        } else {
            host?.finish()
        }
    }

}
