/*
 * Shows a form for writing a comment on a request and attaching at most one image to it.
 * onViewCreated takes the RequestView from the fragment arguments and builds the presenter, which
 * does the posting and uploading; this class passes user actions to it and gets display calls back
 * through the FragmentAddCommentImp interface. Post results and upload results come in through
 * greenrobot EventBus handlers on the main thread. Attachment state is split: the presenter holds
 * the pending and cancelled flags and the attachment list, while the image view's tag records
 * whether a thumbnail is shown.
 */
package bundle.android.views.activities.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import bundle.android.PublicStuffApplication
import bundle.android.model.event.CommentEvent
import bundle.android.model.vo.Model
import bundle.android.network.legacy.models.request_view.RequestView
import bundle.android.network.mobileapi.models.events.FileRefEvent
import bundle.android.utils.AppUtils
import bundle.android.viewmodel.FragmentAddCommentViewModel
import bundle.android.views.activity.base.RequestDetailsActivityV4
import bundle.android.views.dialogs.CustomProgressDialog
import bundle.android.views.elements.extendedcomponents.AccelaInputView
import bundle.android.views.elements.extendedviews.AccelaIcon
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnFocusChange
import butterknife.OnTextChanged
import com.wassabi.northmiamibeach.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment for adding comment to a request
 * contain view logic (MVP)
 */

class FragmentAddComment : AttachmentFragment(), FragmentAddCommentViewModel.FragmentAddCommentImp {
    /* ============================================================================================
     * Attributes
     * ============================================================================================ */
    @BindView(R.id.postTV)
    lateinit var postTV: TextView
    /**
     * The focus, text-change and click handlers below are all bound to this input's id.
     */
    @BindView(R.id.commentInputFIeld)
    lateinit var commentInput: AccelaInputView
    /**
     * Besides showing the thumbnail, this view's tag serves as the "has attachment" flag read by
     * canAttachMedia().
     */
    @BindView(R.id.addCommentImage)
    lateinit var commentImage: ImageView
    @BindView(R.id.cameraIcon)
    lateinit var cameraIcon: AccelaIcon
    /* ============================================================================================
     * Widget declaration
     * ============================================================================================ */
    @BindView(R.id.usernameTV)
    lateinit var username: TextView
    @BindView(R.id.thumbnailesGroup)
    lateinit var thumbnailGroup: Group
    /**
     * Not bound by ButterKnife; it is assigned only in onViewCreated, and only when the
     * "request_view" argument is present.
     */
    lateinit var presenter: FragmentAddCommentViewModel
    @BindView(R.id.horizontalDivider)
    lateinit var horizontalDivider: View
    @BindView(R.id.mainLayout)
    lateinit var mainLayout: android.support.constraint.ConstraintLayout
    /**
     * Created in onCreateView and shown while a post is in progress; every outcome path closes it
     * through dismissDialog().
     */
    lateinit var dialog: CustomProgressDialog
    /* ============================================================================================
     * Local variables
     * ============================================================================================ */

    /**
     * instance of the Request  view
     */
    private var requestView = RequestView()

    /* ============================================================================================
     * Overrides
     * ============================================================================================ */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the layout's root layout_ attributes get no parent to
        // apply to.
        val rootView = inflater.inflate(R.layout.fragment_add_comment, null)
        // Binding has to run before any bound field or annotated handler is used, because the
        // lateinit views are set here.
        ButterKnife.bind(this, rootView)
        dialog = CustomProgressDialog(activity, getString(R.string.submitComment))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the "request_view" argument there is nothing to comment on, so the fragment
        // leaves at once; presenter stays uninitialized on that path, which onDetach allows for.
        if (arguments != null && arguments!!.containsKey("request_view")) {
            // call model layer
            requestView = arguments!!.getParcelable<RequestView>("request_view")!!
            // The fragment passes itself as the callback, so the presenter reaches the UI through
            // the interface methods below.
            presenter = FragmentAddCommentViewModel(activity, requestView, this)
            username.text = Model.userInfo.userName
            commentInput.setHint(getString(R.string.addCommentHint))
            commentInput.requestFocus()
            // The soft keyboard is requested after focus so that it opens for the comment input.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT)
            scrollToBottom()
        } else {
            // go back
            this.popBackStack()
        }
    }

    /**
     * Leaving while an upload is still pending is handled as a failure, which cancels it and
     * clears the thumbnail; the isInitialized check covers the path where arguments were missing.
     */
    override fun onDetach() {
        if (::presenter.isInitialized && presenter.attachmentPending) {
            attachmentFailed()
        }
        super.onDetach()
    }

    /**
     * The isShowing check lets every result path call this, whether or not the dialog was opened.
     */
    private fun dismissDialog() {
        if (dialog.isShowing)
            dialog.dismiss()
    }
    /* ============================================================================================
     * Functions
     * ============================================================================================ */

    private fun scrollToBottom() {
        // The 300 ms delay lets the keyboard and layout settle before the activity scrolls, so the
        // scroll reaches the real bottom; a fragment removed by then has no activity to scroll.
        Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            (activity as? RequestDetailsActivityV4)?.scrollToBottom()
        }
    }
    /* ============================================================================================
     * Actions
     * ============================================================================================ */

    /**
     * on edit text focus changed
     *
     * @param focusFlag focusFlag
     */

    @OnFocusChange(R.id.commentInputFIeld)
    internal fun onInputFocusChanged(focusFlag: kotlin.Boolean) {
        // Gaining focus uses the application's theme colour string, parsed by Color.parseColor;
        // losing focus puts back the neutral ps_bg and ps_text colours.
        if (focusFlag) {
            horizontalDivider.setBackgroundColor(Color.parseColor((activity?.applicationContext as PublicStuffApplication).themeColor()))
            postTV.setTextColor(Color.parseColor((activity?.applicationContext as PublicStuffApplication).themeColor()))
        } else {
            horizontalDivider.setBackgroundColor(activity!!.getColor(R.color.ps_bg))
            postTV.setTextColor(activity!!.getColor(R.color.ps_text))
        }
    }


    /**
     * trigger event when input field text changed
     *
     * @param input current text
     */
    @OnTextChanged(R.id.commentInputFIeld)
    internal fun onInputFieldTextChanged(input: Editable) {
        // Only text longer than one character gets the theme colour, so "a" (length 1) shows
        // neutral colours and "ab" shows the theme colour. Because this runs on every change, it
        // can override the focus colouring.
        if (input.toString().length > 1) {
            horizontalDivider.setBackgroundColor(Color.parseColor((activity?.applicationContext as PublicStuffApplication).themeColor()))
            postTV.setTextColor(Color.parseColor((activity?.applicationContext as PublicStuffApplication).themeColor()))
        } else {
            horizontalDivider.setBackgroundColor(activity!!.getColor(R.color.ps_bg))
            postTV.setTextColor(activity!!.getColor(R.color.ps_text))
        }
    }

    /**
     * A tap on the input scrolls again, in case the keyboard has covered the field.
     */
    @OnClick(R.id.commentInputFIeld)
    internal fun onInputClicked() {
        scrollToBottom()
    }

    /**
     * on Event main thread
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(event: CommentEvent) {
        // Results that arrive after the fragment has lost its activity, or while the activity is
        // finishing, are ignored.
        if (activity != null && !(activity!!.isFinishing)) {
            dismissDialog()
            if (event.result === CommentEvent.CommentResult.COMMENT_POST_SUCCESS) {
                popBackStack()
            } else if (event.result === CommentEvent.CommentResult.COMMENT_POST_FAILED) {
                AppUtils.showSignUpError(activity)
            } else if (event.result === CommentEvent.CommentResult.COMMENT_POST_CANCEL) {
                // A cancel closes the form only on an ACTION_DOWN outside mainLayout. Raw
                // coordinates are screen-based, so they are tested against the global visible
                // rect, and they are rounded because Rect.contains takes ints; for example, raw
                // (10.6, 500.2) is tested as (11, 500).
                Log.d(logTag, event.motionEvent?.toString() ?: "null")
                if (event.motionEvent != null && event.motionEvent!!.action == MotionEvent.ACTION_DOWN) {
                    val rect = Rect()
                    mainLayout.getGlobalVisibleRect(rect)
                    if (!rect.contains(event.motionEvent!!.rawX.roundToInt(), event.motionEvent!!.rawY.roundToInt())) {
                        popBackStack()
                    }
                }
            }
        }
    }

    /**
     * If the user removed the attachment while it was uploading, the result is dropped and the
     * presenter cleans up. A success goes to the presenter along with the input view. A failure
     * offers a retry, which uploads pendingPath again, or a give-up, which goes through
     * attachmentFailed().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FileRefEvent) {
        if (!presenter.attachmentCancelled) {
            if (event.isSuccessful) {
                Log.d(logTag, "file uploaded successfully, id = ${event.model.id}")
                scrollToBottom()

                presenter.uploadSuccess(event, commentInput)
            } else {
                // failure
                AppUtils.showRetryDialog(activity,
                        getString(R.string.attachmentFailed),
                        Runnable { setImagePath(presenter.pendingPath) },
                        Runnable { attachmentFailed() })
            }

        } else {
            // attachment was cancelled
            presenter.cancelAttachment()
        }
    }

    /**
     * post button
     */
    @OnClick(R.id.postTV)
    internal fun onPostButtonClicked() {
        // The progress dialog is shown only once, but repeated clicks still reach postClicked.
        if (!dialog.isShowing) dialog.show()
        presenter.postClicked(commentInput)
    }

    /**
     * camera icon button
     */
    @OnClick(R.id.cameraIcon)
    internal fun onCameraIconClicked() {
        // When a thumbnail is already shown, the user confirms replacing it before anything else;
        // otherwise the camera dialog opens with false.
        if (canAttachMedia()) {
            showReplaceConfirmation()
        } else {
            showCameraDialog(false)
        }
    }

    /**
     * attachment image click
     */
    @OnClick(R.id.addCommentImage)
    internal fun onImageViewClicked() {
        // Passes whether a thumbnail is currently shown.
        showCameraDialog(canAttachMedia())
    }

    /**
     * Order: the presenter cancels first, then the UI clears the attachment, then a short toast
     * tells the user.
     */
    override fun attachmentFailed() {
        presenter.cancelAttachment()
        onAttachmentRemoved(null)
        Toast.makeText(activity, getString(R.string.attachmentFailed), Toast.LENGTH_SHORT).show()
    }

    /* ============================================================================================
     * Interface methods
     * ============================================================================================ */
    /**
     * set error message when request fails
     *
     * @param title   title
     * @param messege messege
     */
    override fun setErrorMessage(title: String?, messege: String?) {
        // The progress dialog is closed first so the alert is not shown behind it.
        dismissDialog()
        AppUtils.showAlertDialog(activity, title, messege)
    }

    /**
     * popBackStack
     */
    private fun popBackStack() {
        // Pops back to the entry named with this class's simple name, removing that entry as well;
        // with no fragment manager nothing happens.
        fragmentManager?.popBackStack(FragmentAddComment::class.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun displayImageOnImageView(bitmap: Bitmap?, scaleType: ImageView.ScaleType?) {
        setThumbnail(bitmap, scaleType)
    }

    override fun onAttachmentRemoved(dialog: DialogFragment?) {

        // The cancelled flag is set only when an upload is in flight, so the later FileRefEvent
        // for that upload is discarded; with nothing pending, the flag becomes false.
        presenter.attachmentCancelled = presenter.attachmentPending
        presenter.attachments.clear()

        thumbnailGroup.visibility = View.GONE
        // Clearing the tag makes canAttachMedia() return false again.
        commentImage.tag = null
    }

    /**
     * upload the attachment at the given path
     */
    override fun setImagePath(pathToAttachment: kotlin.String) {
        presenter.setImagePath(pathToAttachment)
    }

    /**
     * show the thumbnail
     */
    override fun setThumbnail(bitmap: Bitmap?, scaleType: ImageView.ScaleType?) {
        thumbnailGroup.visibility = View.VISIBLE
        commentImage.setImageBitmap(bitmap)
        // Setting the tag is what makes canAttachMedia() true; onAttachmentRemoved() clears it
        // again.
        commentImage.tag = THUMBNAIL_TAG
    }

    /**
     * set image attachment
     */
    override fun setImageFile(file: File?, scaleType: ImageView.ScaleType?) {
        // The presenter decides how the file is shown, and its result comes back through
        // displayImageOnImageView.
        presenter.setImageFile(file, scaleType)
    }

    /**
     * display placeholder
     */
    override fun showPlaceholder(resId: Int, scaleType: ImageView.ScaleType?) {
        presenter.showPlaceholder(resId, scaleType)
    }

    override fun canAttachMedia(): kotlin.Boolean {
        return commentImage.tag == THUMBNAIL_TAG
    }

    /**
     * Always true, so this fragment asks for thumbnails of attachments.
     */
    override fun wantsThumbnails(): kotlin.Boolean {
        return true
    }

    companion object {
        /**
         * Compared with == in canAttachMedia(), which for Kotlin strings checks content, not
         * identity.
         */
        val THUMBNAIL_TAG = "THUMBNAIL_TAG"
    }
}
