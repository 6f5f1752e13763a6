/*
 * Shows a list of notifications as rows, reusing each row view together with the holder stored in
 * its tag. getView fetches the notification at the position and picks an icon and a heading from
 * its type id. It shows the notification's own title as the content line and its formatted
 * creation date. Unread entries get an icon tinted in the app's primary color and a bold heading,
 * while read ones get the plain text color and normal weight.
 */
package bundle.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.Notification;
import bundle.android.utils.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;
import com.wassabi.psmobile.MyGcmListenerService;

import java.util.List;

/**
 * The class NotificationsFragmentListViewAdapterV3.
 */
public class NotificationsFragmentListViewAdapterV3 extends BaseAdapter {

    private static final String logTag = NotificationsFragmentListViewAdapterV3.class.getSimpleName();
    private Context   context;
    private LayoutInflater inflater;
    /**
     * Held by reference as given; count, item lookup and row content all index this list by
     * position.
     */
    private List<Notification> notifications;
    private PublicStuffApplication app;

    /**
     * Instantiates a new Notifications fragment list view adapter v3.
     * @param context the context
     * @param notifications the notifications
     */
    public NotificationsFragmentListViewAdapterV3(Context context, List<Notification> notifications) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.notifications = notifications;
        // The application supplies the primary color used for unread rows; the cast throws unless
        // the application class is PublicStuffApplication.
        this.app = (PublicStuffApplication)context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and bound once, and its holder is stored in the tag so a
        // recycled row can fetch it back without new lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_notifications_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Notification notification = this.notifications.get(position);

        // A null entry is skipped and its row is left untouched.
        if(notification != null) {

            // The icon and heading both come from the type id, while the content line comes from
            // the notification itself.
            holder.mNotificationIcon.setImageResource(MyGcmListenerService.getNotificationIcon(notification.getTypeId()));
            holder.mNotificationTitle.setText(MyGcmListenerService.getNotificationTitle(notification.getTypeId()));
            holder.mNotificationContent.setText(notification.getTitle());
            holder.mNotificationDate.setText(AppUtils.formatDateTime(notification.getDateCreated()));

            // Both branches set the tint and the typeface, so a recycled row never keeps the read
            // or unread style of the row it showed before.
            if (!notification.isRead()){
                // The tint is applied to the drawable that setImageResource just assigned, so this
                // has to run after the icon is set.
                AppUtils.tintDrawable(holder.mNotificationIcon.getDrawable(),
                    Color.parseColor(app.getPrimaryColor()));
                holder.mNotificationTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            }
            else{
                AppUtils.tintDrawable(holder.mNotificationIcon.getDrawable(),
                    context.getResources().getColor(R.color.ps_text));
                holder.mNotificationTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.notificationIcon)
        ImageView mNotificationIcon;
        @BindView(R.id.notificationTitle)
        TextView mNotificationTitle;
        @BindView(R.id.notificationDate)
        TextView mNotificationDate;
        @BindView(R.id.notificationContent)
        TextView mNotificationContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
