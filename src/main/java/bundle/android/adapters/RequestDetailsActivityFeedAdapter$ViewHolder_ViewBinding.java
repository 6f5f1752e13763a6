/*
 * Binds the author, date, comment and attachment views of an activity feed row holder by id and
 * type. Unbind nulls them again so the holder stops referencing the row. The target is held from
 * construction until the single allowed unbind.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class RequestDetailsActivityFeedAdapter$ViewHolder_ViewBinding
  <T extends RequestDetailsActivityFeedAdapter.ViewHolder> implements Unbinder
{
  protected T target;

  public RequestDetailsActivityFeedAdapter$ViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // The three text views must be TextViews and the image must be an ImageView; any missing id or
    // other class makes the lookup throw.
    target.mUserName = Utils.findRequiredViewAsType(view, R.id.userName, "field 'mUserName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(view, R.id.date, "field 'mDate'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(view, R.id.comment, "field 'mComment'", TextView.class);
    target.mCommentImage = Utils.findRequiredViewAsType(view, R.id.commentImage, "field 'mCommentImage'", ImageView.class);
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    // A second unbind throws, since the first call cleared the target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.mUserName = null;
    target.mDate = null;
    target.mComment = null;
    target.mCommentImage = null;
    this.target = null;
  }
}
