package bundle.android.views.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import bundle.android.PublicStuffApplication
import bundle.android.adapters.ActivityListAdapter
import bundle.android.model.event.UserEvent
import bundle.android.model.vo.Model
import bundle.android.network.internalobserver.NotificationEvent
import bundle.android.network.legacy.models.NotificationWrapper
import bundle.android.network.legacy.services.NotificationService
import bundle.android.utils.customtabs.CustomTabsHelper
import bundle.android.views.activity.base.WebViewNavigationActivityV3
import bundle.android.views.elements.extendedviews.ProfileEmptyView
import com.github.yasevich.endlessrecyclerview.EndlessRecyclerView
import com.wassabi.northmiamibeach.R
import com.wassabi.psmobile.MyGcmListenerService
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FragmentAlertActivity : BaseFragementAlertRequestList(), ActivityListAdapter.OnItemClickListener {

    lateinit var adapter: ActivityListAdapter

    private var setVisibleCount = 0

    private val appData: PublicStuffApplication
        get() = activity!!.application as PublicStuffApplication

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        this.emptyView = ProfileEmptyView(activity, R.string.accelicons_activity,
                getString(R.string.blanknotifications, appData.getAppName()), 0, null)

        recyclerView.setPadding(0, 0, 0, 0)

        // Set loader waiting to false
        loadingFlag = AtomicBoolean(false)
        // The pager below captures this AtomicBoolean, which was created just above.
        // processRequestList resets loadingFlag, so both must stay the same object or loading never
        // resumes.
        val aLoadPageWaiting = loadingFlag
        val userPushSettings = Model.userPushSettings

        // improve recyclerView's performance
        recyclerView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.setLayoutManager(layoutManager)

        // The adapter starts empty and is filled only from Model.userActivityList in
        // processRequestList.
        adapter = ActivityListAdapter(activity!!.applicationContext, ArrayList<NotificationWrapper>(), appData.isHighlightUnread())
        adapter.setOnItemClickListener(this)

        // add dividers between rows
        val itemDecoration = DividerItemDecoration(activity, layoutManager.orientation)
        itemDecoration.setDrawable(activity!!.getDrawable(R.drawable.list_divider_with_padding)!!)

        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setProgressView(R.layout.progress)
        recyclerView.setPager(object : EndlessRecyclerView.Pager {
            override fun shouldLoad(): Boolean {
                // Don't load while a page is loading or once the last page has been reached.
                return !aLoadPageWaiting.get() && !adapter.isLastPage
            }

            override fun loadNextPage() {
                // Here we just flag that we're in the process of loading - set it to true so we don't
                // initiate more loads until it's been unset.
                Log.d("$logTag - loadNextPage()", "page = " + adapter.page)
                aLoadPageWaiting.set(true)
                // The flag set just above keeps shouldLoad false until processRequestList clears
                // it, so each scroll to the end advances the page only once.
                adapter.page++
            }
        })

        recyclerView.adapter = adapter
        // add the view to the document
        if (contentLayout.childCount > 0) {
            contentLayout.removeAllViews()
        }
        contentLayout.addView(recyclerView)
        // The refresh indicator stays on until processRequestList gets a success result.
        recyclerView.setRefreshing(true)

        return view
    }

    override fun onResume() {
        super.onResume()
        // fetch the user's alerts
        NotificationService.getUserAlerts(appData)
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Post-increment means the first call sees 0 and never marks alerts read. Later calls mark
        // all alerts read and post a READ event whenever the page becomes hidden.
        if (setVisibleCount++ > 0 && !visible) {
            appData.setAlertsRead(true)
            EventBus.getDefault().post(NotificationEvent(NotificationEvent.TYPE.READ, true))
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // A missing notification or an empty route URL returns before the read flag is set, so
        // such items stay unread.
        val notification = adapter.notificationList[position].notification ?: return
        val url: String = notification.routeUrl ?: return
        if (url.isEmpty()) return

        // Type ids outside 1 to 7 open nothing but still fall through and are marked read below.
        when (notification.typeId) {
            1 -> {
                startActivity(MyGcmListenerService.getRequestIntent(activity!!, url))
            }

            2 -> {
                startActivity(MyGcmListenerService.getRequestIntent(activity!!, url))
            }

            3 -> {
                launchWebView(url, notification.title)
            }

            4 -> {
                launchWebView(url, notification.title)
            }

            5 -> {
                startActivity(MyGcmListenerService.getProfileIntent(activity!!, url))
            }

            6 -> {
                launchWebView(url, notification.title)
            }

            7 -> {
                startActivity(MyGcmListenerService.getTimelineIntent(activity!!, url))
            }
        }

        // mark the item as read if it isn't already
        if (!notification.isRead) {
            notification.isRead = true
        }
    }

    override fun processRequestList(userEvent: UserEvent) {
        if (userEvent.result === UserEvent.UserResult.USER_ACTIVITY_SUCCESS) {
            // Reads the adapter back from the list so the calls below act on the one it is
            // showing.
            adapter = recyclerView.adapter as ActivityListAdapter
            // Once flag is true, shouldLoad returns false and no further pages are requested.
            adapter.isLastPage = userEvent.flag
            // get user requests data from Model
            val requestsList = Model.userActivityList
            adapter.notificationList = requestsList
            adapter.notifyDataSetChanged()
            // No longer refreshing
            recyclerView.setRefreshing(false)
            // completed loading previous page
            loadingFlag.set(false)
            // notify recyclerView of data changes
            recyclerView.adapter.notifyDataSetChanged()
            // check if we have list items
            setupEndless(recyclerView, emptyView)
        } else if (userEvent.result === UserEvent.UserResult.USER_ACTIVITY_FAILED) {
            recyclerView.setRefreshing(false)
            loadingFlag.set(false)
            Toast.makeText(activity, getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show()
        }
    }

    private fun launchWebView(act: String, name: String) {
        // First try to launch a Custom Chrome Tab
        if (!CustomTabsHelper.openInCustomTab(activity!!, act)) {
            // Fallback to an embedded WebView
            val intent = Intent(activity, WebViewNavigationActivityV3::class.java)
            intent.putExtra("url", act)
            intent.putExtra("title", name)
            startActivity(intent)
        }
    }
}
