package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bundle.android.PublicStuffApplication;
import bundle.android.adapters.RequestsListFragmentListViewAdapterV3;
import bundle.android.model.event.UserEvent;
import bundle.android.network.internalobserver.ShadowEvent;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.service.RequestListService;
import bundle.android.views.activity.base.RequestDetailsActivityV4;
import bundle.android.views.elements.extendedviews.ProfileEmptyView;

import com.github.yasevich.endlessrecyclerview.EndlessRecyclerView;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the alert tabs: a container holding a paged list and the tab's empty view. Every
 * UserEvent reaches processRequestList while the tab's view exists.
 */
public abstract class BaseFragementAlertRequestList extends BaseFragment {

    public ViewGroup contentLayout;
    /**
     * Created in onCreateView; each tab sets it up and adds it to contentLayout.
     */
    public EndlessRecyclerView recyclerView;
    /**
     * Set while a page is being loaded; cleared when its result arrives.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public ProfileEmptyView emptyView;
    public PublicStuffApplication draftRepository;

    /**
     * The RequestListService extra that loads this tab's pages.
     */
    private String pageKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_request_list, container, false);
        contentLayout = (ViewGroup) view.findViewById(R.id.listContainer);
        draftRepository = (PublicStuffApplication) getActivity().getApplication();
        recyclerView = new EndlessRecyclerView(getActivity());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Events that arrive before onCreateView or after the view is destroyed are dropped.
        if (getView() != null) {
            processRequestList(event);
        }
    }

    public abstract void processRequestList(UserEvent event);

    /**
     * Shows the requests of the list in rv, a tap opening the request, and loads the following
     * pages through RequestListService under pageKey while flag is clear. The list shows as
     * refreshing until the tab's first result arrives.
     */
    public void setupList(final Fragment fragment, EndlessRecyclerView rv, final AtomicBoolean flag,
                          List<RequestsListItem> list, final String pageKey) {
        // Kept for refreshList, which loads page 1 under the same key.
        this.pageKey = pageKey;
        // The list's own size does not depend on its rows, so item changes do not need a full
        // layout pass.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        rv.setProgressView(R.layout.progress);

        final RequestsListFragmentListViewAdapterV3 adapter =
                new RequestsListFragmentListViewAdapterV3(fragment.getActivity(), new ArrayList<>(list));
        adapter.setOnItemClickListener(new RequestsListFragmentListViewAdapterV3.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RequestsListItem item = adapter.getItem(position);
                // A null item opens nothing.
                if (item != null) {
                    Intent intent = new Intent(fragment.getActivity(), RequestDetailsActivityV4.class);
                    intent.putExtra("request_id", item.getId());
                    fragment.startActivity(intent);
                }
            }
        });
        rv.setAdapter(adapter);
        rv.setPager(new EndlessRecyclerView.Pager() {
            @Override
            public boolean shouldLoad() {
                // No new page is requested while one is in flight, whether flag or the adapter's
                // own loading state says so.
                return !flag.get() && !adapter.isLoadingMore();
            }

            @Override
            public void loadNextPage() {
                // Set before the service starts, so further scrolling cannot request the same page
                // again until the result clears it.
                flag.set(true);
                Intent intent = new Intent(fragment.getActivity(), RequestListService.class);
                // getPage() is the next page to request. refreshList sets it to 2 because it loads
                // page 1 itself.
                intent.putExtra(pageKey, adapter.getPage());
                fragment.getActivity().startService(intent);
                adapter.nextPage();
            }
        });

        contentLayout.addView(rv);
        rv.setRefreshing(true);
        attachScrollListener(rv);
    }

    /**
     * Loads the first page of the list set up by setupList again.
     */
    public void refreshList(EndlessRecyclerView rv) {
        ((RequestsListFragmentListViewAdapterV3) rv.getAdapter()).page = 2;
        // Needs setupList to have run first: it sets pageKey and installs the adapter that the
        // line above casts.
        Intent intent = new Intent(getActivity(), RequestListService.class);
        intent.putExtra(pageKey, 1);
        getActivity().startService(intent);
    }

    /**
     * Shows the tab's shadow under the tab strip while rv is scrolled away from its top.
     */
    public void attachScrollListener(RecyclerView rv) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrolled = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True while there is content above, which means the list is away from its top.
                boolean awayFromTop = recyclerView.canScrollVertically(-1);
                // The event is posted only when this changes, not on every scroll step.
                if (awayFromTop != scrolled) {
                    scrolled = awayFromTop;
                    EventBus.getDefault().post(new ShadowEvent(awayFromTop ? ShadowEvent.TYPE.SHOW : ShadowEvent.TYPE.HIDE, true));
                }
            }
        });
    }

    /**
     * Shows emptyView instead of rv while rv has no rows; emptyView joins contentLayout the first
     * time.
     */
    public void setupEndless(RecyclerView rv, ProfileEmptyView emptyView) {
        if (emptyView.getParent() == null) {
            contentLayout.addView(emptyView);
        }
        // A list with no adapter counts as empty.
        boolean empty = rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        rv.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
