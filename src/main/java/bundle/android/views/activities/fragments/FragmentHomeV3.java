/*
 * Builds the home screen: it inflates a list layout, binds the list through a ViewHolder, attaches
 * a parallax header, and fills the list from a copy of the shared widget collection. The holder is
 * local to onCreateView, so views are reachable afterwards only through the returned root and the
 * public adapter.
 */
package bundle.android.views.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bundle.android.adapters.HomeFragmentListViewAdapterV3;
import bundle.android.model.vo.Model;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;

public class FragmentHomeV3 extends BaseFragment {

  public HomeFragmentListViewAdapterV3 adapter;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The last argument is false because the fragment framework attaches the returned view to its
    // container itself.
    View homeView = inflater.inflate(R.layout.v3listviewfragment, container, false);
    ViewHolder holder = new ViewHolder(homeView);
    // The header is inflated with no parent because the list adds it as a header view.
    View header = inflater.inflate(R.layout.home_list_header, null, false);
    holder.mWidgetsListView.addParallaxedHeaderView(header);
    // A new ArrayList copies the current widgets, so later changes to Model.widgets do not reach
    // this adapter's list.
    adapter = new HomeFragmentListViewAdapterV3(getActivity(), new ArrayList<>(Model.widgets));
    holder.mWidgetsListView.setAdapter(adapter);
    return homeView;
  }

  /**
   * Lets ButterKnife fill mWidgetsListView; the Unbinder returned by bind is not kept.
   */
  static class ViewHolder {
    @BindView(R.id.widgetsListView) ParallaxListView mWidgetsListView;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
