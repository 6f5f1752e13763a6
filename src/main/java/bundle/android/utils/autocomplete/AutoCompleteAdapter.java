/*
 * Base list adapter for an autocomplete text field: it shows a list of AutoCompletePrediction rows
 * and leaves the lookup to subclasses through fetchSuggestions. Typing drives the Filter from
 * getFilter, which calls fetchSuggestions on the filter's worker thread and then swaps the
 * suggestions list and notifies observers on the UI thread. getCount, getItem and getView read
 * that list, and addSuggestion is the shared helper that subclasses use to split a comma-separated
 * result into its parts.
 */
package bundle.android.utils.autocomplete;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    protected final String logTag = getClass().getSimpleName();
    protected final Context context;
    private final LayoutInflater inflater;
    /**
     * Replaced as a whole by publishResults and unset until the first filter result arrives.
     */
    private List<AutoCompletePrediction> suggestions;
    private Filter filter;

    public AutoCompleteAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return suggestions.size();
    }

    @Override public Object getItem(int position) {
        // Out-of-range positions give null, and getView then leaves that row unfilled.
        return (position < suggestions.size()) ? suggestions.get(position) : null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled: a new row is inflated only when none is offered, and its holder is
        // kept in the view's tag for reuse.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.places_auto_complete_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        AutoCompletePrediction prediction = (AutoCompletePrediction)getItem(position);

        if(prediction != null) {
            // line1 prefers the parsed name and falls back to the full text, which is what shows
            // for a result with no commas.
            if (!TextUtils.isEmpty(prediction.name)) {
                holder.line1.setText(prediction.name);
            } else if (!TextUtils.isEmpty(prediction.fullText)) {
                holder.line1.setText(prediction.fullText);
            }

            if (!TextUtils.isEmpty(prediction.city)) {
                // With only two parts, say 'Main St, Springfield', region and country are empty
                // and this shows 'Springfield, , '.
                holder.line2.setText(prediction.city + ", " + prediction.region + ", " + prediction.country);
            } else {
                holder.line2.setText("");
            }
        }

        return convertView;
    }

    protected abstract List<AutoCompletePrediction> fetchSuggestions(String query);

    @Override public Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if(filter == null) {
            filter = new Filter() {
                @Override protected final Filter.FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    List<AutoCompletePrediction> results;

                    // Null or empty input skips the lookup and yields an empty list.
                    if(!TextUtils.isEmpty(constraint)) {
                        results = fetchSuggestions(constraint.toString());
                    } else {
                        results = new ArrayList<>();
                    }

                    filterResults.values = results;
                    filterResults.count = results.size();
                    return filterResults;
                }

                @Override protected final void publishResults(CharSequence constraint, FilterResults filterResults) {
                    if((filterResults != null) && (filterResults.values != null)) {
                        suggestions = (List)filterResults.values;

                        // A zero count invalidates the data set rather than just signalling a
                        // change.
                        if(filterResults.count > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    }
                }
            };
        }

        return filter;
    }

    /**
     * Splits on commas into name, city, region and country in that order, trimming each one; parts
     * after the fourth are ignored. For example 'Main St, Springfield, IL, USA' gives name 'Main
     * St', city 'Springfield', region 'IL' and country 'USA'. Text with no comma leaves all four
     * empty and is kept only as fullText.
     */
    protected static void addSuggestion(List<AutoCompletePrediction> suggestions, String fullPrediction, String magicKey) {
        String name = "";
        String city = "";
        String region = "";
        String country = "";

        if(fullPrediction.contains(",")) {
            String[] parts = fullPrediction.split(",");

            if(parts.length > 3) {
                country = parts[3].trim();
            }

            if(parts.length > 2) {
                region = parts[2].trim();
            }

            if(parts.length > 1) {
                city = parts[1].trim();
            }

            if(parts.length > 0) {
                name = parts[0].trim();
            }
        }

        suggestions.add(new AutoCompletePrediction(fullPrediction, name, city, region, country, magicKey));
    }

    static class ViewHolder {
        @BindView(R.id.line1) TextView line1;
        @BindView(R.id.line2) TextView line2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
