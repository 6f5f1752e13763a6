/*
 * Shows a vertical list of requests over the map and opens the details screen for a tapped row.
 * Each onCreateView inflates the layout, binds the recycler view and gives it a fresh adapter that
 * starts empty. The map fragment later fills that adapter on a cluster click, through the
 * package-private fields.
 */
package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bundle.android.adapters.RequestsListFragmentListViewAdapterV3;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.views.activity.base.RequestDetailsActivityV4;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;

public class FragmentNearbyRequestsMapOverlay extends BaseFragment {

    @BindView(R.id.mapOverlayRecyclerView)
    RecyclerView mapOverlayRecyclerView;

    RequestsListFragmentListViewAdapterV3 adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_requests_map_overlay, container, false);
        // Binding must come first, because mapOverlayRecyclerView stays null until ButterKnife
        // sets it.
        unbinder = ButterKnife.bind(this, view);
        mapOverlayRecyclerView.setHasFixedSize(true);
        mapOverlayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RequestsListFragmentListViewAdapterV3(getActivity(), new ArrayList<RequestsListItem>());
        mapOverlayRecyclerView.setAdapter(adapter);
        adapter.itemClickListener = new RequestsListFragmentListViewAdapterV3.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // The row is looked up in the adapter at tap time, so it reflects whatever items
                // were set last, and a null item starts nothing.
                RequestsListItem current = adapter.getItem(position);
                if (current != null) {
                    int requestId = current.getId();
                    Intent intent = new Intent(getActivity(), RequestDetailsActivityV4.class);
                    // Uses the same "request_id" key as the map's info-window click.
                    intent.putExtra("request_id", requestId);
                    startActivity(intent);
                }
            }

        };

        return view;
    }
}
