package bundle.android.views.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bundle.android.network.internalobserver.ShadowEvent;
import bundle.android.viewmodel.FragmentNearbyRequestViewModel;

import com.wassabi.northmiamibeach.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The drawer's nearby section: the list, map and gallery of the city's requests in a pager, with a
 * filter label above them. The view model builds the tabs and loads the requests.
 */
public class FragmentNearbyRequests extends BaseFragment {

    private FragmentNearbyRequestViewModel viewModel;

    public FragmentNearbyRequests() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3nearbyrequests, container, false);
        // A new view model is made for each view, so recreating the view binds it again and starts
        // a new load.
        viewModel = new FragmentNearbyRequestViewModel(this, view);
        viewModel.initView();
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the filters and the loaded requests as they were.
        if (requestCode == FragmentNearbyRequestViewModel.FILTER_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            viewModel.onFilterResult(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowToggle(ShadowEvent event) {
        viewModel.slidingTabShadow.setVisibility(
                event.type == ShadowEvent.TYPE.SHOW ? View.VISIBLE : View.GONE);
    }
}
