/*
 * Shows alert lists as tabbed pages in a ViewPager whose tab indicator takes the app's theme
 * colour, and asks RequestListService to load all of the user's requests each time the fragment
 * resumes. A ShadowEvent subscriber on the main thread shows or hides the shadow under the tab
 * strip. onCreateView must have run before that subscriber fires, since it binds the shadow view.
 */
package bundle.android.views.activities.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bundle.android.PublicStuffApplication
import bundle.android.adapters.AlertPagerAdapter
import bundle.android.network.internalobserver.ShadowEvent
import bundle.android.service.RequestListService
import bundle.android.views.dialogs.CustomProgressDialog
import butterknife.BindView
import butterknife.ButterKnife
import com.astuetz.PagerSlidingTabStrip
import com.wassabi.northmiamibeach.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentAlerts : AbstractFragment() {

    @BindView(R.id.myViewPager)
    lateinit var myViewPager: ViewPager
    @BindView(R.id.myViewPagerTabStrip)
    lateinit var myViewPagerTabStrip: PagerSlidingTabStrip
    @BindView(R.id.slidingTabStripShadow)
    lateinit var slidingTabStripShadow: View

    lateinit var pagerAdapter: AlertPagerAdapter
    lateinit var app: PublicStuffApplication
    lateinit var dialog: CustomProgressDialog


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootview: View = inflater.inflate(R.layout.fragment_alert, container, false)
        // Binding must happen before any @BindView field is read, and the lines below use the
        // pager and tab strip.
        ButterKnife.bind(this, rootview)
        app = activity!!.application as PublicStuffApplication
        dialog = CustomProgressDialog(activity, getString(R.string.loadingDialog))
        pagerAdapter = AlertPagerAdapter(app, this.childFragmentManager)
        myViewPager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild their child fragments.
        myViewPager.offscreenPageLimit = 3
        // parseColor throws IllegalArgumentException if the theme colour string is not a format it
        // accepts, such as "#RRGGBB".
        myViewPagerTabStrip.indicatorColor = Color.parseColor(app.getThemeColor())
        // The adapter has to be set first, because the tab strip reads its tabs from the pager's
        // adapter and rejects a pager without one.
        myViewPagerTabStrip.setViewPager(myViewPager)
        return rootview
    }

    override fun onResume() {
        super.onResume()
        val intent = Intent(activity, RequestListService::class.java)
        // This runs on every resume, so coming back to this screen triggers a fresh load each
        // time.
        intent.putExtra("LOAD_ALL_USER_REQUESTS_KEY", true)
        activity!!.startService(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onShadowToggle(event: ShadowEvent) {
        // Any event type other than SHOW hides the shadow, and GONE also frees its layout space.
        if (event.type == ShadowEvent.TYPE.SHOW) {
            slidingTabStripShadow.visibility = View.VISIBLE
        } else {
            slidingTabStripShadow.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
