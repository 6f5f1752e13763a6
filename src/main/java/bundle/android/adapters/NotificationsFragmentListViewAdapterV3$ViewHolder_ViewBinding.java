/*
 * Fills the four views of a notification row holder by id and type from an inflated row. It can
 * later null them out so the holder drops its view references. Construction sets the target, and
 * unbind may follow at most once.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class NotificationsFragmentListViewAdapterV3$ViewHolder_ViewBinding
  <T extends NotificationsFragmentListViewAdapterV3.ViewHolder> implements Unbinder
{
  protected T target;

  public NotificationsFragmentListViewAdapterV3$ViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // The icon must be an ImageView and the other three must be TextViews; a missing id or a view
    // of another class makes the lookup throw.
    target.mNotificationIcon = Utils.findRequiredViewAsType(view, R.id.notificationIcon, "field 'mNotificationIcon'", ImageView.class);
    target.mNotificationTitle = Utils.findRequiredViewAsType(view, R.id.notificationTitle, "field 'mNotificationTitle'", TextView.class);
    target.mNotificationDate = Utils.findRequiredViewAsType(view, R.id.notificationDate, "field 'mNotificationDate'", TextView.class);
    target.mNotificationContent = Utils.findRequiredViewAsType(view, R.id.notificationContent, "field 'mNotificationContent'", TextView.class);
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mNotificationIcon = null;
    target.mNotificationTitle = null;
    target.mNotificationDate = null;
    target.mNotificationContent = null;
    this.target = null;
  }
}
