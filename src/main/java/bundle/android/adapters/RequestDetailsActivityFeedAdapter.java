/*
 * Renders a request's activity feed as rows showing an author, a text, an optional attachment
 * preview and a date. getView reuses rows through the holder kept in the view tag, then reads the
 * author and text by entry kind. Comments give their text and attachments. Status changes give a
 * localized line built with getStatusLabel, such as "moved from A > B". An empty author falls back
 * to the application's user name. Only the first attachment is shown: Glide loads it when its
 * content type is previewable, and otherwise a type icon stands in.
 */
package bundle.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.vo.ActivityFeedComment;
import bundle.android.model.vo.ActivityFeedItem;
import bundle.android.model.vo.ActivityFeedStatusUpdate;
import bundle.android.network.legacy.models.FileRefWrapper;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ContentTypeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wassabi.northmiamibeach.R;

import java.util.List;

/**
 * The type RequestDetailsActivityFeedAdapter.
 */
public class RequestDetailsActivityFeedAdapter extends BaseAdapter {

    private static final String logTag = RequestDetailsActivityFeedAdapter.class.getSimpleName();

    private final Context context;
    private final LayoutInflater inflater;
    private final PublicStuffApplication app;

    /**
     * The Rows.
     */
    private final List<ActivityFeedItem> feedItems;


    /**
     * Instantiates a new Request details activity feed adapter.
     *
     * @param context the context
     * @param feedItems the feed items
     */
    public RequestDetailsActivityFeedAdapter(Context context, List<ActivityFeedItem> feedItems) {
        this.context = context;
        // The cast throws unless the application class is PublicStuffApplication; that object
        // supplies the fallback user name.
        this.app = (PublicStuffApplication) context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.feedItems = feedItems;
    }


    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A row is inflated and bound only when none is recycled; otherwise its holder comes back
        // from the tag set here.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_request_details_activity_feed_item, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActivityFeedItem item = feedItems.get(position);

        if(item != null) {

            // These stay null for entry kinds other than comments and status updates, so such rows
            // get the app's user name, skip the text step and hide the image.
            String userName = null;
            String text     = null;
            List<FileRefWrapper> commentImages = null;

            Resources resources = this.context.getResources();

            // Comments supply the author, the comment text and the attachment list.
            if (item instanceof ActivityFeedComment) {

                Log.d(logTag, "comment = " + item.toString());

                userName    = ((ActivityFeedComment) item).getUsername();
                text        = ((ActivityFeedComment) item).getComment_text();
                resources.getDrawable(R.drawable.requestdetails_comment);
                commentImages = ((ActivityFeedComment) item).getAttachments();
            }
            else if (item instanceof ActivityFeedStatusUpdate) {

                Log.d(logTag, "status update = " + item.toString());

                userName    = ((ActivityFeedStatusUpdate) item).getUsername();

                // A status change builds its text from the label of the new status and, when
                // known, the label of the previous one.
                String statusFrom = ((ActivityFeedStatusUpdate) item).getStatus_from();
                String statusTo = ((ActivityFeedStatusUpdate) item).getStatus_to();

                AppUtils.getStatusIcon(this.context, statusTo);

                text = this.getStatusLabel(statusTo);

                // The previous status is prefixed only when it is non-empty and not the literal
                // text "null". For example, submitted to completed reads as the movedFrom string,
                // a space, the submitted label, " > ", then the completed label.
                if (!TextUtils.isEmpty(statusFrom) && !statusFrom.equalsIgnoreCase("null")) {
                    text        =   this.context.getString(R.string.movedFrom) + " " +
                        this.getStatusLabel(statusFrom) + " > " + text;
                }
            }

            // An entry with a null or empty username is shown under the application's own user
            // name.
            if(userName != null && !userName.isEmpty()) {
                holder.mUserName.setText(userName);
            }
            else {
                holder.mUserName.setText(this.app.getUserName());
            }

            // Linkifying runs after the text is set because it works on the view's current text.
            if(text != null && !text.isEmpty()) {
                holder.mComment.setText(text);
                AppUtils.linkifyRequestNumbers(holder.mComment);
            }

            // Only the first attachment is used; a list that is null, empty or starts with null
            // hides the image view.
            if(commentImages != null && !commentImages.isEmpty() && commentImages.get(0) != null) {

                FileRef commentImage = commentImages.get(0).attachment;

                if(commentImage != null) {

                    String fileUrl = commentImage.getUrl();

                    // Without a full URL nothing is loaded and the image visibility is left as it
                    // was.
                    if (!TextUtils.isEmpty(fileUrl)) {

                        String contentType = commentImage.getContentType();
                        String smallUrl = commentImage.getUrlSmall();
                        commentImage.getUrlLarge();

                        // Previewable types are loaded by Glide, preferring the small URL and
                        // falling back to the full one. Other types, including a missing content
                        // type, show an icon chosen for that type.
                        if (!TextUtils.isEmpty(contentType) && ContentTypeUtils.isPreviewable(contentType)) {

                            if (smallUrl != null && !TextUtils.isEmpty(smallUrl)) {
                                Glide.with(context).load(smallUrl).into(holder.mCommentImage);
                            } else {
                                Glide.with(context).load(fileUrl).into(holder.mCommentImage);
                            }
                        } else {
                            holder.mCommentImage.setImageResource(ContentTypeUtils.getContentTypeIcon(contentType,
                                    true));
                        }

                        holder.mCommentImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                holder.mCommentImage.setVisibility(View.GONE);
            }

            // The date is set for every non-null entry, whatever its kind.
            holder.mDate.setText(AppUtils.formatDateTime(item.getDate()));
        }

        return convertView;
    }


    /**
     * View holder for a feed item row.
     */
    static class ViewHolder {
        @BindView(R.id.userName)
        TextView mUserName;
        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.comment)
        TextView mComment;
        @BindView(R.id.commentImage)
        ImageView mCommentImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gets status label.
     *
     * @param status status text
     * @return localized status text
     */
    private String getStatusLabel(String status) {


        // Unknown statuses keep the statusOther label. Matching is exact and case-sensitive, so
        // "Completed" also gets this fallback.
        String label = this.context.getString(R.string.statusOther);

        switch (status) {
            case "submitted":
                label = this.context.getString(R.string.statusSubmitted);
                break;
            case "received":
                label = this.context.getString(R.string.statusReceived);
                break;
            case "in progress":
                label = this.context.getString(R.string.statusInProgress);
                break;
            case "completed":
                label = this.context.getString(R.string.statusCompleted);
                break;
        }

        return label;
    }
}
