/*
 * Shows a list of widgets as home screen rows and opens the widget a row stands for when it is
 * tapped. getView inflates or recycles a row and styles row 0 as a large button in the app's
 * primary color. Every later row becomes an icon, title and description entry, and each row's tap
 * is wired to openWidget. openWidget records a visit, then picks a path from the widget type id:
 * switch a section of the host activity, launch an outside app or its store page, or fall back to
 * the in-app browser through openInAppBrowser. The type 5 and 6 paths cast the context to
 * BaseFragmentActivity.
 */
package bundle.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bundle.android.PublicStuffApplication;
import bundle.android.model.vo.FieldVO;
import bundle.android.model.vo.WidgetVO;
import bundle.android.model.vo.streaming.Field_Type;
import bundle.android.utils.AppPreferences;
import bundle.android.utils.AppUtils;
import bundle.android.views.activity.base.BaseFragmentActivity;
import bundle.android.views.activity.base.WebViewNavigationActivityV3;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.List;

public class HomeFragmentListViewAdapterV3 extends BaseAdapter {
    /**
     * Keeps the row's child views in the row's tag so recycled rows skip the view lookups.
     * ButterKnife fills the fields in the constructor.
     */
    static class ViewHolder {

        @BindView(R.id.buttonImageView)
        AccelaIcon mButtonImageView;

        @BindView(R.id.buttonText)
        TextView mButtonText;

        @BindView(R.id.newRequestButtonLinearLayout)
        LinearLayout mNewRequestButtonLinearLayout;

        @BindView(R.id.gradientTop)
        View mGradientTop;

        @BindView(R.id.home_list_divider)
        View mDivider;

        @BindView(R.id.widgetImage)
        AccelaIcon mWidgetIcon;

        @BindView(R.id.widgetText)
        TextView mWidgetText;

        @BindView(R.id.widgetSubText)
        TextView mWidgetSubText;

        @BindView(R.id.lowerLayout)
        RelativeLayout mLowerLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private static final String logTag = HomeFragmentListViewAdapterV3.class.getSimpleName();

    /**
     * Read directly on each getCount and getView call. A list view only redraws after
     * notifyDataSetChanged, so edits made from outside need that call.
     */
    public List<WidgetVO> widgets;
    private final Context context;
    private final LayoutInflater inflater;
    private final PublicStuffApplication app;

    public HomeFragmentListViewAdapterV3(Context context, List<WidgetVO> widgetList) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
        // The application context must be a PublicStuffApplication or this cast throws. It
        // supplies the primary color for row 0.
        app = (PublicStuffApplication) context.getApplicationContext();
        widgets = widgetList;
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public Object getItem(int i) {
        return widgets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when widgets is reordered.
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // stored in the tag. Otherwise the holder comes back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.v3listview_widgets, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final WidgetVO widget = widgets.get(index);

        View.OnClickListener onClickListener;
        // A null widget leaves the row with whatever the recycled view last showed and sets no new
        // click listener.
        if (widget != null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWidget(context, widget);
                }
            };

            // Row 0 is the header button: the button layout is shown on the primary color with the
            // top gradient, while the divider and lower entry layout are hidden. Later rows do the
            // reverse. Every visibility is set in both branches because a recycled view may have
            // been either kind.
            if (index == 0) {
                viewHolder.mNewRequestButtonLinearLayout.setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException if the primary color string is
                // not a color it can parse.
                viewHolder.mNewRequestButtonLinearLayout.setBackgroundColor(Color.parseColor(app.getPrimaryColor()));
                viewHolder.mGradientTop.setVisibility(View.VISIBLE);
                viewHolder.mDivider.setVisibility(View.GONE);
                viewHolder.mLowerLayout.setVisibility(View.GONE);
                viewHolder.mNewRequestButtonLinearLayout.setOnClickListener(onClickListener);

                // A logo with a unicode value is drawn as text in the icon view. Otherwise a
                // drawable is used, where an image id of 0 means the widget_publicstuff drawable.
                // An id that is not a resource also falls back to it after logging.
                if (null != widget.getWidget_logo() && null != widget.getWidget_logo().getUnicode()) {
                    viewHolder.mButtonImageView.setVisibility(View.VISIBLE);
                    viewHolder.mButtonImageView.setText(widget.getWidget_logo().getUnicode());
                } else {
                    viewHolder.mButtonImageView.setVisibility(View.VISIBLE);
                    Drawable d;
                    try {
                        d = widget.getImage() == 0 ? context.getResources()
                            .getDrawable(R.drawable.widget_publicstuff) : context.getResources()
                            .getDrawable(widget.getImage());
                    } catch (Resources.NotFoundException e) {
                        Log.e(logTag, "Icon not found", e);
                        d = context.getResources().getDrawable(R.drawable.widget_publicstuff);
                    }
                    // The fallback drawable is tinted white before it becomes the button icon's
                    // background.
                    AppUtils.tintDrawable(d, ContextCompat.getColor(context, R.color.white));
                    viewHolder.mButtonImageView.setBackgroundDrawable(d);
                }

            } else {
                viewHolder.mNewRequestButtonLinearLayout.setVisibility(View.GONE);
                viewHolder.mGradientTop.setVisibility(View.GONE);
                viewHolder.mDivider.setVisibility(View.VISIBLE);
                viewHolder.mLowerLayout.setVisibility(View.VISIBLE);
                viewHolder.mLowerLayout.setOnClickListener(onClickListener);
            }

            // An empty title clears the texts a recycled row showed for its last widget.
            if (!TextUtils.isEmpty(widget.getTitle())) {
                viewHolder.mWidgetText.setText(widget.getTitle());
                // The button label uses the same title in upper case, so a title of Report becomes
                // REPORT.
                viewHolder.mButtonText.setText(widget.getTitle().toUpperCase());
            } else {
                viewHolder.mWidgetText.setText("");
                viewHolder.mButtonText.setText("");
            }

            // Only rows after the first show a description, and only when it is non-empty.
            // Otherwise the sub text is hidden so a recycled row does not keep an old one.
            if (index > 0 && !TextUtils.isEmpty(widget.getDescription())) {
                viewHolder.mWidgetSubText.setText(widget.getDescription());
                viewHolder.mWidgetSubText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mWidgetSubText.setVisibility(View.GONE);
            }

            // A second drawable lookup for the list-entry icon. It defaults to widget_request when
            // the image id is 0 or the resource is not found.
            Drawable d;
            try {
                d = widget.getImage() == 0 ? context.getResources().getDrawable(R.drawable.widget_request) : context
                    .getResources().getDrawable(widget.getImage());
            } catch (Resources.NotFoundException e) {
                Log.e(logTag, "Icon not found", e);
                d = context.getResources().getDrawable(R.drawable.widget_request);
            }

            // On row 0 the button text turns white. The entry icon is left alone there because the
            // lower layout is hidden.
            if (index == 0) {
                AppUtils.tintDrawable(d, ContextCompat.getColor(context, R.color.white));
                viewHolder.mButtonText.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                // Logo glyph and drawable exclude each other: the glyph path clears the background
                // to transparent and the drawable path clears the text, so a recycled icon never
                // shows both.
                if (null != widget.getWidget_logo() && null != widget.getWidget_logo().getUnicode()) {
                    viewHolder.mWidgetIcon.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.mWidgetIcon.setText(widget.getWidget_logo().getUnicode());
                } else {
                    viewHolder.mWidgetIcon.setBackgroundDrawable(d);
                    viewHolder.mWidgetIcon.setText("");
                }
            }

        }

        return view;
    }

    /**
     * Runs from a row tap; a null widget does nothing.
     */
    public static void openWidget(Context context, WidgetVO widget) {
        if (widget != null) {

            // Only widgets with a positive id are tracked, sending the id as a string and the
            // title with the event.
            if(widget.getId() > 0) ((PublicStuffApplication) context.getApplicationContext()).trackEvent("WIDGET_VISIT",
                    String.valueOf(widget.getId()),
                    widget.getTitle());

            // The widget type id selects the action; any id other than 5, 6 or 18 goes to the
            // in-app browser.
            switch (widget.getWidgetTypeId()) {
                // Stores a start category in AppPreferences.pendingStartCategory, then switches
                // the host activity to item 2. The cast throws ClassCastException if the context
                // is not a BaseFragmentActivity.
                case 5:
                    //get category id
                    List<FieldVO> fields = widget.getFields();
                    if (fields != null && !fields.isEmpty()) {
                        // Scans every field, so if several are named category_id the last
                        // non-empty value wins. Integer.parseInt throws NumberFormatException on a
                        // non-numeric value such as 12a, before selectItem runs.
                        for (FieldVO field : fields) {

                            if (null != field && null != field.getName() && !TextUtils.isEmpty(field.getName())) {

                                if (field.getName().contentEquals("category_id")) {
                                    String categoryId = field.getValue();
                                    if (!TextUtils.isEmpty(categoryId)) {
                                        AppPreferences.pendingStartCategory = Integer.parseInt(categoryId);
                                    }
                                }
                            }
                        }
                    }
                    ((BaseFragmentActivity) context).selectItem(2);
                    break;

                // Switches the host activity to item 1, with the same cast requirement as above.
                case 6:
                    ((BaseFragmentActivity) context).selectItem(1);
                    break;

                // Tries the app link first. The store link is tried only when an app link field
                // exists but no activity resolves it. Each successful start breaks out of the
                // switch. Every other outcome falls through to the error toast: no fields, no app
                // link field, or neither intent resolving.
                case 18:
                    if (null != widget) {
                        List<FieldVO> fieldList = widget.getFields();
                        FieldVO appUrlField = null;
                        FieldVO storeUrlField = null;

                        if (null != fieldList && !fieldList.isEmpty()) {
                            for (FieldVO field : fieldList) {
                                if (null != field && null != field.getName() && !TextUtils.isEmpty(field.getName())) {
                                    // Names match exactly and case-sensitively, and a later
                                    // duplicate replaces an earlier one.
                                    if (field.getName().equals("Android App URL")) {
                                        appUrlField = field;
                                    } else if (field.getName().equals("Android Store URL")) {
                                        storeUrlField = field;
                                    }
                                }
                            }

                            if (null != appUrlField) {

                                final Intent openAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrlField.getValue()));
                                // canResolveIntent is checked first so startActivity is not called
                                // for an intent that no activity handles.
                                if (AppUtils.canResolveIntent(context, openAppIntent)) {
                                    context.startActivity(openAppIntent);
                                    break;
                                } else {
                                    if (null != storeUrlField) {
                                        final Intent openStoreIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(storeUrlField.getValue()));
                                        if (AppUtils.canResolveIntent(context, openStoreIntent)) {
                                            context.startActivity(openStoreIntent);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached only when no intent was started above.
                    Toast.makeText(context, context.getString(R.string.an_error_occured), Toast.LENGTH_SHORT)
                        .show();

                    break;
                default:
                    openInAppBrowser(context, widget);
                    break;
            }

        }
    }

    /**
     * Opens the widget URL in WebViewNavigationActivityV3, with the URL and title as extras. A
     * null widget or an empty URL starts nothing.
     */
    private static void openInAppBrowser(Context context, WidgetVO widget) {
        if (widget != null && !TextUtils.isEmpty(widget.getUrl())) {
            String url = widget.getUrl();
            Intent intent = new Intent(context, WebViewNavigationActivityV3.class);
            intent.putExtra("url", url);
            intent.putExtra("title", widget.getTitle());

            if (widget.fields != null && !widget.fields.isEmpty()) {
                for (Field_Type field_type : widget.fields) {
                    if (null != field_type && !TextUtils.isEmpty(field_type.field.getName())) {
                        FieldVO field = field_type.field;
                        if (field.getName().contentEquals("Enable in-app browser navigation")) {
                            // The navigation flag is set for the value 1 or for true in any letter
                            // case, which Boolean.parseBoolean accepts. Values such as 0, yes or
                            // empty leave the extra unset.
                            if (!TextUtils.isEmpty(field.getValue()) && (field.getValue().contentEquals("1")
                                || Boolean.parseBoolean(field.getValue()))) {
                                intent.putExtra("NAVIGATION_KEY", true);
                            }
                        }
                    }
                }
            }

            context.startActivity(intent);
        }
    }
}
