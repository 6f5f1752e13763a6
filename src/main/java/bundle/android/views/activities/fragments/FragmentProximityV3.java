/*
 * Shows a paged list of requests copied from Model.requestsList in an endless recycler view, asks
 * RequestListService for further pages, and redraws when a USER_NEARBY_REQUESTS UserEvent arrives
 * on the event bus. onCreateView binds the views and builds the adapter from a copy of the shared
 * list. It also feeds scroll positions into a subject whose changes post ShadowEvents. The pager
 * calls shouldLoad, which is true only while neither this fragment's loading flag nor the
 * adapter's loadingMore flag is set. loadNextPage sets loading, starts the service and advances
 * the adapter page, and the event handler clears loading once results land. setEmptyViewProvider
 * has to be called before onCreateView for an empty view to be created.
 */
package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bundle.android.adapters.RequestsListFragmentListViewAdapterV3;
import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.internalobserver.ShadowEvent;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.service.RequestListService;
import bundle.android.viewmodel.EmptyViewProvider;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.elements.extendedviews.ProfileEmptyView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.yasevich.endlessrecyclerview.EndlessRecyclerView;
import com.wassabi.northmiamibeach.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentProximityV3 extends BaseFragment implements EndlessRecyclerView.Pager {

    /**
     * Set in loadNextPage and cleared by the USER_NEARBY_REQUESTS handler, so shouldLoad blocks
     * further page requests while one is outstanding.
     */
    private boolean loading = false;

    @BindView(R.id.mainLayout)
    public FrameLayout mMainLayout;
    @BindView(R.id.requestsListView)
    public EndlessRecyclerView mRequestsListView;
    private RequestsListFragmentListViewAdapterV3 adapter;
    private ProfileEmptyView emptyView;

    /**
     * Sent to the service only when non-null and non-empty.
     */
    private HashMap<String, String> filters;
    private EmptyViewProvider emptyViewProvider;
    /**
     * Receives canScrollVertically(-1) on every scroll callback, where true means the list is away
     * from the top.
     */
    private PublishSubject<Boolean> scrollStateSubject = PublishSubject.create();
    private Disposable scrollStateDisposable;

    public FragmentProximityV3() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.v3requestlist, null);
        unbinder = ButterKnife.bind(this, view);

        // The empty view exists only if a provider was set before this call; it starts hidden and
        // sits in the main FrameLayout next to the list.
        if (emptyViewProvider != null) {
            emptyView = emptyViewProvider.createEmptyView();
            emptyView.setVisibility(View.GONE);
            mMainLayout.addView(emptyView);
        }

        mRequestsListView.setHasFixedSize(true);
        mRequestsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRequestsListView.setProgressView(R.layout.progress);
        mRequestsListView.setPager(this);

        // The adapter gets a copy of the shared list, so later changes to Model.requestsList show
        // only when the event handler passes a fresh copy to setItems.
        adapter = new RequestsListFragmentListViewAdapterV3(getActivity(), new ArrayList<>(Model.requestsList));
        mRequestsListView.setAdapter(adapter);


        mRequestsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when nothing lies above, e.g. with the
                // first row fully shown it is false and leads to a HIDE event.
                scrollStateSubject.onNext(recyclerView.canScrollVertically(-1));
            }
        });
        adapter.itemClickListener = new RequestsListFragmentListViewAdapterV3.OnItemClickListener() {
            @Override
            public final void onItemClick(int pos) {
                RequestsListItem requestsListItem = adapter.getItem(pos);
                // A position with no item opens nothing.
                if (requestsListItem == null) return;
                Intent i = new Intent(getActivity(), RequestDetailsActivityV4.class);
                i.putExtra("request_id", requestsListItem.getId());
                startActivity(i);
            }
        };

        // distinctUntilChanged reduces the stream to changes, and observeOn moves delivery to the
        // main thread, so the bus gets one SHOW or HIDE per crossing of the top edge rather than
        // one per scroll callback.
        scrollStateDisposable = scrollStateSubject.subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean awayFromTop) throws Exception {
                        // At the top the shadow is hidden; anywhere below it is shown.
                        if (!awayFromTop) {
                            EventBus.getDefault().post(new ShadowEvent(ShadowEvent.TYPE.HIDE, true));
                        } else {
                            EventBus.getDefault().post(new ShadowEvent(ShadowEvent.TYPE.SHOW, true));
                        }

                    }
                });


        return view;
    }

    @Override
    public void onDestroyView() {
        // The next view subscribes again, so this view's subscription ends with it.
        scrollStateDisposable.dispose();
        super.onDestroyView();
    }

    public final void setEmptyViewProvider(EmptyViewProvider emptyViewProvider) {
        this.emptyViewProvider = emptyViewProvider;
    }

    public final void setFilters(HashMap<String, String> filters) {
        this.filters = filters;
        if (adapter != null) {
            // A filter change sets the page that the next loadNextPage will request back to 2.
            adapter.page = 2;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Other UserEvent results are ignored here.
        if(event.result == UserEvent.UserResult.USER_NEARBY_REQUESTS)
        {
            // With items, loadingMore takes event.flag, which shouldLoad reads to decide whether
            // to ask for more pages. With an empty list, loadingMore is forced true so paging
            // stops, and the empty view replaces the list.
            if(!Model.requestsList.isEmpty()) {
                adapter.loadingMore = event.flag;
                emptyView.setVisibility(View.GONE);
                mRequestsListView.setVisibility(View.VISIBLE);
            }
            else {
                adapter.loadingMore = true;
                emptyView.setVisibility(View.VISIBLE);
                mRequestsListView.setVisibility(View.GONE);
            }
            // A fresh copy again keeps the adapter's list separate from the shared one.
            adapter.setItems(new ArrayList<>(Model.requestsList));
            mRequestsListView.setRefreshing(false);
            // Clearing loading lets shouldLoad allow the next page request.
            loading = false;
        }
    }

    @Override
    public final boolean shouldLoad() {
        // Example: loading false and loadingMore false gives true, and the pager then calls
        // loadNextPage; either flag true gives false.
        return !loading && !adapter.loadingMore;
    }

    @Override
    public final void loadNextPage() {
        Log.d(logTag + " - loadNextPage()", "page = " + adapter.page);
        // Set before the service starts so that shouldLoad returns false until the result event
        // arrives.
        loading = true;
        Intent loadRequestsServiceIntent = new Intent(this.getActivity(), RequestListService.class);
        Bundle bundle = new Bundle();
        // The page is read before adapter.nextPage runs, so the service gets the current page and
        // the adapter moves on for the following call.
        bundle.putInt("LOAD_PAGE_KEY", adapter.page);
        bundle.putBoolean("LOAD_RESET", false);
        if (filters != null && !filters.isEmpty()) {
            bundle.putSerializable("LOAD_FILTERED_KEY", filters);
        }
        loadRequestsServiceIntent.putExtras(bundle);
        getActivity().startService(loadRequestsServiceIntent);
        adapter.nextPage();
    }
}
