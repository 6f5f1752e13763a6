/*
 * Binds the request detail screen's views to its fields by id and wires two clicks. The follow
 * icon is bound both as a field and as a click target. The share icon is only a click target.
 * Every lookup is required, so a missing view fails at bind time. unbind nulls every field,
 * detaches both click listeners and clears the target, and a second call throws.
 */
package bundle.android.views.activity.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class RequestDetailsActivityV4_ViewBinding implements Unbinder
{
  private RequestDetailsActivityV4 target;

  /**
   * References to the clicked views are kept only so that unbind can remove their listeners.
   */
  private View followIconView;
  private View shareIconView;

  public RequestDetailsActivityV4_ViewBinding(final RequestDetailsActivityV4 target, View source)
  {
    this.target = target;

    target.requestTitle = Utils.findRequiredViewAsType(source, R.id.requestDetailTitle, "field 'requestTitle'", TextView.class);
    target.requestStatus = Utils.findRequiredViewAsType(source, R.id.requestDetailStatus, "field 'requestStatus'", TextView.class);
    target.requestId = Utils.findRequiredViewAsType(source, R.id.requestDetailId, "field 'requestId'", TextView.class);
    target.imageSliderFrame = Utils.findRequiredViewAsType(source, R.id.requestDetailImageSliderFrame, "field 'imageSliderFrame'", FrameLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.requestDetailScrollview, "field 'scrollview'", ScrollView.class);
    // The follow icon is looked up once and reused for both the field cast and the listener.
    View view = Utils.findRequiredView(source, R.id.requestDetailFollowIcon, "field 'followIcon' and method 'onFollowIconClicked$PublicStuff_north_miami_beachRelease'");
    target.followIcon = Utils.castView(view, R.id.requestDetailFollowIcon, "field 'followIcon'", AccelaIcon.class);
    followIconView = view;
    // The debouncing listener stops rapid repeated taps from calling the handler more than once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View v)
      {
        // castParam checks that the clicked view is an AccelaIcon before it is passed to the
        // handler.
        target.onFollowIconClicked$PublicStuff_north_miami_beachRelease((AccelaIcon)Utils.castParam(v, "doClick", 0, "onFollowIconClicked$PublicStuff_north_miami_beachRelease", 0, AccelaIcon.class));
      }
    });
    target.customFieldFrame = Utils.findRequiredViewAsType(source, R.id.requestDetailAdditionalInfoFrame, "field 'customFieldFrame'", FrameLayout.class);
    target.descriptionFrame = Utils.findRequiredViewAsType(source, R.id.requestDetailDescriptionFrame, "field 'descriptionFrame'", FrameLayout.class);
    // The share icon has no field; its view is kept only for its click binding.
    view = Utils.findRequiredView(source, R.id.requestDetailShareIcon, "method 'onShareRequestClicked$PublicStuff_north_miami_beachRelease'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View v)
      {
        target.onShareRequestClicked$PublicStuff_north_miami_beachRelease();
      }
    });
  }

  @Override
  public final void unbind()
  {
    RequestDetailsActivityV4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.requestTitle = null;
    target.requestStatus = null;
    target.requestId = null;
    target.imageSliderFrame = null;
    target.scrollview = null;
    target.followIcon = null;
    target.customFieldFrame = null;
    target.descriptionFrame = null;

    // Listeners are removed before the references are cleared, otherwise the views would still
    // call into the unbound activity.
    followIconView.setOnClickListener(null);
    followIconView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;

    this.target = null;
  }
}
