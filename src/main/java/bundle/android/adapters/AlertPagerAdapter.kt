/*
 * Supplies a fixed set of five alert fragments to a ViewPager and builds a custom tab view for
 * each one in a PagerSlidingTabStrip. Every tab is described by one AlertTabItem in tabItemMap,
 * keyed by TAB_POSITION_PRE plus its pager position. getCustomTabView writes that key into the id
 * of a tagged placeholder view, so toggleSelectedTab can later find the item from the tab view
 * alone. The select and unselect callbacks then swap the icon glyph, title style and color.
 */
package bundle.android.adapters

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bundle.android.PublicStuffApplication
import bundle.android.views.activities.fragments.FragmentAlertActivity
import bundle.android.views.activities.fragments.FragmentAlertCommented
import bundle.android.views.activities.fragments.FragmentAlertDraft
import bundle.android.views.activities.fragments.FragmentAlertFollowed
import bundle.android.views.activities.fragments.FragmentAlertSubmitted
import bundle.android.views.elements.extendedviews.AccelaIcon
import com.astuetz.PagerSlidingTabStrip
import com.wassabi.northmiamibeach.R

class AlertPagerAdapter(var app: PublicStuffApplication, fm: FragmentManager?) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.CustomTabProvider {

    /**
     * Offset that turns a pager position into both a map key and a placeholder view id; for
     * example, position 2 gives 1002, the commented tab.
     */
    val TAB_POSITION_PRE = 1000
    val TAB_PLACEHOLDER_TAG = "alertTabPlaceholder"

    /**
     * Keys must run consecutively from TAB_POSITION_PRE, because getCount uses the map size and
     * getItem adds the position, so a gap makes getItem fail on !!.
     */
    var tabItemMap: HashMap<Int, AlertTabItem> = HashMap()


    /**
     * Fragments are created once per adapter and reused; the key order sets the tab order:
     * activity, submitted, commented, followed, drafts.
     */
    init {
        tabItemMap.put(TAB_POSITION_PRE,
                       AlertTabItem(R.string.accelicons_activity, R.string.accelicons_activity, R.string.activity, FragmentAlertActivity()))

        tabItemMap.put(TAB_POSITION_PRE + 1,
                       AlertTabItem(R.string.accelicons_submitted_filled, R.string.accelicons_submitted_hollow, R.string.profile_submitted, FragmentAlertSubmitted()))
        tabItemMap.put(TAB_POSITION_PRE + 2,
                       AlertTabItem(R.string.accelicons_comments_filled, R.string.accelicons_comments_hollow, R.string.profile_commented, FragmentAlertCommented()))
        tabItemMap.put(TAB_POSITION_PRE + 3,
                       AlertTabItem(R.string.accelicons_follow_filled, R.string.accelicons_follow_hollow, R.string.profile_followed, FragmentAlertFollowed()))
        tabItemMap.put(TAB_POSITION_PRE + 4,
                       AlertTabItem(R.string.accelicons_draft_filled, R.string.accelicons_draft_hollow, R.string.drafts, FragmentAlertDraft()))
    }

    override fun getCount(): Int = tabItemMap.size

    override fun getCustomTabView(parent: ViewGroup?, position: Int): View {
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.profile_viewpager_tab, null)
        val placeholder = view.findViewWithTag<View>(TAB_PLACEHOLDER_TAG) as View
        // The view id is the only link from a tab view back to its AlertTabItem.
        placeholder.id = TAB_POSITION_PRE + position
        // Every tab starts unselected, and tabSelected then highlights the current one.
        toggleSelectedTab(view, false)
        return view
    }

    override fun tabSelected(tab: View?) {
        toggleSelectedTab(tab, true)
    }

    override fun tabUnselected(tab: View?) {
        toggleSelectedTab(tab, false)
    }

    private fun toggleSelectedTab(view: View?, selected: Boolean) {
        // Works only on views built by getCustomTabView; any other placeholder id is not a map
        // key, and item!! then throws.
        val placeholder = view?.findViewWithTag<View>(TAB_PLACEHOLDER_TAG) as View
        val icon: AccelaIcon = view!!.findViewById<AccelaIcon>(R.id.tabIcon)!!
        val resources = view.resources
        // For example, id 1003 resolves to the followed item.
        val item = tabItemMap[placeholder.id]
        if (selected) {
            icon.text = resources.getString(item!!.selectedIcon)
        } else {
            icon.text = resources.getString(item!!.unselectedIcon)
        }
        val titleView: TextView = view.findViewById<TextView>(R.id.tabTitle)!!
        if (selected) {
            // The selected state parses the app's theme color string with Color.parseColor, so
            // that string must be in a format parseColor accepts.
            icon.setTextColor(Color.parseColor(app.getThemeColor()))
            titleView.setTextAppearance(R.style.viewpager_text_bold)
            titleView.setTextColor(Color.parseColor(app.getThemeColor()))
        } else {
            icon.setTextColor(app.resources.getColor(R.color.ps_text))
            titleView.setTextAppearance(R.style.viewpager_text)
            titleView.setTextColor(app.resources.getColor(R.color.ps_text))
        }
        titleView.text = resources.getString(item!!.title).toUpperCase()
    }

    /**
     * Position 0 maps to key 1000, the activity fragment; the same instance is returned on every
     * call.
     */
    override fun getItem(position: Int): Fragment = tabItemMap[TAB_POSITION_PRE + position]!!.fragment

    /**
     * The icon fields hold string resource ids, because AccelaIcon draws its glyph as text.
     */
    class AlertTabItem(selectedIcon: Int, var unselectedIcon: Int, var title: Int, var fragment: Fragment) {
        var selectedIcon: Int = selectedIcon
    }

}
