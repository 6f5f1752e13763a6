/*
 * Shows interest categories as an expandable list where each category is a group with exactly one
 * child row. That row holds the category's interests as toggleable chips, plus a subscribe chip
 * for the whole category. getGroupView draws the title and chevron and may expand the group
 * itself. getChildView builds a chip adapter per group position on first use, caches it, and
 * attaches listeners that change selection on the shared category and interest objects. After any
 * change every cached chip adapter is refreshed and the list redraws. A category with id 0 hides
 * its title, chevron, description, divider and subscribe chip.
 */
package bundle.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.ion.IONCategoryVM;
import bundle.android.model.ion.IONInterestVM;
import bundle.android.model.ion.IONItemVM;
import bundle.android.views.elements.extendedviews.AccelaIcon;
import bundle.android.views.elements.extendedviews.IONCategoryChipView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;
import com.plumillonforge.android.chipview.OnChipClickListener;
import com.wassabi.northmiamibeach.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IONExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private PublicStuffApplication app;
    public List<IONCategoryVM> categories;
    /**
     * Chip adapters kept by group position for the adapter's lifetime. Each position's chips are
     * built once from its category's children and reused on every later bind.
     */
    private Map<Integer, InterestChipAdapter> chipAdapters;

    public IONExpandableListAdapter(Context context, List<IONCategoryVM> categories) {
        this.context = context;
        this.app = (PublicStuffApplication) context.getApplicationContext();
        this.categories = categories;
        this.chipAdapters = new HashMap<>();
    }

    @Override
    public final int getGroupCount() {
        return categories.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, the chip row.
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // The single child is the category's children list; any other position yields null.
        if (childPosition == 0) {
            return categories.get(groupPosition).getChildren();
        }
        return null;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions declared stable, so they hold only while categories keeps its order.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (null == convertView) {
            // Inflated with no parent, so the list does not supply layout params to the new row.
            convertView = LayoutInflater.from(context).inflate(R.layout.ion_list_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final IONCategoryVM category = categories.get(groupPosition);

        boolean isZero = isZeroId(category.getId());

        if (isZero) {
            holder.categoryTitle.setVisibility(View.INVISIBLE);
            holder.groupIndicator.setVisibility(View.INVISIBLE);
        } else {
            holder.categoryTitle.setVisibility(View.VISIBLE);
            holder.categoryTitle.setText(category.getTitle());
            holder.groupIndicator.setVisibility(View.VISIBLE);
            // The chevron points up while the group is expanded and down while it is collapsed.
            holder.groupIndicator.setText(isExpanded ? R.string.accelicons_chevron_up : R.string.accelicons_chevron_down);
        }

        // Drawing drives expansion: a category flagged to expand is expanded here. A non-zero
        // category has the flag cleared, so it opens once and can then be collapsed. A zero-id
        // category keeps the flag and is expanded again each time it is drawn. The cast needs the
        // parent to be an ExpandableListView.
        if (category.shouldExpand()) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
            if (!isZero) {
                category.setShouldExpand(false);
            }
        }

        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ion_list_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final IONCategoryVM category = categories.get(groupPosition);

        boolean isZero = isZeroId(category.getId());
        if (isZero) {
            holder.subscribe.setVisibility(View.GONE);
            holder.categoryDescription.setVisibility(View.GONE);
            holder.childDivider.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(category.getDescription())) {
                holder.categoryDescription.setVisibility(View.VISIBLE);
                holder.categoryDescription.setText(category.getDescription());
            } else {
                holder.categoryDescription.setVisibility(View.GONE);
            }

            holder.subscribe.setVisibility(View.VISIBLE);
            // The subscribe chip mirrors the category's selected flag.
            holder.subscribe.applySelection(category.isSelected());

            holder.childDivider.setVisibility(View.VISIBLE);
        }

        InterestChipAdapter chipAdapter;
        // Uses the cached adapter for this position. Only the first bind of a position builds one
        // from the category's children.
        if (chipAdapters.containsKey(groupPosition)) {
            chipAdapter = chipAdapters.get(groupPosition);
        } else {
            chipAdapter = new InterestChipAdapter(context);
            for (IONItemVM item : category.getChildren()) {
                // add each interest once unless the adapter allows duplicates
                chipAdapter.add(item.getInterest());
            }
            chipAdapters.put(groupPosition, chipAdapter);
        }

        holder.chipView.setAdapter(chipAdapter);
        // Each bind sets a new listener, replacing the old one, so a recycled row acts on its
        // current category.
        holder.chipView.setOnChipClickListener(new OnChipClickListener() {
            @Override
            public final void onChipClick(Chip chip) {
                // Chips are added from getInterest, so each clicked chip is an IONInterestVM.
                IONInterestVM interest = (IONInterestVM) chip;
                interest.setSelected(!interest.isSelected());

                // Toggling one interest either way clears the category's selected flag. For
                // example, a subscribed category with one interest tapped becomes unsubscribed
                // while its other interests stay selected.
                category.setSelected(false);

                // All cached chip adapters are refreshed, not just this group's.
                // notifyDataSetChanged then rebinds the rows so the subscribe chips show the new
                // category state.
                for (InterestChipAdapter adapter : chipAdapters.values()) {
                    adapter.notifyUpdate();
                }
                notifyDataSetChanged();
            }
        });

        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a non-zero category the tap toggles its selection. Selecting marks every
                // interest selected. Unselecting does not clear interest selection; it only resets
                // the deactivated flag of interests that have no selected parent. A zero-id
                // category is never toggled; the tap only selects all its interests.
                if (!isZeroId(category.getId())) {
                    category.setSelected(!category.isSelected());
                    if (category.isSelected()) {
                        for (IONItemVM item : category.getChildren()) {
                            item.getInterest().setSelected(true);
                        }
                    } else {
                        for (IONItemVM item : category.getChildren()) {
                            if (!item.getInterest().isAParentSelected()) {
                                item.getInterest().setDeactivated(false);
                            }
                        }
                    }
                    ((IONCategoryChipView) view).applySelection(category.isSelected());
                } else {
                    for (IONItemVM item : category.getChildren()) {
                        item.getInterest().setSelected(true);
                    }
                }
                for (InterestChipAdapter adapter : chipAdapters.values()) {
                    adapter.notifyUpdate();
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Id 0 marks a category drawn without title, chevron, description, divider or subscribe chip.
     */
    public static boolean isZeroId(int id) {
        return id == 0;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; their chips and subscribe chip take taps through their
        // own listeners.
        return false;
    }

    static class GroupViewHolder {

        @BindView(R.id.group_indicator)
        AccelaIcon groupIndicator;

        @BindView(R.id.category_title)
        TextView categoryTitle;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {

        @BindView(R.id.category_description)
        TextView categoryDescription;

        @BindView(R.id.subscribe)
        IONCategoryChipView subscribe;

        @BindView(R.id.chip_view)
        ChipView chipView;

        @BindView(R.id.child_divider)
        View childDivider;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
