/*
 * Looks up a view pager, its tab strip and a shadow view by id and stores them in a
 * FragmentAlerts, then clears those fields again on unbind. No listeners are attached, so unbind
 * only nulls references. A second unbind throws because the target reference is cleared on the
 * first.
 */
package bundle.android.views.activities.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.wassabi.northmiamibeach.R;

public final class FragmentAlerts_ViewBinding implements Unbinder {
  private FragmentAlerts target;

  public FragmentAlerts_ViewBinding(FragmentAlerts target, View source) {
    this.target = target;

    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.my_view_pager, "field 'myViewPager'", ViewPager.class);
    target.myViewPagerTabStrip = Utils.findRequiredViewAsType(source, R.id.my_view_pager_tab_strip, "field 'myViewPagerTabStrip'", PagerSlidingTabStrip.class);
    // The shadow is bound as a plain View without a type cast.
    target.slidingTabStripShadow = Utils.findRequiredView(source, R.id.slidingtab_shadow, "field 'slidingTabStripShadow'");
  }

  @Override
  public final void unbind() {
    FragmentAlerts target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myViewPager = null;
    target.myViewPagerTabStrip = null;
    target.slidingTabStripShadow = null;
  }
}
