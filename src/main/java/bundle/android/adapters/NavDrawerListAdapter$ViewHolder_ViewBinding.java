/*
 * Binds the four views of a nav drawer row holder from an inflated row and later clears them. The
 * holder keeps these references from construction until unbind, and unbind may run only once.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class NavDrawerListAdapter$ViewHolder_ViewBinding<T extends NavDrawerListAdapter.ViewHolder> implements Unbinder
{
  protected T target;

  public NavDrawerListAdapter$ViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // Each required lookup throws if the id is missing from the row or the view has another class,
    // so a broken layout fails here rather than later.
    target.mItemLayout = Utils.findRequiredViewAsType(view, R.id.itemLayout, "field 'mItemLayout'", LinearLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
    // The dot is looked up without a type check because the holder field is a plain View.
    target.mNotificationDot = Utils.findRequiredView(view, R.id.notification_dot, "field 'mNotificationDot'");
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    // The first unbind clears the target, so a second call throws instead of silently doing
    // nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mItemLayout = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mNotificationDot = null;
    this.target = null;
  }
}
