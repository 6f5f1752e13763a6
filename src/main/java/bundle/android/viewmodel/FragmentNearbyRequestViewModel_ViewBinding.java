/*
 * Connects a FragmentNearbyRequestViewModel to its layout. The constructor finds the tab strip,
 * pager, filter label and shadow views in the source view and writes them into the view model,
 * then routes clicks on the filter label to the view model through a debouncing listener. unbind
 * clears those fields and the click listener, and throws if the bindings were already cleared.
 */
package bundle.android.viewmodel;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.wassabi.northmiamibeach.R;

public final class FragmentNearbyRequestViewModel_ViewBinding implements Unbinder {
	private FragmentNearbyRequestViewModel viewModel;

	/**
	 * Kept apart from mFilterButtonLabel so unbind can still reach the view to remove its click
	 * listener after the view model field has been set to null.
	 */
	private View filterButtonView;

	public FragmentNearbyRequestViewModel_ViewBinding(final FragmentNearbyRequestViewModel viewModel,
													  View source) {
		this.viewModel = viewModel;

		viewModel.mViewPagerTabStrip = Utils.findRequiredViewAsType(source, R.id.view_pager_tab_strip, "field 'mViewPagerTabStrip'", PagerSlidingTabStrip.class);
		viewModel.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		View view;
		view = Utils.findRequiredView(source, R.id.viewpagerFilter, "field 'mFilterButtonLabel' and method 'onFilterClicked$PublicStuff_north_miami_beachRelease'");
		viewModel.mFilterButtonLabel = Utils.castView(view, R.id.viewpagerFilter, "field 'mFilterButtonLabel'", TextView.class);
		filterButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onFilterClicked$PublicStuff_north_miami_beachRelease();
			}
		});
		viewModel.slidingTabShadow = Utils.findRequiredView(source, R.id.slidingtab_shadow, "field 'slidingTabShadow'");
	}

	@Override
	public final void unbind() {
		FragmentNearbyRequestViewModel target = this.viewModel;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mViewPagerTabStrip = null;
		target.mViewPager = null;
		target.mFilterButtonLabel = null;
		target.slidingTabShadow = null;
		filterButtonView.setOnClickListener(null);
		filterButtonView = null;
		this.viewModel = null;
	}
}
