/*
 * Shows one request's activity feed: comments fetched from the server merged with status updates
 * passed in the arguments, oldest first. onViewCreated reads the arguments and asks CommentService
 * for the comment list. The answer arrives later as a CommentEvent on the main thread, through the
 * EventBus registration that BaseFragment makes on attach. On success the handler stores the
 * comments, populateFeed builds the list adapter, showAttachments hands image items to the host
 * activity's slider, and the feed may scroll to the bottom. Tapping the add-comment bar opens
 * FragmentAddComment as a child fragment, and the dispatch methods forward camera dialog callbacks
 * to it.
 */
package bundle.android.views.activities.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.adapters.RequestDetailsActivityFeedAdapter;
import bundle.android.model.event.CommentEvent;
import bundle.android.model.vo.ActivityFeedComment;
import bundle.android.model.vo.ActivityFeedItem;
import bundle.android.model.vo.ActivityFeedStatusUpdate;
import bundle.android.network.legacy.models.CommentWrapper;
import bundle.android.network.legacy.models.CommentsList;
import bundle.android.network.legacy.models.FileRefWrapper;
import bundle.android.network.legacy.models.request_view.RequestView;
import bundle.android.network.legacy.services.CommentService;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.elements.extendedviews.AccelaIcon;
import bundle.android.views.elements.extendedviews.AdapterLinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must be a RequestDetailsActivityV4, because the event handler and
 * showAttachments cast getActivity() to it.
 */
public class FragmentRequestDetailsActivityFeed extends BaseFragment {

    /**
     * The view fields below are set by the binding made in onCreateView and become null again
     * after BaseFragment.onDestroyView unbinds them.
     */
    @BindView(R.id.activityFeedListView)
    AdapterLinearLayout mActivityFeedListView;

    @BindView(R.id.progress)
    ImageView mProgress;

    @BindView(R.id.addCommentConstraintLayout)
    ConstraintLayout addCommentConstraintLayout;

    @BindView(R.id.addComment_add_icon)
    AccelaIcon addCommentIcon;

    @BindView(R.id.addComment_add_icon_text)
    TextView addCommentText;

    /**
     * Stays null until the first successful comment event, and each later success replaces it with
     * a new list.
     */
    private List<ActivityFeedComment> comments;
    /**
     * populateFeed edits these objects in place when it fills in a missing username.
     */
    private List<ActivityFeedStatusUpdate> statusUpdates;
    private String submittedBy;
    private PublicStuffApplication application;
    /**
     * Zero means no id was passed, and only a value above zero starts the comment request.
     */
    private int requestId = 0;
    /**
     * An empty RequestView is used unless the arguments carry one, so showCommentBar always has
     * something to pass on.
     */
    private RequestView requestView = new RequestView();
    private FragmentAddComment addCommentFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(com.wassabi.northmiamibeach.R.layout.fragment_request_details_activity_feed,
                container, false);
        // Kept in the inherited field so BaseFragment.onDestroyView() can unbind it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast needs the application context to be a PublicStuffApplication.
        application = (PublicStuffApplication) getActivity().getApplicationContext();

        // Tint the add comment views with the app color
        addCommentIcon.setTextColor(Color.parseColor(application.getPrimaryColor()));
        // Color.parseColor throws IllegalArgumentException if the primary color string is not a
        // colour it can parse.
        addCommentText.setTextColor(Color.parseColor(application.getPrimaryColor()));

        Bundle bundle = getArguments();

        if (bundle != null) {
            // get status updates
            if (bundle.containsKey("STATUS_UPDATE_KEY")) {
                // This is an unchecked cast, so the stored Serializable must be a List of
                // ActivityFeedStatusUpdate or later reads fail.
                statusUpdates = (List<ActivityFeedStatusUpdate>) bundle.getSerializable("STATUS_UPDATE_KEY");
            }

            // get username
            if (bundle.containsKey("SUBMITTED_BY_KEY")) {
                submittedBy = bundle.getString("SUBMITTED_BY_KEY");
                Log.d(logTag, "submittedBy = " + submittedBy);
            }

            // Get requestId from arguments
            if (bundle.containsKey("request_id")) {
                requestId = bundle.getInt("request_id");
            }

            Log.d(logTag, "requestId = " + requestId);

            // Get potential requestView
            if (bundle.containsKey("request_view")) {
                requestView = bundle.getParcelable("request_view");
            }

            // valid request id so we can retrieve comments
            if (requestId > 0) {
                // Nothing is returned here; the result comes back as a CommentEvent to
                // onEventMainThread.
                CommentService.getCommentsList(application, requestId);
            } else {
                Log.e(logTag, "requestId <= 0");
            }
        } else {
            Log.e(logTag, "bundle == null");
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the handler can change views
     * directly. An event that arrives while the fragment is paused or detached is dropped, and
     * this code does not ask again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentEvent commentEvent) {
        // Events can arrive after the fragment has left its activity; the later getActivity() casts
        // and view access depend on this check.
        if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
            // The fragment is not attached to the activity anymore, don't do anything.
            return;
        }

        // Result values other than the two tested here are ignored.
        if (commentEvent.result == CommentEvent.CommentResult.COMMENT_LIST_SUCCESS) {
            // 2. We have the complete comment list
            CommentsList commentsList = commentEvent.comments;

            if (commentsList != null) {
                // First extract the comments list from the comment wrapper
                comments = new ArrayList<>();
                // Null wrappers and wrappers without a comment are skipped, so one bad entry does
                // not stop the rest from showing.
                for (CommentWrapper commentWrapper : commentsList.comments) {
                    if (commentWrapper != null && commentWrapper.comment != null) {
                        comments.add(commentWrapper.comment);
                    }
                }

                // 1. Build up the activity feed UI
                populateFeed();

                // 3. Pass the attachments to the parent activity
                showAttachments(comments);

                // 4. Scroll to bottom if requested
                if (getActivity() != null && !getActivity().isFinishing()) {
                    RequestDetailsActivityV4 activity = (RequestDetailsActivityV4) getActivity();
                    Bundle bundle = getArguments();

                    // With no SCROLL_BOTTOM_KEY argument, getBoolean returns the false default and
                    // the feed does not scroll.
                    if (bundle != null && bundle.getBoolean("SCROLL_BOTTOM_KEY", false)) {
                        activity.scrollToBottom();
                    }
                }
            }
        } else if (commentEvent.result == CommentEvent.CommentResult.COMMENT_LIST_FAILED) {
            // On failure populateFeed does not run, so the progress image stays visible.
            AppUtils.showSignUpError(getActivity());
        }
    }

    /**
     * Action:
     * - Show attachments
     *
     * @param comments
     */
    private void showAttachments(List<ActivityFeedComment> comments) {
        if (comments == null) {
            return;
        }

        if (comments.isEmpty()) {
            return;
        }

        // One item is built for each attachment that is present, across all comments, in comment
        // order.
        List<FragmentRequestDetailsImageSlider.ImageSliderItem> imageSliders = new ArrayList<>();

        for (ActivityFeedComment comment : comments) {
            // check if there is any image sliders
            List<FileRefWrapper> attachments = comment.getAttachments();

            if (attachments == null) {
                continue;
            }

            if (!attachments.isEmpty()) {
                for (FileRefWrapper attachmentWrapper : attachments) {
                    if (attachmentWrapper != null && attachmentWrapper.attachment != null) {
                        FileRef attachment = attachmentWrapper.attachment;

                        // Supported types keep 0 here; unsupported types get the icon for their
                        // content type instead.
                        int placeholder = 0;
                        String url = attachment.getUrl();
                        String urlLarge = attachment.getUrlLarge();

                        // determine icon
                        if (!ContentTypeUtils.isSupportedContentType(attachment.getContentType())) {
                            // if the file is not supported, show a placeholder
                            placeholder = ContentTypeUtils.getContentTypeIcon(attachment.getContentType(), false);
                        } else {
                            // The file is supported -> show it
                            if (urlLarge != null && !TextUtils.isEmpty(urlLarge)) {
                                // Prefer the large image over the small one
                                url = urlLarge;
                            }
                        }

                        // For example, a supported type with a non-empty urlLarge gets urlLarge
                        // and placeholder 0, while an unsupported type keeps the small url and
                        // gets its type icon.
                        FragmentRequestDetailsImageSlider.ImageSliderItem item =
                            new FragmentRequestDetailsImageSlider.ImageSliderItem(url, attachment.getContentType(), placeholder);

                        imageSliders.add(item);
                    }
                }
            }
        }

        // If no attachment was found, the slider is not touched and keeps whatever it showed
        // before.
        if (!imageSliders.isEmpty()) {
            RequestDetailsActivityV4 activity = (RequestDetailsActivityV4) getActivity();
            activity.imageSlider.setImageUrls(imageSliders);
        }
    }

    /**
     * Populate Feed
     * <p>
     * Action:
     * - Hide progress
     */
    private void populateFeed() {
        // Both kinds of item share this list as ActivityFeedItem, so the adapter gets one mixed
        // sequence.
        List<ActivityFeedItem> feed = new ArrayList<>();

        // Add comments
        if (comments != null && !comments.isEmpty()) {
            Log.d(logTag, "nb comments = " + comments.size());
            Log.d(logTag, "comments = " + comments);
            feed.addAll(comments);
        }

        if (statusUpdates != null && !statusUpdates.isEmpty()) {
            Log.d(logTag, "nb status updates = " + statusUpdates.size());
            Log.d(logTag, "status updates = " + statusUpdates);
            // Add status update
            for (ActivityFeedStatusUpdate statusUpdate : statusUpdates) {
                // A status update with no status_from gets submittedBy as its username. Since the
                // objects are edited in place, a second call sets the same value again.
                if (statusUpdate.getStatus_from() == null && submittedBy != null && !submittedBy.isEmpty()) {
                    statusUpdate.setUsername(submittedBy);
                }
            }

            feed.addAll(statusUpdates);
        }

        // Sorts in ascending date order, oldest first. For example, a comment dated 200 and a
        // status update dated 100 end up with the status update first. Collections.sort is stable,
        // so items with equal dates keep comments ahead of status updates.
        Collections.sort(feed, new Comparator<ActivityFeedItem>() {
            @Override
            public int compare(ActivityFeedItem item, ActivityFeedItem otherItem) {
                // Comparing through Long avoids the overflow that subtracting two large dates
                // could cause.
                return Long.valueOf(item.getDate()).compareTo(otherItem.getDate());
            }
        });

        RequestDetailsActivityFeedAdapter adapter =
            new RequestDetailsActivityFeedAdapter(getActivity(), feed);

        // Each successful event installs a new adapter, replacing the earlier feed instead of
        // adding to it.
        mActivityFeedListView.setAdapter(adapter);

        // Hide progress
        mProgress.setVisibility(View.GONE);
    }

    @OnClick
    public void showCommentBar() {
        // Each tap creates and adds a new FragmentAddComment, and only the newest is kept in
        // addCommentFragment.
        Bundle bundle = new Bundle();
        // create the add comment fragment
        addCommentFragment = new FragmentAddComment();
        // pass the request view
        bundle.putParcelable("request_view", requestView);
        addCommentFragment.setArguments(bundle);
        // Adding to the back stack lets the back key remove the comment fragment again.
        getChildFragmentManager().beginTransaction()
            .add(com.wassabi.northmiamibeach.R.id.addCommentFragment, addCommentFragment)
            .addToBackStack(FragmentAddComment.class.getSimpleName())
            .commit();
    }

    /**
     * addCommentFragment is assigned only in showCommentBar; each of these forwards to the most
     * recently created instance. A feed made again with its screen has none, while the camera
     * dialog comes back with the screen, so its buttons then reach nothing.
     */
    public final void dispatchTakePhoto(DialogFragment dialog) {
        if (addCommentFragment != null) addCommentFragment.onTakePhoto(dialog);
    }

    public final void dispatchTakeVideo(DialogFragment dialog) {
        if (addCommentFragment != null) addCommentFragment.onTakeVideo(dialog);
    }

    public final void dispatchAttachPhoto(DialogFragment dialog) {
        if (addCommentFragment != null) addCommentFragment.onAttachPhoto(dialog);
    }

    public final void dispatchAttachFile(DialogFragment dialog) {
        if (addCommentFragment != null) addCommentFragment.onAttachFile(dialog);
    }

    public final void dispatchAttachmentRemoved(DialogFragment dialog) {
        if (addCommentFragment != null) addCommentFragment.onAttachmentRemoved(dialog);
    }

    public final void dispatchCancel(DialogFragment dialog) {
        if (addCommentFragment != null) addCommentFragment.onCancel(dialog);
    }
}
