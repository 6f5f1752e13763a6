/*
 * Shows one request. onCreate takes the request number from the "request_id" extra or from the
 * last segment of the intent's data URI, then asks RequestService for it behind a progress dialog.
 * The reply arrives as a RequestViewEvent on the main thread through the event bus registration
 * kept by BaseActivity. On success, showRequest fills the header and fills five frames with
 * fragments built from the loaded RequestView. On failure, a retry dialog either reloads or
 * closes. Follow and flag replies come back as RequestActionEvent. Camera dialog choices are
 * forwarded to the activity feed fragment.
 */
package bundle.android.views.activity.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import bundle.android.model.event.CommentEvent
import bundle.android.model.event.RequestActionEvent
import bundle.android.model.event.RequestViewEvent
import bundle.android.network.legacy.models.request_view.RequestView
import bundle.android.network.legacy.services.CommentService
import bundle.android.network.legacy.services.RequestService
import bundle.android.utils.AppUtils
import bundle.android.views.activities.fragments.FragmentDetailAdditionalDetail
import bundle.android.views.activities.fragments.FragmentRequestDescription
import bundle.android.views.activities.fragments.FragmentRequestDetailsActivityFeed
import bundle.android.views.activities.fragments.FragmentRequestDetailsImageSlider
import bundle.android.views.activities.fragments.FragmentRequestDetailsStatusBar
import bundle.android.views.dialogs.CameraDialogFragment
import bundle.android.views.dialogs.CustomProgressDialog
import bundle.android.views.elements.extendedviews.AccelaIcon
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.wassabi.northmiamibeach.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * A request's details: title, status, number, the image slider, status bar, description,
 * additional details and activity feed, with follow, share and flag actions. The request comes
 * from "request_id", or from the number at the end of a request link.
 */
class RequestDetailsActivityV4 : BaseActivity(), CameraDialogFragment.CameraDialogListener {

    @BindView(R.id.requestDetailTitle)
    lateinit var requestTitle: TextView
    @BindView(R.id.requestDetailStatus)
    lateinit var requestStatus: TextView
    @BindView(R.id.requestDetailId)
    lateinit var requestId: TextView
    @BindView(R.id.requestDetailImageSliderFrame)
    lateinit var imageSliderFrame: FrameLayout
    @BindView(R.id.requestDetailScrollview)
    lateinit var scrollview: ScrollView
    @BindView(R.id.requestDetailFollowIcon)
    lateinit var followIcon: AccelaIcon
    @BindView(R.id.requestDetailAdditionalInfoFrame)
    lateinit var customFieldFrame: FrameLayout
    @BindView(R.id.requestDetailDescriptionFrame)
    lateinit var descriptionFrame: FrameLayout

    /**
     * Set once the request has loaded; the activity feed passes comment attachments to it.
     */
    lateinit var imageSlider: FragmentRequestDetailsImageSlider

    /**
     * Null until a load succeeds, so the camera callbacks below do nothing before then.
     */
    private var activityFeed: FragmentRequestDetailsActivityFeed? = null
    /**
     * Non-null once a load has succeeded. Follow and flag stay inert until then.
     */
    private var requestView: RequestView? = null
    /**
     * Stays 0 when neither the extra nor the link gives a positive number, and 0 is still sent to
     * the service.
     */
    private var requestNumber = 0
    /**
     * Local copy of the follow state, seeded from the request and flipped on each follow reply
     * rather than re-read.
     */
    private var userFollows = false
    private lateinit var progressDialog: CustomProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_details_v4)
        ButterKnife.bind(this)
        supportActionBar!!.title = getString(R.string.requestdetails)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        followIcon.setTextColor(Color.parseColor(application.getPrimaryColor()))
        progressDialog = CustomProgressDialog(this, getString(R.string.loadingDialog))

        requestNumber = intent.getIntExtra("request_id", 0)
        if (requestNumber <= 0) {
            // For data ending in "/requests/show/42", the last segment "42" gives 42. No data, or
            // a segment like "abc", leaves 0.
            requestNumber = intent.data?.lastPathSegment?.toIntOrNull() ?: 0
        }

        // The literal comes first, so a missing extra compares false instead of throwing.
        if ("requestconfirmation" == intent.getStringExtra("callerActivity")) {
            AppUtils.showIssueSubmittedDialog(this, requestNumber,
                    intent.getStringExtra("request_type_message") ?: "", false, false)
        }

        loadRequest()
    }

    override fun onDestroy() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    private fun loadRequest() {
        progressDialog.show()
        RequestService.getRequestView(application, requestNumber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RequestViewEvent) {
        // A reply can arrive after finish(); showing dialogs or committing fragments then would
        // act on a closing screen.
        if (isFinishing) {
            return
        }
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        val loaded = event.requestView
        // Success needs both the success result and a request inside the view. A successful reply
        // without a request also takes the retry path.
        if (event.result === RequestViewEvent.RequestViewResult.REQUEST_VIEW_SUCCESS && loaded?.request != null) {
            showRequest(loaded)
        } else {
            // Retry calls loadRequest again, which shows the progress dialog anew. The other
            // choice closes the screen.
            AppUtils.showRetryDialog(this, getString(R.string.an_error_occured),
                    Runnable { loadRequest() }, Runnable { finish() })
        }
    }

    private fun showRequest(loaded: RequestView) {
        requestView = loaded
        val request = loaded.request

        requestTitle.text = request.title
        requestStatus.text = getString(statusLabel(request.status))
        // A request with id 42 shows as "#42".
        requestId.text = "#" + request.id
        userFollows = request.userFollows
        updateFollowIcon()

        val viewArgs = Bundle()
        viewArgs.putParcelable("request_view", loaded)

        imageSlider = FragmentRequestDetailsImageSlider()
        // Each fragment gets its own copy of the bundle. That way, later changes to one fragment's
        // arguments, like the feed's scroll flag, do not reach the others.
        imageSlider.arguments = Bundle(viewArgs)

        val statusBar = FragmentRequestDetailsStatusBar()
        val statusArgs = Bundle()
        statusArgs.putString("STATUS_KEY", request.status)
        statusBar.arguments = statusArgs

        val description = FragmentRequestDescription()
        description.arguments = Bundle(viewArgs)

        val additionalDetail = FragmentDetailAdditionalDetail()
        val additionalArgs = Bundle()
        additionalArgs.putParcelable(FragmentDetailAdditionalDetail.REQUEST_VIEW_KEY, loaded)
        additionalDetail.arguments = additionalArgs

        val feed = FragmentRequestDetailsActivityFeed()
        val feedArgs = Bundle(viewArgs)
        if (request.history != null) {
            // The history is copied into an ArrayList because putSerializable needs a Serializable
            // value. Without history, the key is absent.
            feedArgs.putSerializable("STATUS_UPDATE_KEY", ArrayList(request.history))
        }
        feedArgs.putString("SUBMITTED_BY_KEY", request.username)
        feedArgs.putInt("request_id", request.id)
        // A caller that opened the screen for its comments asks the feed to start scrolled down.
        feedArgs.putBoolean("SCROLL_BOTTOM_KEY", intent.getBooleanExtra(commentsExtraKey, false))
        feed.arguments = feedArgs
        activityFeed = feed

        // All five frames are replaced in one transaction, so a reload swaps every fragment at
        // once. commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
        // when the reply lands after the state was saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.requestDetailImageSliderFrame, imageSlider)
                .replace(R.id.requestDetailStatusBarFrame, statusBar)
                .replace(R.id.requestDetailDescriptionFrame, description)
                .replace(R.id.requestDetailAdditionalInfoFrame, additionalDetail)
                .replace(R.id.requestDetailActivityFeedFrame, feed)
                .commitAllowingStateLoss()
    }

    /**
     * Matching is exact and case-sensitive: "in progress" maps to its label, while "In Progress",
     * null, or any other value gets statusOther.
     */
    private fun statusLabel(status: String?): Int {
        return when (status) {
            "submitted" -> R.string.statusSubmitted
            "received" -> R.string.statusReceived
            "in progress" -> R.string.statusInProgress
            "completed" -> R.string.statusCompleted
            else -> R.string.statusOther
        }
    }

    private fun updateFollowIcon() {
        followIcon.setText(if (userFollows) R.string.accelicons_follow_filled else R.string.accelicons_follow_hollow)
    }

    fun scrollToBottom() {
        // Posting defers the scroll until pending layout has run, so the full content height is
        // known.
        scrollview.post { scrollview.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * The server toggles the follow; the icon follows once it has answered.
     */
    @OnClick(R.id.requestDetailFollowIcon)
    internal fun onFollowIconClicked(icon: AccelaIcon) {
        // Only sends the request. The icon changes when the RequestActionEvent reply arrives.
        if (requestView != null) {
            RequestService.requestFollow(application, requestNumber)
        }
    }

    @OnClick(R.id.requestDetailShareIcon)
    internal fun onShareRequestClicked() {
        val request = requestView?.request ?: return
        // The link ends with "/requests/show/" and the id, which is the last path segment onCreate
        // reads back when the link is opened.
        val link = getString(R.string.app_scheme) + "://" + packageName + "/requests/show/" + request.id
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, request.title)
        shareIntent.putExtra(Intent.EXTRA_TEXT, request.title + "\n" + link)
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.request_details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The flag item is consumed even before the request has loaded, in which case nothing is
        // sent.
        if (item.itemId == R.id.action_flag) {
            if (requestView != null) {
                RequestService.flagInappropriate(application, requestNumber)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RequestActionEvent) {
        if (isFinishing) {
            return
        }
        when (event.result) {
            RequestActionEvent.RequestActionResult.REQUEST_FOLLOW -> {
                // Each follow reply flips the state instead of reading it from the server, so two
                // replies flip the icon twice.
                userFollows = !userFollows
                updateFollowIcon()
            }
            RequestActionEvent.RequestActionResult.REQUEST_FLAG_INAPPROPRIATE ->
                Toast.makeText(this, getString(R.string.requestFlagged), Toast.LENGTH_SHORT).show()
            RequestActionEvent.RequestActionResult.REQUEST_FLAG_FAILED ->
                AppUtils.showAlertDialog(this, getString(R.string.ErrorPastTense), getString(R.string.an_error_occured))
        }
    }

    /**
     * A posted comment reloads the feed, which then scrolls down to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CommentEvent) {
        // Any other result, including the cancel events posted by dispatchTouchEvent, is ignored
        // here.
        if (event.result === CommentEvent.CommentResult.COMMENT_POST_SUCCESS && activityFeed != null) {
            // The flag is written into the feed's own arguments bundle, so whoever reads those
            // arguments later sees it set.
            activityFeed!!.arguments?.putBoolean("SCROLL_BOTTOM_KEY", true)
            CommentService.getCommentsList(application, requestNumber)
        }
    }

    /**
     * Each touch is offered to the add-comment bar, which closes when it falls outside of it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // The event carries the raw MotionEvent and is posted before normal dispatch, so
            // subscribers see it even if a view then consumes the touch.
            EventBus.getDefault().post(CommentEvent(CommentEvent.CommentResult.COMMENT_POST_CANCEL, ev))
        }
        return super.dispatchTouchEvent(ev)
    }

    // The camera dialog reports to its activity; its choice goes to the add-comment bar.
    override fun onAttachmentRemoved(fragment: DialogFragment?) {
        // Each of these forwards through the safe call and is dropped while no request has loaded.
        activityFeed?.dispatchAttachmentRemoved(fragment)
    }

    override fun onTakePhoto(fragment: DialogFragment?) {
        activityFeed?.dispatchTakePhoto(fragment)
    }

    override fun onTakeVideo(fragment: DialogFragment?) {
        activityFeed?.dispatchTakeVideo(fragment)
    }

    override fun onAttachPhoto(fragment: DialogFragment?) {
        activityFeed?.dispatchAttachPhoto(fragment)
    }

    override fun onAttachFile(fragment: DialogFragment?) {
        activityFeed?.dispatchAttachFile(fragment)
    }

    override fun onCancel(fragment: DialogFragment?) {
        activityFeed?.dispatchCancel(fragment)
    }

    companion object {
        @JvmStatic
        val thumbsExtraKey = "THUMBS_EXTRA_KEY"
        @JvmStatic
        val commentsExtraKey = "COMMENTS_EXTRA_KEY"
    }
}
