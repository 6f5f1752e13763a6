/*
 * Assigns the required client_bg_image view from the source view to the target's clientBgImg
 * field. unbind clears that field and drops the target, and calling unbind again throws
 * IllegalStateException since no target remains.
 */
package bundle.android.views.elements.extendedviews;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class IONListHeader_ViewBinding<T extends IONListHeader> implements Unbinder {
  protected T target;

  public IONListHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.clientBgImg = Utils.findRequiredViewAsType(source, R.id.client_bg_image, "field 'clientBgImg'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clientBgImg = null;

    this.target = null;
  }
}
