/*
 * Supplies a view pager with a fixed list of fragments and builds each tab of a sliding tab strip
 * as an icon glyph tinted with the app theme color. Each tab view's id encodes its position. The
 * selection callbacks receive only the view, so they recover the position from that id and swap to
 * the filled or hollow glyph at the same index.
 */
package bundle.android.adapters;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;

import com.astuetz.PagerSlidingTabStrip;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter to display and manage tabs.
 */
public final class IconTabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    private List<Fragment> fragments;
    private PublicStuffApplication app;
    /**
     * Filled glyph ids for list, map and gallery, indexed by tab position and paired with
     * hollowIcons. Only positions 0 to 2 have glyphs, so building a tab for a fourth fragment
     * makes get(3) throw IndexOutOfBoundsException.
     */
    private List<Integer> selectedIcons;
    private List<Integer> hollowIcons;
    /**
     * Added to the position to form each tab view id; the selection callbacks undo it with the
     * remainder. For example, position 2 gives id 110002, and 110002 % 110000 is 2.
     */
    private final int tabIdBase = 110000;

    public IconTabPagerAdapter(final FragmentManager fm,
                               PublicStuffApplication app,
                               List<Fragment> fragments) {
        super(fm);
        this.app = app;
        this.fragments = fragments;
        this.selectedIcons = new ArrayList<>();
        this.selectedIcons.add(R.string.accelicons_list_filled);
        this.selectedIcons.add(R.string.accelicons_map_filled);
        this.selectedIcons.add(R.string.accelicons_gallery_filled);
        this.hollowIcons = new ArrayList<>();
        this.hollowIcons.add(R.string.accelicons_list_hollow);
        this.hollowIcons.add(R.string.accelicons_map_hollow);
        this.hollowIcons.add(R.string.accelicons_gallery_hollow);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(final int position) {
        return fragments.get(position);
    }

    // Builds the tab view, initially showing the hollow icon
    @Override
    public final View getCustomTabView(final ViewGroup parent, final int position) {
        View tab = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_viewpager_tab, null);
        tab.setId(tabIdBase + position);
        tab.findViewById(R.id.tabTitle).setVisibility(View.GONE);
        TextView icon = (TextView) tab.findViewById(R.id.tabIcon);
        icon.setText(parent.getContext().getString(hollowIcons.get(position)));
        // The theme color must be a string that Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        icon.setTextColor(Color.parseColor(app.getThemeColor()));
        return tab;
    }

    // Shows the filled icon for the tab
    @Override
    public final void tabSelected(final View tab) {
        TextView icon = (TextView) tab.findViewById(R.id.tabIcon);
        icon.setText(tab.getContext().getString(selectedIcons.get(tab.getId() % tabIdBase)));
    }

    // Shows the hollow icon for the tab
    @Override
    public final void tabUnselected(final View tab) {
        TextView icon = (TextView) tab.findViewById(R.id.tabIcon);
        icon.setText(tab.getContext().getString(hollowIcons.get(tab.getId() % tabIdBase)));
    }
}
