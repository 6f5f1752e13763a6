/*
 * Attaches a request list row's views to its ViewHolder and later releases them. The constructor
 * looks up each layout id in the row and assigns the view to the matching holder field; unbind
 * sets those fields back to null. Every lookup is required, so a missing id or a view of another
 * class fails with an exception naming the field.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaRoundImage;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class RequestsListFragmentListViewAdapterV3$ViewHolder_ViewBinding<T extends RequestsListFragmentListViewAdapterV3.ViewHolder> implements Unbinder {
  protected T target;

  public RequestsListFragmentListViewAdapterV3$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The thumbs and comments icons are looked up as TextView, so those ids must hold TextView
    // views or subclasses.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'mTextAddress'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
    target.mImageThumbs = Utils.findRequiredViewAsType(source, R.id.imageThumbs, "field 'mImageThumbs'", TextView.class);
    target.mTextNumThumbs = Utils.findRequiredViewAsType(source, R.id.textNumThumbs, "field 'mTextNumThumbs'", TextView.class);
    target.mImageComments = Utils.findRequiredViewAsType(source, R.id.imageComments, "field 'mImageComments'", TextView.class);
    target.mTextNumComments = Utils.findRequiredViewAsType(source, R.id.textNumComments, "field 'mTextNumComments'", TextView.class);
    target.mRequestImage = Utils.findRequiredViewAsType(source, R.id.requestImage, "field 'mRequestImage'", AccelaRoundImage.class);
    target.mFooterLayout = Utils.findRequiredViewAsType(source, R.id.requestlistCellFooter, "field 'mFooterLayout'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Each binding can be unbound once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTitle = null;
    target.mTextAddress = null;
    target.mTextStatus = null;
    target.mImageThumbs = null;
    target.mTextNumThumbs = null;
    target.mImageComments = null;
    target.mTextNumComments = null;
    target.mRequestImage = null;
    target.mFooterLayout = null;

    // Dropping the reference marks this binding as used and no longer keeps the holder reachable.
    this.target = null;
  }
}
