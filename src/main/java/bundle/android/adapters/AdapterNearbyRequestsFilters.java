/*
 * Supplies spinner drop-down rows for a list of filter labels. Each row's inflated view is reused
 * along with the holder cached in its tag. The row at selectedPosition gets a teal background with
 * white text, and every other row gets a transparent background with navy text.
 */
package bundle.android.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public final class AdapterNearbyRequestsFilters extends ArrayAdapter<String> {

   private int selectedPosition;
   private LayoutInflater inflater;

   protected AdapterNearbyRequestsFilters() {
      super(null, 0);
   }

   @Override
   public final View getDropDownView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      // A position past the item count returns the row without filling in its text or setting its
      // colors.
      if (position < getCount()) {
         final String item = getItem(position);
         if (item != null && !item.isEmpty()) holder.mItem.setText(item);
         // Both branches set the background and the text color, so a recycled row never keeps the
         // highlight of the row it showed before.
         if (position == selectedPosition) {
            holder.mItem.setBackgroundColor(getContext().getResources().getColor(R.color.ps_teal));
            holder.mItem.setTextColor(getContext().getResources().getColor(R.color.white));
         } else {
            holder.mItem.setBackgroundColor(Color.TRANSPARENT);
            holder.mItem.setTextColor(getContext().getResources().getColor(R.color.ps_navy));
         }
      }
      return convertView;
   }

   /**
    * Cached in the row's tag so that recycled rows skip the view lookup.
    */
   static class ViewHolder {
      @BindView(android.R.id.text1) TextView mItem;

      ViewHolder(View view) {
         ButterKnife.bind(this, view);
      }
   }
}
