/*
 * Renders a single-select list of custom field options. Each row shows a name, an optional
 * description and a radio button tinted with the application's theme color. A row tap unchecks
 * every option, checks the tapped one, redraws the list from the updated options and then calls
 * onOptionClickListener. The checked flags in options therefore decide which radio appears
 * selected.
 */
package bundle.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.CompoundButtonCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.request_type.custom_field.CustomFieldOption;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.List;

public final class CustomSingleOptionsAdapter extends BaseAdapter {

   private final List<CustomFieldOption> options;
   private final LayoutInflater inflater;
   /**
    * An optional callback run after each selection; it receives null rather than the tapped view.
    */
   public View.OnClickListener onOptionClickListener;

   public CustomSingleOptionsAdapter(Context context, List<CustomFieldOption> options) {
      this.options = options;
      inflater = LayoutInflater.from(context);
   }

   @Override public int getCount() {
      return options.size();
   }

   @Override public Object getItem(int position) {
      return getOption(position);
   }

   public CustomFieldOption getOption(int position) {
      return options.get(position);
   }

   @Override public long getItemId(int position) {
      return position;
   }

   @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.custom_singleselect_cell, parent, false);
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      Context context = convertView.getContext();

      // As in the multi-select adapter, the row's context must be an Activity whose application is
      // a PublicStuffApplication.
      PublicStuffApplication app = ((PublicStuffApplication) ((Activity) context).getApplication());

      // The unchecked state comes first and the checked state second. parseColor throws if the
      // theme color string is not one it recognizes.
      CompoundButtonCompat.setButtonTintList(holder.mCustomFieldRadio, new ColorStateList(
        new int[][]{
          new int[]{-android.R.attr.state_checked},
          new int[]{android.R.attr.state_checked}
        },
        new int[]{
          context.getColor(R.color.ps_uncheck_state),
          Color.parseColor(app.getThemeColor()),
        })
      );

      final CustomFieldOption rowOption = options.get(position);
      if (rowOption != null) {
         if (!TextUtils.isEmpty(rowOption.getName())) holder.mCustomFieldTitle.setText(rowOption.getName());
         else holder.mCustomFieldTitle.setText("");
         if (!TextUtils.isEmpty(rowOption.getDescription())) {
            holder.mCustomDescription.setText(rowOption.getDescription());
            holder.mCustomDescription.setVisibility(View.VISIBLE);
         } else holder.mCustomDescription.setVisibility(View.GONE);
         // The radio ignores direct taps, so selection changes only through the row listener
         // below, which leaves only the tapped option checked.
         holder.mCustomFieldRadio.setClickable(false);
         holder.mCustomFieldRadio.setChecked(rowOption.isChecked());
         convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               // Clearing every flag before setting the tapped one enforces a single selection.
               // For example, with A checked and B and C unchecked, tapping C leaves only C
               // checked. notifyDataSetChanged then rebinds the rows so each radio matches its
               // option.
               for (CustomFieldOption option : options) {
                  option.setChecked(false);
               }
               rowOption.setChecked(true);
               notifyDataSetChanged();
               if (null != onOptionClickListener) onOptionClickListener.onClick(null);
            }
         });
      }

      return convertView;
   }

   static class ViewHolder {
      @BindView(R.id.customFieldTitle) TextView mCustomFieldTitle;
      @BindView(R.id.customFieldRadio) RadioButton mCustomFieldRadio;
      @BindView(R.id.customDescription) TextView mCustomDescription;

      ViewHolder(View view) {
         ButterKnife.bind(this, view);
      }
   }
}
