/*
 * Shows the requests the user has submitted, kept in Model.userRequestsList. setupList connects
 * recyclerView and loadingFlag to that list under "LOAD_PAGE_SUBMITTED_KEY". The empty state opens
 * RequestTypeListActivityV3 so the user can start a request. processRequestList takes the results
 * that arrive and, for USER_SUBMITTED_REQUESTS, puts a copy of the model list into the adapter.
 */
package bundle.android.views.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bundle.android.adapters.RequestsListFragmentListViewAdapterV3
import bundle.android.model.event.UserEvent
import bundle.android.model.vo.Model
import bundle.android.views.activity.base.RequestTypeListActivityV3
import bundle.android.views.elements.extendedviews.ProfileEmptyView
import com.wassabi.northmiamibeach.R
import java.util.ArrayList

class FragmentAlertSubmitted : BaseFragementAlertRequestList() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val v = super.onCreateView(inflater, container, savedInstanceState)

        emptyView = ProfileEmptyView(activity,R.string.accelicons_submitted_filled, getString(R.string.blanksubmitted),
                R.string.blankreport, object:Runnable { override fun run() { startActivity(Intent(activity, RequestTypeListActivityV3::class.java)) } })
        setupList(this, recyclerView, loadingFlag, Model.userRequestsList, "LOAD_PAGE_SUBMITTED_KEY")
        return v
    }

    override fun processRequestList(event:UserEvent) {

        // Here loadingFlag is cleared for every event result, before the result is checked, so
        // even an unmatched result lets loading start again.
        loadingFlag.set(false)
        when (event.result) {
            UserEvent.UserResult.USER_SUBMITTED_REQUESTS -> {

                val adapter: RequestsListFragmentListViewAdapterV3 = (recyclerView.adapter as RequestsListFragmentListViewAdapterV3)
                adapter.isLoadingMore = event.flag

                // The copy keeps the adapter's rows separate from later changes to
                // Model.userRequestsList.
                adapter.setItems(ArrayList(Model.userRequestsList))

                recyclerView.isRefreshing = false
                loadingFlag.set(false)
                with (recyclerView) {
                    // A full notifyDataSetChanged runs after setItems, before setupEndless looks
                    // at the updated list.
                    this.adapter.notifyDataSetChanged()

                    setupEndless(this, this@FragmentAlertSubmitted.emptyView)
                }
            }
        }
    }
}
