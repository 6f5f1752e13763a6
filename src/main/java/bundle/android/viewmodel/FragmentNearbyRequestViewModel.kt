package bundle.android.viewmodel

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import bundle.android.PublicStuffApplication
import bundle.android.adapters.IconTabPagerAdapter
import bundle.android.service.RequestListService
import bundle.android.views.activities.fragments.FragmentNearbyRequestsGallery
import bundle.android.views.activities.fragments.FragmentNearbyRequestsMap
import bundle.android.views.activities.fragments.FragmentProximityV3
import bundle.android.views.activity.base.FilterActivityV3
import bundle.android.views.elements.extendedviews.ProfileEmptyView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.astuetz.PagerSlidingTabStrip
import com.wassabi.northmiamibeach.R
import java.util.HashMap

/**
 * Presenter of the nearby section: builds the list, map and gallery tabs, starts the first load,
 * and keeps the filters chosen on the filter screen.
 */
class FragmentNearbyRequestViewModel(private val fragment: Fragment, view: View) : EmptyViewProvider {

    @BindView(R.id.view_pager_tab_strip)
    lateinit var mViewPagerTabStrip: PagerSlidingTabStrip
    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager
    @BindView(R.id.viewpagerFilter)
    lateinit var mFilterButtonLabel: TextView
    @BindView(R.id.slidingtab_shadow)
    lateinit var slidingTabShadow: View

    /**
     * The fragment must be attached when this is built, or the !! throws.
     */
    private val app = fragment.activity!!.application as PublicStuffApplication
    /**
     * Kept as a field so a filter result can reach the list tab through setFilters.
     */
    private val proximityFragment = FragmentProximityV3()
    /**
     * Null until the filter screen returns; the service then loads the requests near the device.
     */
    private var filters: HashMap<String, String>? = null

    init {
        ButterKnife.bind(this, view)
    }

    /**
     * The empty-view providers are handed to the tabs before the pager creates their views.
     */
    fun initView() {
        val mapFragment = FragmentNearbyRequestsMap()
        val galleryFragment = FragmentNearbyRequestsGallery()
        proximityFragment.setEmptyViewProvider(this)
        mapFragment.setEmptyViewProvider(this)
        galleryFragment.setEmptyViewProvider(this)

        mViewPager.adapter = IconTabPagerAdapter(fragment.childFragmentManager, app,
                listOf<Fragment>(proximityFragment, mapFragment, galleryFragment))
        // All three tabs stay alive, so each one redraws when a page of requests arrives.
        mViewPager.offscreenPageLimit = 2
        // getThemeColor must give a string Color.parseColor accepts, such as "#RRGGBB", or this
        // throws IllegalArgumentException.
        mViewPagerTabStrip.indicatorColor = Color.parseColor(app.getThemeColor())
        mViewPagerTabStrip.setViewPager(mViewPager)

        loadRequests()
    }

    /**
     * Reloads from the first page with the current filters; the tabs redraw on the
     * USER_NEARBY_REQUESTS event.
     */
    private fun loadRequests() {
        val intent = Intent(fragment.activity, RequestListService::class.java)
        intent.putExtra("LOAD_RESET", true)
        // Before the first filter result, no filter extra is sent at all.
        if (filters != null) {
            intent.putExtra("LOAD_FILTERED_KEY", filters)
        }
        fragment.activity!!.startService(intent)
    }

    @OnClick(R.id.viewpagerFilter)
    internal fun onFilterClicked() {
        val intent = Intent(fragment.activity, FilterActivityV3::class.java)
        // The current filters go to the filter screen. Before the first result, none are sent.
        if (filters != null) {
            intent.putExtra("filters", filters)
        }
        fragment.startActivityForResult(intent, FILTER_REQUEST_CODE)
    }

    @Suppress("UNCHECKED_CAST")
    fun onFilterResult(data: Intent?) {
        // A result without data or without "filters" sets filters back to null, so the next load
        // has no filter extra.
        filters = data?.getSerializableExtra("filters") as HashMap<String, String>?
        proximityFragment.setFilters(filters)
        loadRequests()
    }

    override fun createEmptyView(): ProfileEmptyView {
        // The empty view's button opens the filter screen, the same as tapping the filter label.
        return ProfileEmptyView(fragment.activity, R.string.accelicons_nearby_filled,
                fragment.getString(R.string.blanknearby), R.string.filter, Runnable { onFilterClicked() })
    }

    companion object {
        /**
         * Must match the code FragmentNearbyRequests checks in onActivityResult. A support
         * fragment accepts only request codes that fit in the lower 16 bits.
         */
        const val FILTER_REQUEST_CODE = 10120
    }
}
