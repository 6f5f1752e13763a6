/*
 * View-model for the request detail screen: it binds the submit and delete-draft controls, checks
 * and submits the request draft, and tracks a single attachment upload. A submit click first
 * checks the draft through the custom-fields fragment and the address rule. It then either starts
 * registration or calls submitRequest, which hands the draft to the contract as a Bundle.
 * uploadAttachment records the upload in flight, and attachmentFailed and cancelAttachmentUpload
 * reset the same three fields. While an upload is in flight, a submit is only marked in
 * hasToBeCancelled.
 */
package bundle.android.viewmodel

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bundle.android.PublicStuffApplication
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.mobileapi.services.FileRefService
import bundle.android.utils.AppUtils
import bundle.android.utils.FileMimeResolver
import bundle.android.views.activities.fragments.FragmentNewRequestAddPhoto
import bundle.android.views.activities.fragments.FragmentNewRequestCustomFields
import bundle.android.views.activities.fragments.FragmentNewRequestSummary
import bundle.android.views.activity.base.RegistrationLauncherV3
import bundle.android.views.dialogs.CustomProgressDialog
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.crashlytics.android.Crashlytics
import com.wassabi.northmiamibeach.R
import java.io.File

/**
 * The view is the layout that ButterKnife binds into this object. The contract receives every
 * submit, error, registration and delete-confirmation call made here.
 */
class FragmentRequestDetailViewModel(var view: View, var app: PublicStuffApplication,
                                     var fragmentManager: FragmentManager?,
                                     var contract: FragmentRequestNewCaseImpl) {

    @BindView(R.id.submitButtonLinearLayout)
    lateinit var mLinearLayoutSubmit: LinearLayout

    @BindView(R.id.deleteDraftButtonLayout)
    lateinit var deleteDraftButtonLayout: LinearLayout

    @BindView(R.id.deleteDraftTV)
    lateinit var deleteDraftTv: TextView

    @BindView(R.id.privacyDescription)
    lateinit var privacyDescription: TextView

    val TAG = FragmentRequestDetailViewModel::class.java.simpleName

    /**
     * Set true only after the file exists and its MIME type resolves. In this class it is cleared
     * only by attachmentFailed and cancelAttachmentUpload.
     */
    var isUploadingAttachment = false
    var isReadyToSubmit = false
    var hasToBeCancelled = false
    var hasToWaitAddressSelection = false


    /**
     * These are lateinit, so reading one before it is assigned throws. onSubmitButtonLayout needs
     * fragmentCustomFields, and attachmentFailed needs fragmentAddPhoto.
     */
    lateinit var fragmentCustomFields: FragmentNewRequestCustomFields
    lateinit var fragmentAddPhoto: FragmentNewRequestAddPhoto
    lateinit var fragmentSummary: FragmentNewRequestSummary

    var requestDraftVO: RequestDraftVO
    var bundle: Bundle? = null





    /**
     * Kept so AttachmentRetryTask can upload the same file again. An empty string means no upload
     * is in flight.
     */
    var currentPathToAttachment = ""


init {
    requestDraftVO = RequestDraftVO()
    ButterKnife.bind(this, view)
}

    var submitDialog = CustomProgressDialog(view.context,
            view.context.getString(R.string.submitRequest))

    var loadingDialog: CustomProgressDialog = CustomProgressDialog(view.context,
            view.context.getString(R.string.loadingDialog))

    /**
     * Progress dialog for when user taps on the "Delete Draft" button
     */
    var deleteProgressDialog: CustomProgressDialog = CustomProgressDialog(view.context,
    view.context.getString(R.string.delDraft))





    /**
     * Builds a new Bundle on every read, holding the current draft under the key "requestDraft".
     */
    val bundleInformation: Bundle
        get() {
            val requestBundle = Bundle()
            requestBundle.putSerializable("requestDraft", requestDraftVO)
            return requestBundle
        }



    fun submitRequest() {
        if (requestDraftVO != null) {

            // show() is skipped when the dialog is already up, so pressing submit twice does not
            // stack dialogs.
            if (submitDialog != null && !submitDialog.isShowing) {
                submitDialog.show()
            }

            // An attachment still uploading marks the submission as to be cancelled
            if (!isUploadingAttachment) {
                contract.submitRequest(bundleInformation)
            } else {
                hasToBeCancelled = true
            }
        } else {
            Crashlytics.getInstance().core.logException(Exception("SubmitRequestServiceV3 failed - mRequestDraft is null"))
            showError()
        }
    }

    fun showError() {
        contract.showError(R.string.an_error_occured)
    }




    /*
    * Button Listening Stuff
    * */

    @OnClick(R.id.submitButtonLinearLayout)
    internal fun onSubmitButtonLayout() {
        // If validation returns false, nothing is saved or submitted.
        if (fragmentCustomFields.validateAndSubmit(requestDraftVO)) {
            // The draft is saved locally only when an IMEI is present.
            if (!TextUtils.isEmpty(app.getImei())) {
                app.saveRequestDraft(requestDraftVO)
            }

            // The address rule applies only when the type requires an address. For example,
            // isAddressRequired true with an empty address shows the location error. A null
            // requestType also shows that error.
            if (requestDraftVO.requestType != null && (!requestDraftVO.requestType.isAddressRequired
                            || (requestDraftVO.requestType.isAddressRequired && !TextUtils.isEmpty(requestDraftVO.address)))) {
                // With no IMEI, the draft goes to registration instead of being submitted.
                if (TextUtils.isEmpty(app.imei)) {
                    contract.launchRegistrationActivity(requestDraftVO, RegistrationLauncherV3::class.java)
                } else {
                    submitRequest()
                }
            } else {
                AppUtils.showLocationError(view.context)
            }
        }
    }

    @OnClick(R.id.deleteDraftButtonLayout)
    fun onDeleteButtonClicked() {
        // The progress dialog is dismissed straight away. Deletion is left to the confirmation
        // dialog that the contract shows.
        deleteProgressDialog.show()
        val draft = requestDraftVO
        if (deleteProgressDialog != null && deleteProgressDialog.isShowing) {
            deleteProgressDialog.dismiss()
        }
        contract.showDeleteConfirmationDialog(draft)
    }


    /**
     * Retries the upload of the current attachment
     */
    internal class AttachmentRetryTask(private val model: FragmentRequestDetailViewModel): Runnable {

        override fun run() {
            // The path is read when run() is called, not when the task is built. After
            // attachmentFailed has cleared it, the retry takes the empty-path branch and fails
            // again.
            model.uploadAttachment(model.currentPathToAttachment)
        }
    }

    /**
     * Reports a failed attachment upload
     */
    internal class AttachmentFailedTask(private val model: FragmentRequestDetailViewModel): Runnable {

        override fun run() {
            model.attachmentFailed()
        }
    }

    /**
     * Forgets the upload in flight; the screen that waited for it is going away.
     */
    fun cancelAttachmentUpload() {
        // Unlike attachmentFailed, this touches no fragment, dialog or error message.
        isUploadingAttachment = false
        currentPathToAttachment = ""
        hasToBeCancelled = false
    }

    /**
     * Should be called if file upload to mobile API failed
     */
    fun attachmentFailed() {
        isUploadingAttachment = false
        currentPathToAttachment = ""
        hasToBeCancelled = false
        if (fragmentAddPhoto != null) {
            // The photo fragment is told only while it is attached to its activity.
            if (fragmentAddPhoto.isAdded) {
                fragmentAddPhoto.onAttachmentRemoved(null)
            }
        }
        // A submit that waited for this upload is dropped with it, so its dialog goes too.
        if (submitDialog.isShowing) {
            submitDialog.dismiss()
        }
        contract.showError(R.string.attachmentFailed)
    }

    /**
     * Logic to upload selected picture to server
     *
     * @param pathToAttachment The path of the file to upload
     */
    fun uploadAttachment(pathToAttachment: String) {
        // Fail early when there is no file path to upload
        if (!TextUtils.isEmpty(pathToAttachment)) {
            // The first Runnable runs when the connection check passes. Otherwise attachmentFailed
            // runs.
            AppUtils.checkConnectionAndRun(view.context, Runnable {
                val file = File(pathToAttachment)
                if (file.exists()) {
                    val mimeType = FileMimeResolver.resolveMimeType(file)
                    if (!TextUtils.isEmpty(mimeType)) {
                        // The flags are set only just before the upload call, so every earlier
                        // failure leaves them as attachmentFailed resets them.
                        isUploadingAttachment = true
                        currentPathToAttachment = pathToAttachment
                        FileRefService.uploadFile(view.context, file, mimeType)
                    } else {
                        Log.e(TAG, "couldn't resolve MIME type")
                        // Each failure branch logs and then calls attachmentFailed, so the flags
                        // and the UI are reset the same way in every case.
                        attachmentFailed()
                    }
                } else {
                    Log.e(TAG, "couldn't resolve file path")
                    attachmentFailed()
                }
            }, Runnable { attachmentFailed() }, false)
        } else {
            Log.e(TAG, "pathToAttachment is null or empty")
            attachmentFailed()
        }
    }


}
