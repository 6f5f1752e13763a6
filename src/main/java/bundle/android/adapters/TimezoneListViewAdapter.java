/*
 * Lists timezone names in a ListView, marks the one equal to the user's current timezone, and
 * reports taps to a listener. The full list never changes. The filter replaces a second, displayed
 * list with the case-insensitive substring matches and then notifies the view. getCount, getItem
 * and getView all read the displayed list, so positions refer to the filtered order.
 */
package bundle.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.vo.Model;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter for the Timezone ListView.
 */
public final class TimezoneListViewAdapter extends BaseAdapter implements Filterable {
    private final PublicStuffApplication app;
    private final List<String> timezones;
    private List<String> filteredTimezones;
    private final LayoutInflater inflater;
    private Filter filter;
    /**
     * Called with the tapped timezone string; it must be set, since the row click calls it without
     * a null check.
     */
    private OnTimezoneSelectedListener listener;

    public TimezoneListViewAdapter(final Context context,
                                   List<String> timezones,
                                   OnTimezoneSelectedListener listener) {
        super();
        this.timezones = timezones;
        // Both lists start as the same instance; filtering swaps in a new list for filteredTimezones
        // and never changes timezones.
        this.filteredTimezones = timezones;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.app = (PublicStuffApplication) context.getApplicationContext();
    }

    @Override
    public final int getCount() {
        return filteredTimezones.size();
    }

    @Override
    public final Object getItem(final int location) {
        return filteredTimezones.get(location);
    }

    @Override
    public final long getItemId(final int location) {
        // Ids are positions in the displayed list, so they change whenever the filter changes.
        return location;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // A ViewHolder keeps references to a row's child view, to avoid unneccessary calls
        // to findViewById on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_list_cell, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The captured string, not the position, is reported, so a tap stays correct after the
        // list changes. A null entry reports null and skips the display block below, keeping the
        // recycled row's text, visibility and check mark.
        final String timezone = filteredTimezones.get(position);
        // The listener is rebound on every call because the recycled row now shows a different
        // timezone.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onTimezoneSelected(timezone);
            }
        });

        // Display the record data.
        if (timezone != null) {
            if (!TextUtils.isEmpty(timezone)) {
                holder.mCityName.setText(timezone);
                convertView.setVisibility(View.VISIBLE);
            } else {
                // Empty names hide the row; a recycled row shows again for a non-empty timezone.
                convertView.setVisibility(View.GONE);
            }

            // The check mark marks the timezone equal to the user's current timezone.
            if (timezone.equals(Model.userInfo.getTimezone())) {
                // Model.userInfo must be set before rows are drawn, and the comparison is exact
                // and case-sensitive.
                holder.mIsSelected.setVisibility(View.VISIBLE);
            } else {
                holder.mIsSelected.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public interface OnTimezoneSelectedListener {
        void onTimezoneSelected(String timezone);
    }

    @Override
    public final Filter getFilter() {
        // Created once and reused for every later filtering call.
        if (filter == null) {
            // Filter runs performFiltering on a background thread and publishResults on the main
            // thread, so filteredTimezones changes only on the main thread, where getView reads
            // it.
            filter = new Filter() {
                @Override
                protected final FilterResults performFiltering(CharSequence constraint) {
                    // Matching ignores case: both the constraint and each timezone are lowercased, so
                    // "mia" matches "Miami". A null constraint throws here.
                    CharSequence filterStr = constraint.toString().toLowerCase();
                    FilterResults results = new FilterResults();


                    if (!TextUtils.isEmpty(filterStr)) {
                        List<String> cachedTimezones;
                        // Always searches the full list, so both narrowing and widening the text,
                        // such as "new" then "ne", start from all timezones.
                        cachedTimezones = timezones;

                        final ArrayList<String> matchingTimezones = new ArrayList<>();
                        for (int i = 0; i < cachedTimezones.size(); i++) {
                            final String text = cachedTimezones.get(i);
                            if (text != null && !TextUtils.isEmpty(filterStr) &&
                                    text.toLowerCase().contains(filterStr.toString().toLowerCase())) {
                                matchingTimezones.add(text);
                            }
                        }

                        results.count = matchingTimezones.size();
                        results.values = matchingTimezones;
                    } else {
                        // An empty constraint restores the full list instance itself.
                        results.count = timezones.size();
                        results.values = timezones;
                    }

                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected final void publishResults(CharSequence constraint, FilterResults results) {
                    // filteredTimezones now points at the match list or back at the full list, and
                    // notifyDataSetChanged redraws the rows from it.
                    if (results != null) {
                        filteredTimezones = (ArrayList<String>) results.values;
                        notifyDataSetChanged();
                    }
                }
            };
        }
        return filter;
    }

    /**
     * Static, so it holds no adapter reference; getView stores one in each row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.cityName)
        TextView mCityName;

        @BindView(R.id.isSelected)
        AccelaIcon mIsSelected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
