/*
 * Shows the user's commented requests in a paged list built by the base class. onCreateView sets
 * an empty view and passes loadingFlag, the model's commented list and a key to setupList. Each
 * matching UserEvent then refreshes the adapter from Model and clears loadingFlag.
 */
package bundle.android.views.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bundle.android.adapters.RequestsListFragmentListViewAdapterV3
import bundle.android.model.event.UserEvent
import bundle.android.model.vo.Model
import bundle.android.views.activity.base.BaseFragmentActivity
import bundle.android.views.elements.extendedviews.ProfileEmptyView
import com.wassabi.northmiamibeach.R

class FragmentAlertCommented : BaseFragementAlertRequestList() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The empty view's browse action calls selectItem(1) on the host activity.
        this.emptyView = ProfileEmptyView(activity, R.string.accelicons_comments_filled, getString(R.string.blankcommented),
                R.string.blankbrowse, Runnable { (activity as BaseFragmentActivity).selectItem(1) })

        setupList(this, recyclerView, loadingFlag, Model.commentedRequestsList, "LOAD_PAGE_COMMENTED_KEY")

        return view
    }

    override fun processRequestList(userEvent: UserEvent) {
        // Any other result, including failures, is ignored here, so the refresh indicator and
        // loadingFlag stay as they were.
        if (userEvent.result == UserEvent.UserResult.USER_COMMENTED_REQUESTS) {
            val adapter = recyclerView.adapter as RequestsListFragmentListViewAdapterV3
            adapter.setLoadingMore(userEvent.flag)
            // get user requests data from Model
            val requestsList = ArrayList(Model.commentedRequestsList)
            adapter.setItems(requestsList)
            // No longer refreshing
            recyclerView.setRefreshing(false)
            // completed loading previous page
            loadingFlag.set(false)
            // notify recyclerView of data changes
            recyclerView.adapter.notifyDataSetChanged()
            // check if we have list items
            setupEndless(recyclerView, emptyView)
        }
    }
}
