package bundle.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.item.Item;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.List;

/**
 * Adapter for the navigation drawer rows; the colors are resolved once in the constructor and
 * reused for every row.
 */
public final class NavDrawerListAdapter extends BaseAdapter {

	private final Context       context;
	private final LayoutInflater inflater;

	public  List<Item> items     =   null;
	private PublicStuffApplication app;

	private int                 activeColor = 0;
	private int                 inactiveColor = 0;

	/**
	 * Instantiates a new Nav drawer list adapter.
	 *
	 * @param context     the context
	 * @param items       the items
	 */
	public NavDrawerListAdapter(Context context, List<Item> items) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items       = items;

		// The primary color string is parsed once here, so a malformed value fails at construction
		// rather than while rows are drawn.
		activeColor = Color.parseColor(((PublicStuffApplication) context.getApplicationContext()).getPrimaryColor());
		inactiveColor = ContextCompat.getColor(context, R.color.ps_text);

		this.app = (PublicStuffApplication)context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Recycled rows carry their ViewHolder in the tag, so inflation and view binding happen
		// only once per row view.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		Item item = items.get(position);

		// Only a non-null item that is not hidden is shown; every other row is hidden by
		// collapsing its layout.
		if( item != null && !item.hidden){
			holder.mItemLayout.setVisibility(View.VISIBLE);

			// A selected row shows its selected icon and an unselected row its unselected one, so
			// the glyph text changes with selection.
			holder.mIcon.setText(item.selected ? item.selectedIcon : item.unselectedIcon);
			holder.mTitle.setText(item.label.toUpperCase());

			holder.mIcon.setTextColor(item.selected ? activeColor : inactiveColor);

			if (item.selected) {
				holder.mTitle.setTypeface(ResourcesCompat.getFont(convertView.getContext(), R.font.opensans_bold));
			}
			else{
				holder.mTitle.setTypeface(ResourcesCompat.getFont(convertView.getContext(), R.font.opensans_regular));
			}
		}
		else {
			holder.mItemLayout.setVisibility(View.GONE);
		}

		// This runs for every row, including hidden ones, and reads item.label, so a null item
		// throws here.
		if (item.label.equals(convertView.getResources().getString(R.string.navDrawerNotifications))) {
			// The dot shows only on the notifications row; a recycled view loses it on other rows.
			if (this.app.hasUnreadNotifications()) {
				holder.mNotificationDot.setVisibility(View.VISIBLE);
			}
			else {
				holder.mNotificationDot.setVisibility(View.GONE);
			}
		}
		else {
			holder.mNotificationDot.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so getView avoids repeated view lookups on recycled rows.
	 */
	static class ViewHolder {
		@BindView(R.id.itemLayout)
		LinearLayout mItemLayout;
		@BindView(R.id.icon)
		TextView mIcon;
		@BindView(R.id.title)
		TextView mTitle;
		@BindView(R.id.notification_dot)
		View mNotificationDot;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
