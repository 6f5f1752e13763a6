/*
 * Binds the navigation icon, title and description views of a request type row holder by id and
 * type. Unbind nulls them so the holder drops the row's views; a second unbind is not allowed.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class RequestTypeListAdapterV3$ViewHolder_ViewBinding
  <T extends RequestTypeListAdapterV3.ViewHolder> implements Unbinder
{
  protected T target;

  public RequestTypeListAdapterV3$ViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // The icon must be an AccelaIcon and the two texts must be TextViews; a missing id or another
    // class makes the lookup throw.
    target.mNavi = Utils.findRequiredViewAsType(view, R.id.navi, "field 'mNavi'", AccelaIcon.class);
    target.mRequestTypeTitle = Utils.findRequiredViewAsType(view, R.id.requestTypeTitle, "field 'mRequestTypeTitle'", TextView.class);
    target.mRequestTypeDescription = Utils.findRequiredViewAsType(view, R.id.requestTypeDescription, "field 'mRequestTypeDescription'", TextView.class);
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mNavi = null;
    target.mRequestTypeTitle = null;
    target.mRequestTypeDescription = null;
    this.target = null;
  }
}
