/*
 * Renders a multi-select list of custom field options. Each row shows a name, an optional
 * description and a checkbox tinted with the application's theme color. Tapping a row toggles its
 * checkbox and writes the new state back into the CustomFieldOption. A checked-change listener
 * keeps the title bold only while the box is checked.
 */
package bundle.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.CompoundButtonCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.request_type.custom_field.CustomFieldOption;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.List;

public final class CustomOptionsAdapter extends BaseAdapter {

   private final List<CustomFieldOption> options;
   private final LayoutInflater inflater;

   public CustomOptionsAdapter(Context context, List<CustomFieldOption> options) {
      this.options = options;

      inflater = LayoutInflater.from(context);
   }

   @Override public int getCount() {
      return options.size();
   }

   /**
    * Returns the same element as getOption, typed as Object for the adapter contract.
    */
   @Override public Object getItem(int position) {
      return getOption(position);
   }

   public CustomFieldOption getOption(int position) {
      return options.get(position);
   }

   @Override public long getItemId(int position) {
      return position;
   }

   @Override public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.custom_multiselect_cell, parent, false);
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      Context context = convertView.getContext();

      // The row's context must be an Activity whose application is a PublicStuffApplication, or
      // these casts throw ClassCastException.
      PublicStuffApplication app = ((PublicStuffApplication) ((Activity) context).getApplication());

      // The first state matches unchecked, because the minus sign negates the attribute, and the
      // second matches checked. parseColor throws IllegalArgumentException if the theme color
      // string is not a color it recognizes.
      CompoundButtonCompat.setButtonTintList(holder.mCustomFieldCheckbox, new ColorStateList(
        new int[][]{
          new int[]{-android.R.attr.state_checked},
          new int[]{android.R.attr.state_checked}
        },
        new int[]{
          context.getColor(R.color.ps_uncheck_state),
          Color.parseColor(app.getThemeColor()),
        })
      );

      CustomFieldOption option = options.get(position);
      if (option != null) {
         if (!TextUtils.isEmpty(option.getName())) holder.mCustomFieldTitle.setText(option.getName());
         else holder.mCustomFieldTitle.setText("");
         if (!TextUtils.isEmpty(option.getDescription())) {
            holder.mCustomDescription.setText(option.getDescription());
            holder.mCustomDescription.setVisibility(View.VISIBLE);
         } else holder.mCustomDescription.setVisibility(View.GONE);
         // The checkbox ignores direct taps, so the row's click listener is the single path that
         // changes the stored state.
         holder.mCustomFieldCheckbox.setClickable(false);
         holder.mCustomFieldCheckbox.setChecked(option.isChecked());
         // The typeface is set directly because setChecked calls the change listener only when the
         // state actually changes. At this point the listener may still be the one attached for an
         // earlier row.
         holder.mCustomFieldTitle.setTypeface(option.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
         final ViewHolder clickHolder = holder;
         convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               // performClick toggles the checkbox, which fires the typeface listener. The new
               // state is then copied into the option so it survives view recycling. Swapping
               // these two lines would store the old state.
               clickHolder.mCustomFieldCheckbox.performClick();
               option.setChecked(clickHolder.mCustomFieldCheckbox.isChecked());
            }
         });

         final ViewHolder finalHolder = holder;
         holder.mCustomFieldCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) finalHolder.mCustomFieldTitle.setTypeface(Typeface.DEFAULT_BOLD);
               else finalHolder.mCustomFieldTitle.setTypeface(Typeface.DEFAULT);
            }
         });
      }

      return convertView;
   }

   static class ViewHolder {
      @BindView(R.id.customFieldTitle) TextView mCustomFieldTitle;
      @BindView(R.id.customFieldCheckbox) CheckBox mCustomFieldCheckbox;
      @BindView(R.id.customDescription) TextView mCustomDescription;

      ViewHolder(View view) {
         ButterKnife.bind(this, view);
      }
   }
}
