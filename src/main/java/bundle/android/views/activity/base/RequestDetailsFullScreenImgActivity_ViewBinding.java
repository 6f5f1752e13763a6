/*
 * Binds the full-screen image pager to its field by id, failing if it is missing or not a
 * ViewPager. unbind clears it and the target, and a second call throws. The generic target lets a
 * subclass reuse this binding.
 */
package bundle.android.views.activity.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class RequestDetailsFullScreenImgActivity_ViewBinding<T extends RequestDetailsFullScreenImgActivity> implements Unbinder
{
  protected T target;

  public RequestDetailsFullScreenImgActivity_ViewBinding(T target, View source)
  {
    this.target = target;

    target.imagePager = Utils.findRequiredViewAsType(source, R.id.fullScreenImgPager, "field 'imagePager'", ViewPager.class);
  }

  @Override
  public final void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagePager = null;

    this.target = null;
  }
}
