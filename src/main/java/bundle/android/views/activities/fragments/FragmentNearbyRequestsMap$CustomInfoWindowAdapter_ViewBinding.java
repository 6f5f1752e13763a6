/*
 * Looks up the seven info-window views by id in the given source view and stores each one in the
 * matching field of the target adapter. Unbind later nulls those fields and drops the target. The
 * constructor must run before unbind, and unbind works only once per binding.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNearbyRequestsMap$CustomInfoWindowAdapter_ViewBinding<T extends FragmentNearbyRequestsMap.CustomInfoWindowAdapter> implements Unbinder {
  protected T target;

  public FragmentNearbyRequestsMap$CustomInfoWindowAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here at
    // construction, and the quoted field name labels that failure.
    target.mRequestCaseViewLayout = Utils.findRequiredViewAsType(source, R.id.request_caseview_layout, "field 'mRequestCaseViewLayout'", RelativeLayout.class);
    target.mRequestImage = Utils.findRequiredViewAsType(source, R.id.requestImage, "field 'mRequestImage'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'mTextAddress'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
    target.mTextNumThumbs = Utils.findRequiredViewAsType(source, R.id.textNumThumbs, "field 'mTextNumThumbs'", TextView.class);
    target.mTextNumComments = Utils.findRequiredViewAsType(source, R.id.textNumComments, "field 'mTextNumComments'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRequestCaseViewLayout = null;
    target.mRequestImage = null;
    target.mTextTitle = null;
    target.mTextAddress = null;
    target.mTextStatus = null;
    target.mTextNumThumbs = null;
    target.mTextNumComments = null;

    this.target = null;
  }
}
