/*
 * Lists clients by name and marks the one whose id matches the application's current client id.
 * The list can be narrowed through a Filter that is built lazily. The full list stays fixed in
 * clients, while filteredClients starts as that same list and holds what getCount, getItem and
 * getView show. Publishing a filter result swaps that reference and redraws the list.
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
import bundle.android.network.mobileapi.models.Client;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

public final class CitiesListViewAdapter extends BaseAdapter implements Filterable {
   private final List<Client> clients;
   /**
    * Replaced by each published filter result, and never copied.
    */
   private List<Client> filteredClients;
   private final LayoutInflater inflater;
   private final PublicStuffApplication app;
   private Filter filter;

   public CitiesListViewAdapter(Context context, List<Client> clients) {
      this.clients = clients;
      filteredClients = clients;
      inflater = LayoutInflater.from(context);
      app = (PublicStuffApplication) context.getApplicationContext();
   }

   @Override public int getCount() {
      return filteredClients.size();
   }

   @Override public Object getItem(int position) {
      return filteredClients.get(position);
   }

   /**
    * The id is the position within the current filtered list, so it changes whenever the filter
    * changes.
    */
   @Override public long getItemId(int position) {
      return position;
   }

   @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.city_list_cell, parent, false);
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      Client client = filteredClients.get(position);

      // A row with a blank name is collapsed with GONE rather than removed, so it still takes a
      // position in the count.
      if (null != client) {
         if (!TextUtils.isEmpty(client.getName())) {
            holder.mCityName.setText(client.getName());
            convertView.setVisibility(View.VISIBLE);
         } else convertView.setVisibility(View.GONE);
         // Every row sets the icon's visibility either way, so a recycled view never keeps the
         // mark from an earlier client.
         if (client.getId() == app.getClientId()) holder.mIsSelected.setVisibility(View.VISIBLE); else holder.mIsSelected.setVisibility(View.GONE);
      }
      return convertView;
   }

   @Override public Filter getFilter() {
      if (null == filter) filter = new Filter() {
         // Runs on the Filter's worker thread. It lowercases the query and keeps clients whose
         // lowercased name contains it. For example, "Spr" becomes "spr" and matches
         // "Springfield", but never a client with a null or empty name. An empty query returns the
         // clients list itself.
         @Override protected FilterResults performFiltering(CharSequence constraint) {
            String lower = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            if (!TextUtils.isEmpty(lower)) {
               List<Client> tmpList = new ArrayList<>();
               for (int i = 0; i < clients.size(); i++) {
                  Client client = clients.get(i);
                  if (client != null && !TextUtils.isEmpty(client.getName()) && client.getName().toLowerCase().contains(lower)) tmpList.add(client);
               }
               filterResults.count = tmpList.size();
               filterResults.values = tmpList;
            } else {
               filterResults.count = clients.size();
               filterResults.values = clients;
            }
            return filterResults;
         }

         // Runs on the UI thread after filtering; the cast holds because performFiltering stores
         // only List<Client> values.
         @Override protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null) {
               filteredClients = (List<Client>) results.values;
               notifyDataSetChanged();
            }
         }
      };
      return filter;
   }

   static class ViewHolder {
      @BindView(R.id.cityName) TextView mCityName;
      @BindView(R.id.isSelected) AccelaIcon mIsSelected;

      ViewHolder(View view) {
         ButterKnife.bind(this, view);
      }
   }
}
