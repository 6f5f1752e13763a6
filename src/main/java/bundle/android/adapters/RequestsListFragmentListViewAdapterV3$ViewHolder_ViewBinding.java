package bundle.android.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaRoundImage;

import butterknife.Unbinder;

import com.wassabi.northmiamibeach.R;

/**
 * Looks up each holder view by id; a view missing from the layout fails here, when the row is
 * created.
 */
public class RequestsListFragmentListViewAdapterV3$ViewHolder_ViewBinding<T extends RequestsListFragmentListViewAdapterV3.ViewHolder> implements Unbinder {
  protected T target;

  public RequestsListFragmentListViewAdapterV3$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextTitle = butterknife.a.b_2.a(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextAddress = butterknife.a.b_2.a(source, R.id.textAddress, "field 'mTextAddress'", TextView.class);
    target.mTextStatus = butterknife.a.b_2.a(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
    target.mImageThumbs = butterknife.a.b_2.a(source, R.id.imageThumbs, "field 'mImageThumbs'", TextView.class);
    target.mTextNumThumbs = butterknife.a.b_2.a(source, R.id.textNumThumbs, "field 'mTextNumThumbs'", TextView.class);
    target.mImageComments = butterknife.a.b_2.a(source, R.id.imageComments, "field 'mImageComments'", TextView.class);
    target.mTextNumComments = butterknife.a.b_2.a(source, R.id.textNumComments, "field 'mTextNumComments'", TextView.class);
    target.mRequestImage = butterknife.a.b_2.a(source, R.id.requestImage, "field 'mRequestImage'", AccelaRoundImage.class);
    target.mFooterLayout = butterknife.a.b_2.a(source, R.id.requestlistCellFooter, "field 'mFooterLayout'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Unbinding twice throws, so each binding may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the row views held by the holder.
    target.mTextTitle = null;
    target.mTextAddress = null;
    target.mTextStatus = null;
    target.mImageThumbs = null;
    target.mTextNumThumbs = null;
    target.mImageComments = null;
    target.mTextNumComments = null;
    target.mRequestImage = null;
    target.mFooterLayout = null;

    this.target = null;
  }
}
