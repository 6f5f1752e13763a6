/*
 * Turns a list of NotificationWrapper objects into RecyclerView rows for the alerts feed. Each
 * bind looks up the icon and the heading for the notification's type id through
 * MyGcmListenerService, writes the title and the formatted creation date, and then styles the row
 * as read or unread. Taps on a row go to the listener set by setOnItemClickListener, together with
 * the row's current adapter position.
 */
package bundle.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.Notification;
import bundle.android.network.legacy.models.NotificationWrapper;
import bundle.android.utils.AppUtils;

import com.wassabi.northmiamibeach.R;
import com.wassabi.psmobile.MyGcmListenerService;

import java.util.List;

/**
 * Rows of the alerts activity feed, one per notification: type icon, type heading, text and date.
 * With highlightUnread, unread rows are tinted with the primary colour and their heading is bold.
 */
public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> {

    private final Context context;
    private final PublicStuffApplication app;
    private final boolean highlightUnread;
    private OnItemClickListener onItemClickListener;

    public List<NotificationWrapper> notificationList;
    public int page = 1;
    public boolean isLastPage = false;

    public ActivityListAdapter(Context context, List<NotificationWrapper> notificationList, boolean highlightUnread) {
        this.context = context;
        // The primary colour for unread rows comes from here, so this cast needs the application
        // object to be a PublicStuffApplication.
        this.app = (PublicStuffApplication) context.getApplicationContext();
        // The caller's list is kept by reference, not copied, so a caller that changes it must
        // notify the adapter itself.
        this.notificationList = notificationList;
        this.highlightUnread = highlightUnread;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_notifications_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A row whose wrapper holds no notification is left as it was bound before, because a
        // recycled view keeps its earlier icon, texts and style.
        Notification notification = notificationList.get(position).notification;
        if (notification == null) {
            return;
        }
        holder.mNotificationIcon.setImageResource(MyGcmListenerService.getNotificationIcon(notification.getTypeId()));
        holder.mNotificationTitle.setText(MyGcmListenerService.getNotificationTitle(notification.getTypeId()));
        holder.mNotificationContent.setText(notification.getTitle());
        holder.mNotificationDate.setText(AppUtils.formatDateTime(notification.getDateCreated()));

        // Both branches set the tint and the typeface because views are recycled. Without the
        // else, a row reused after an unread item would stay bold and coloured.
        if (highlightUnread && !notification.isRead()) {
            // getPrimaryColor returns "#AARRGGBB" text, which Color.parseColor turns into the int
            // that the tint needs.
            AppUtils.tintDrawable(holder.mNotificationIcon.getDrawable(), Color.parseColor(app.getPrimaryColor()));
            holder.mNotificationTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            AppUtils.tintDrawable(holder.mNotificationIcon.getDrawable(), ContextCompat.getColor(context, R.color.ps_text));
            holder.mNotificationTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty feed instead of failing.
        return notificationList != null ? notificationList.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mNotificationIcon;
        final TextView mNotificationTitle;
        final TextView mNotificationDate;
        final TextView mNotificationContent;

        ViewHolder(View view) {
            super(view);
            mNotificationIcon = (ImageView) view.findViewById(R.id.notificationIcon);
            mNotificationTitle = (TextView) view.findViewById(R.id.notificationTitle);
            mNotificationDate = (TextView) view.findViewById(R.id.notificationDate);
            mNotificationContent = (TextView) view.findViewById(R.id.notificationContent);
            // The whole row is clickable, not only its texts or icon.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION when the row's place is not settled, for
            // example right after the row was removed. Such a tap is dropped.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(view, position);
            }
        }
    }
}
