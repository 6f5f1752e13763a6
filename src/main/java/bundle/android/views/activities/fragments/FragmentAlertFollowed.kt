/*
 * Shows the requests the user follows, kept in Model.followedRequestsList. setupList connects
 * recyclerView, the shared loadingFlag and that list under "LOAD_PAGE_SUPPORTED_KEY". onResume
 * calls refreshList every time the fragment comes back into view. When processRequestList gets a
 * USER_FOLLOWED_REQUESTS event, it copies the model list into the adapter, stops the refresh
 * indicator and clears loadingFlag.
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
import java.util.ArrayList

class FragmentAlertFollowed : BaseFragementAlertRequestList() {


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val v = super.onCreateView(inflater, container, savedInstanceState)

        emptyView = ProfileEmptyView(activity,R.string.accelicons_follow_filled, getString(R.string.blanksubmitted),
                R.string.blankreport, object:Runnable { override fun run() { (activity as BaseFragmentActivity).selectItem(1) } })

        setupList(this, recyclerView, loadingFlag, Model.followedRequestsList, "LOAD_PAGE_SUPPORTED_KEY")
        return v
    }

    override fun onResume() {
        super.onResume()
        refreshList(recyclerView)
    }

    override fun processRequestList(event: UserEvent) {

        when (event.result) {
            UserEvent.UserResult.USER_FOLLOWED_REQUESTS ->
            {
                // This cast assumes setupList already installed a
                // RequestsListFragmentListViewAdapterV3.
                val adapter: RequestsListFragmentListViewAdapterV3 = (recyclerView.adapter as RequestsListFragmentListViewAdapterV3)
                adapter.isLoadingMore = event.flag

                // The adapter gets its own ArrayList copy, so later changes to
                // Model.followedRequestsList do not show until the next event.
                adapter.setItems(ArrayList(Model.followedRequestsList))

                recyclerView.isRefreshing = false
                // The flag is cleared only for this result; any other event leaves loadingFlag as
                // it was.
                loadingFlag.set(false)
                setupEndless(recyclerView, emptyView)
            }
        }

    }
}
