/*
 * Shows a grid of request thumbnails taken from the shared Model.requestsList, keeping only
 * entries with a non-empty thumbnail, and opens a details screen for a tapped item. onCreateView
 * builds the adapter from a filtered copy of that list. Each later USER_NEARBY_REQUESTS event
 * rebuilds the filtered list, swaps it into the adapter and switches between the grid and the
 * empty view. setEmptyViewProvider must run before the view is created, because the event handler
 * expects emptyView to exist.
 */
package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bundle.android.adapters.AdapterNearbyRequestsGallery;
import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.utils.AppUtils;
import bundle.android.viewmodel.EmptyViewProvider;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.elements.extendedcomponents.GridSpacingItemDecoration;
import bundle.android.views.elements.extendedviews.ProfileEmptyView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentNearbyRequestsGallery extends BaseFragment {

    @BindView(R.id.mainLayout)
    public FrameLayout mMainLayout;
    @BindView(R.id.galleryGridView)
    public RecyclerView mGridView;

    private ProfileEmptyView emptyView;

    private EmptyViewProvider emptyViewProvider;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, taking the context from container, so container must be
        // non-null here.
        View view = View.inflate(container.getContext(), R.layout.fragment_nearby_requests_gallery, null);
        // butterknife
        unbinder = ButterKnife.bind(this, view);

        //view model
        // The empty view is added only when setEmptyViewProvider ran before the view was created;
        // without it emptyView stays null.
        if (emptyViewProvider != null){
            emptyView = emptyViewProvider.createEmptyView();
            emptyView.setVisibility(View.GONE);
            mMainLayout.addView(emptyView);
        }

        //grid view
        mGridView.setHasFixedSize(true);


        // Copying Model.requestsList first means the filter never works on the shared list itself.
        adapter = new AdapterNearbyRequestsGallery(getActivity(), filterItemsWithThumbnail(new ArrayList<>(Model.requestsList)));
        mGridView.setAdapter(adapter);

        adapter.onItemClickListener = new AdapterNearbyRequestsGallery.OnItemClickListener() {

            @Override
            public final void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), RequestDetailsActivityV4.class);

                Bundle bundle = new Bundle();
                // position indexes adapter.requests, the filtered list, so the id belongs to the
                // item actually shown.
                bundle.putInt("request_id", adapter.requests.get(position).getId());
                intent.putExtras(bundle);

                startActivity(intent);

            }
        };

        // Spacing is given as 4 dp and converted to pixels for the screen density, for example 8
        // px at density 2.
        mGridView.addItemDecoration(new GridSpacingItemDecoration(AppUtils.dpToPx(getActivity(), 4)));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns a new list holding only the non-null items whose thumbnail is non-empty. For
     * example, [a with thumbnail, null, b with ""] gives [a]. An empty input is returned as the
     * same instance, not a new list.
     */
    private static List<RequestsListItem> filterItemsWithThumbnail(List<RequestsListItem> originalList) {
        if (!originalList.isEmpty()) {
            List<RequestsListItem> filteredlist = new ArrayList<>();
            for (RequestsListItem requestslistitem : originalList){
                if (requestslistitem != null && !TextUtils.isEmpty(requestslistitem.getImageThumbnail())) {
                    filteredlist.add(requestslistitem);
                }
            }
            return filteredlist;
        }
        return originalList;
    }

    private AdapterNearbyRequestsGallery adapter;

    public final void setEmptyViewProvider(EmptyViewProvider emptyViewProvider) {
        this.emptyViewProvider = emptyViewProvider;
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Any other event type leaves the grid untouched.
        if (event.type == UserEvent.UserResult.USER_NEARBY_REQUESTS){
            List<RequestsListItem> requestsWithThumbnail = filterItemsWithThumbnail(new ArrayList<>(Model.requestsList));
            // Exactly one of the grid and the empty view is visible: the grid when any item has a
            // thumbnail, the empty view otherwise.
            if (!requestsWithThumbnail.isEmpty()){
                emptyView.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
            } else{
                emptyView.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
            }

            // Replaces the adapter's list wholesale, so every item is redrawn, not just the
            // changed ones.
            adapter.requests = requestsWithThumbnail;
            // tell the adapter's observers that its data changed
            adapter.notifyDataSetChanged();
        }
    }
}
