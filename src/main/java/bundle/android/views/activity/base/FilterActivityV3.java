/*
 * Edits a map of request filter parameters and hands it back to the caller as the "filters" result
 * extra. onCreate takes the map from the launching intent, or builds a nearby default from the
 * app's location. It then sets the status switches, the my-requests switch, the date range and the
 * request-type row to match that map, and each widget listener writes its change straight into the
 * same map. Date pickers store seconds since the epoch under after_timestamp and before_timestamp,
 * and a child activity supplies request_type_id. Request types come from Model.requestTypes, or
 * are fetched first behind a progress dialog until the event arrives, and the done menu action
 * checks the date range before returning the map.
 */
package bundle.android.views.activity.base;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.legacy.models.request_type.RequestTypeNode;
import bundle.android.network.legacy.services.RequestTypeService;
import bundle.android.utils.DatePickerColorPalette;
import bundle.android.utils.ViewUtils;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.dialogs.CustomProgressDialog;
import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.wassabi.northmiamibeach.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterActivityV3 extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.reset)
    TextView mReset;
    /**
     * Filled by setupRequestTypeFilter, starting with 0 for the all-types entry and holding each
     * id at most once.
     */
    private List<Integer> requestTypeIds;
    @BindView(R.id.filterOpenSwitch)
    SwitchCompat mFilterOpenSwitch;
    @BindView(R.id.filterCloseSwitch)
    SwitchCompat mFilterCloseSwitch;
    @BindView(R.id.filterMyRequest)
    SwitchCompat mMyRequestSwitch;
    @BindView(R.id.startDatePickerText)
    TextView mStartDateText;
    @BindView(R.id.endDatePickerText)
    TextView mEndDateText;
    @BindView(R.id.resetButtonLayout)
    LinearLayout resetButtonLayout;
    /**
     * Selected range bounds. The date picker changes these objects in place, and
     * loadDatePickerDialog tells them apart by object identity, so only the end bound gets
     * 23:59:59.
     */
    Date startDate;
    Date endDate;
    /**
     * The filter parameters being edited, all as strings, under keys such as status, nearby, lat,
     * lon, user_requests, after_timestamp, before_timestamp, request_type_id and search_key.
     */
    HashMap<String, String> filters;
    @BindView(R.id.filterMyRequestSection)
    View mMyRequestSection;
    @BindView(R.id.filterRequestTypeSection)
    View mRequestTypeSection;
    @BindView(R.id.requestTypeText)
    TextView mRequestTypeText;
    @BindView(R.id.searchbar_search_input)
    AccelaAutocompleteView mSearchBarInput;
    @BindView(R.id.toggleButtonTitle)
    TextView mYourRequest;
    @BindView(R.id.searchbar_checked_icon)
    AccelaIcon searchBarCheckedIcon;
    /**
     * Shown only while request types are being fetched and dismissed in onEventMainThread.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Style for the date picker dialogs; the end of onCreate replaces it with the style mapped to
     * the app's theme color when one exists.
     */
    int dialogTheme = R.style.datepicker_default;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3requestfilter);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.filter));
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();

        // A map passed in under "filters", the same key this screen returns, is reused so
        // reopening the screen shows the earlier choices; otherwise the default is a nearby search
        // at the app's current latitude and longitude.
        if (extras != null && extras.containsKey("filters")) {
            filters = (HashMap<String, String>) extras.getSerializable("filters");
        } else {
            filters = new HashMap<>();
            filters.put("nearby", "1");
            filters.put("lat", String.valueOf(application.getLatitude()));
            filters.put("lon", String.valueOf(application.getLongitude()));
        }

        searchBarCheckedIcon.setVisibility(View.GONE);

        mReset.setOnClickListener(this);
        ViewUtils.applyThemeColor(resetButtonLayout, application);
        ViewUtils.applyTextStyle(this, mReset);

        // Both switches are turned on before any listener is attached, so this adds no status key;
        // the done action treats a map without status as all.
        mFilterOpenSwitch.setChecked(true);
        mFilterCloseSwitch.setChecked(true);

        mFilterOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning open off while closed is already off is undone: setChecked(true) fires
                // this listener again with isChecked true, which then falls to the last branch and
                // stores open.
                if (!mFilterCloseSwitch.isChecked() && !isChecked) {
                    Toast.makeText(getApplicationContext(), "You are required to have at least one status", Toast.LENGTH_SHORT).show();
                    buttonView.setChecked(!isChecked);
                } else if (mFilterCloseSwitch.isChecked() && isChecked) {
                    // Both on means all; otherwise the status is the one switch left on, e.g. open
                    // on and closed off gives open.
                    filters.put("status", "all");
                } else {
                    filters.put("status", isChecked ? "open" : "closed");
                }
            }
        });

        mFilterCloseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!mFilterOpenSwitch.isChecked() && !isChecked) {
                    Toast.makeText(getApplicationContext(), "You are required to have at least one status", Toast.LENGTH_SHORT).show();
                    buttonView.setChecked(!isChecked);
                } else if (mFilterOpenSwitch.isChecked() && isChecked) {
                    filters.put("status", "all");
                } else {
                    // Mirror of the open switch: closed on with open off stores closed, and closed
                    // off with open on stores open.
                    filters.put("status", isChecked ? "closed" : "open");
                }
            }
        });

        // The listeners are attached now, so changes made here also rewrite status. For open,
        // unchecking close fires its listener while open is still on, which stores open again.
        // Setting a switch to the state it already has fires nothing.
        if (filters != null && filters.containsKey("status")) {
            String value = filters.get("status");

            if(value.equals("all")) {
                // consider it as 'all' if both switch is set
                mFilterOpenSwitch.setChecked(true);
                mFilterCloseSwitch.setChecked(true);
            }else if(value.equals("open")){
                // consider it as 'open' only if open switch is set
                mFilterOpenSwitch.setChecked(true);
                mFilterCloseSwitch.setChecked(false);
            }else if(value.equals("closed")){
                // consider it as 'close' only if close switch is set
                mFilterOpenSwitch.setChecked(false);
                mFilterCloseSwitch.setChecked(true);
            }
        }


        // The my-requests toggle appears only for a signed-in user. Its checked state is restored
        // before its listener is attached, so restoring it leaves the map unchanged.
        if (!TextUtils.isEmpty(application.getCurrentUserId())) {
            mMyRequestSwitch.setChecked(false);

            if (filters != null)
                mMyRequestSwitch.setChecked(filters.containsKey("user_requests"));

            mMyRequestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        filters.put("user_requests", "1");
                    } else {
                        filters.remove("user_requests");
                    }
                }
            });
        } else {
            mMyRequestSection.setVisibility(View.GONE);
        }

        // The default range runs from midnight on 1 January of the current year to now; stored
        // timestamps read below override it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        startDate = calendar.getTime();
        endDate = new Date();

        mStartDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read startDate and endDate at click time, so they use the objects
                // that resetFilters puts in place.
                loadDatePickerDialog(startDate, mStartDateText, "after_timestamp");
            }
        });

        mEndDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDatePickerDialog(endDate, mEndDateText, "before_timestamp");
            }
        });

        // Timestamps are stored in seconds and multiplied by 1000 for Date, e.g. 1700000000
        // becomes 1700000000000 ms.
        if (filters != null && filters.containsKey("after_timestamp")) {
            startDate = new Date(Long.valueOf(filters.get("after_timestamp")) * 1000);
        }

        if (filters != null && filters.containsKey("before_timestamp")) {
            endDate = new Date(Long.valueOf(filters.get("before_timestamp")) * 1000);
        }

        mStartDateText.setText(DateFormat.getDateInstance().format(startDate));
        mEndDateText.setText(DateFormat.getDateInstance().format(endDate));

        // Cached request types are used at once; otherwise a progress dialog covers the fetch and
        // setupRequestTypeFilter runs later from onEventMainThread.
        if (Model.requestTypes != null && !Model.requestTypes.isEmpty()) {
            setupRequestTypeFilter();
        } else {
            progressDialog = new CustomProgressDialog(FilterActivityV3.this, getString((R.string.requestTypes)));
            progressDialog.show();
            RequestTypeService.getRequestTypeList(application, application.getClientId());
        }

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-SemiBold.ttf");
        mYourRequest.setTypeface(typeface);

        ViewUtils.tintSwitches(application, new SwitchCompat[]{
                mFilterOpenSwitch,
                mFilterCloseSwitch,
                mMyRequestSwitch});

        //setting the date dialog style
        DatePickerColorPalette palette = new DatePickerColorPalette();
        // Looks up the picker style for the app's theme color; when there is no entry, the default
        // style stays.
        Integer dialogStyle = palette.getColorPalette().get(application.getThemeColor());
        dialogTheme = dialogStyle != null ? dialogStyle : R.style.datepicker_default;
    }

    /**
     * Opens a picker set to the year, month and day of date. A pick updates the label, the Date
     * object itself and filters under filterKey.
     */
    private void loadDatePickerDialog(final Date date, final TextView dateText, final String filterKey) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(
                FilterActivityV3.this, dialogTheme, new
                DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int day) {
                        Calendar c = Calendar.getInstance();
                        // Identity check: only the endDate object gets the end of the day, so a
                        // range from 3 to 5 March covers all of 5 March, while the start gets
                        // midnight.
                        if (date == endDate) {
                            c.set(year, month, day, 23, 59, 59);
                        } else {
                            c.set(year, month, day, 0, 0, 0);
                        }

                        dateText.setText(DateFormat.getDateInstance().format(c.getTime()));
                        // Changing the shared Date in place is what makes startDate or endDate
                        // reflect the pick, because neither field is reassigned here.
                        date.setTime(c.getTime().getTime());

                        // Stored in whole seconds, as milliseconds divided by 1000, matching the
                        // multiply-by-1000 read in onCreate.
                        filters.put(filterKey, String.valueOf(c.getTime().getTime() / 1000));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // Picks are limited to the range from 1 January 2000 to today; setMinDate and setMaxDate
        // exist only from Honeycomb on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.set(2000, Calendar.JANUARY, 1, 0, 0, 0);

            dialog.getDatePicker().setMinDate(calendar.getTime().getTime());
        }

        dialog.show();
    }

    /**
     * Acts only on ACTION_UP in the search field's right padding area, where the compound drawable
     * sits. It hides the keyboard if a view has focus, clears the text, drops search_key and
     * returns true to consume the touch. Every other touch returns false, so the field handles it
     * normally.
     */
    @OnTouch(R.id.searchbar_search_input)
    public boolean onSearhbarInputDrawableTouch(View v, MotionEvent event) {

        // on release
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // a touch on the right drawable area hides the keyboard and clears the input
            if (event.getRawX() >= (mSearchBarInput.getRight() - mSearchBarInput.getCompoundPaddingRight())) {
                View view = FilterActivityV3.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mSearchBarInput.setText("");
                filters.remove("search_key");
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread. Only the request-types result dismisses the progress dialog,
     * skipped while the activity is finishing, and then sets up the request-type row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        if (event.result == UserEvent.UserResult.USER_REQUEST_TYPES) {
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            setupRequestTypeFilter();
        }
    }

    /**
     * Rebuilds requestTypeIds from Model.requestTypes, then makes the request-type row open
     * FilterRequestActivity for a result.
     */
    private void setupRequestTypeFilter() {
        requestTypeIds = new ArrayList<>();
        List<String> requestTypeNames = new ArrayList<>();

        requestTypeIds.add(0);
        requestTypeNames.add(getString(R.string.allRequestTypes));

        if (Model.requestTypes != null && !Model.requestTypes.isEmpty()) {
            for (List<RequestTypeNode> requestTypeNodeList : Model.requestTypes.values()) {
                for (RequestTypeNode requestTypeNode : requestTypeNodeList) {
                    RequestType requestType = requestTypeNode.getRequestType();

                    // Category nodes are skipped, and an id listed under several keys is added
                    // once.
                    if (!requestType.isCategory() && !requestTypeIds.contains(requestType.getId())) {
                        requestTypeIds.add(requestType.getId());
                        requestTypeNames.add(requestType.getName());
                    }
                }
            }
        }

        mRequestTypeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FilterActivityV3.this.context, FilterRequestActivity.class);
                // onActivityResult matches this same request code, 10110.
                startActivityForResult(i, 10110);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the filters and the row text unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10110:
                // The chosen type's name goes on the row and its id into request_type_id.
                if (data.hasExtra("request_type_result")) {
                    RequestType r = (RequestType) data.getSerializableExtra("request_type_result");
                    if (r != null) {
                        mRequestTypeText.setText(r.getName());
                        filters.put("request_type_id", String.valueOf(r.getId()));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.v3menufilters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_done:
                // A start after the end shows an alert whose only button dismisses it, and the
                // screen stays open; equal dates pass.
                if (startDate.after(endDate)) {

                    final CustomAlertDialog dialog = new CustomAlertDialog(
                            this,
                            getString(R.string.ErrorPastTense),
                            getString(R.string.endDateError),
                            getString(R.string.OkButton),
                            null);

                    dialog.setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            switch (v.getId()) {
                                case R.id.alertConfirm:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    dialog.show();
                } else {

                    // Search text is added only when it is not empty; an empty field leaves any
                    // earlier search_key in the map.
                    if (mSearchBarInput.getEditableText() != null && !mSearchBarInput.getEditableText().toString().isEmpty()) {
                        filters.put("search_key", mSearchBarInput.getEditableText().toString());
                    }

                    // A map with no status key, e.g. after a reset, is sent as all.
                    if (!filters.containsKey("status")) {
                        filters.put("status", "all");
                    }

                    Intent result = new Intent();
                    // Returned under the same "filters" key that onCreate reads, so the caller can
                    // pass it back in next time.
                    result.putExtra("filters", filters);
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onClick(View view) {
        // Only the reset view registers this listener.
        switch (view.getId()) {
            case R.id.reset:
                resetFilters();
                break;
        }
    }

    /**
     * Restores defaults: both statuses on, my-requests off, this year's date range and a fresh
     * nearby map at the current location.
     */
    private void resetFilters() {
        //set to default values
        mSearchBarInput.setText("");
        mFilterOpenSwitch.setChecked(true);
        mFilterCloseSwitch.setChecked(true);
        mMyRequestSwitch.setChecked(false);
        mRequestTypeText.setText(R.string.statusAll);

        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        startDate = calendar.getTime();
        endDate = new Date();

        mStartDateText.setText(DateFormat.getDateInstance().format(startDate));
        mEndDateText.setText(DateFormat.getDateInstance().format(endDate));
        // The switch changes above fire their listeners while the old map is still in filters, so
        // the new map starts without status or user_requests; the done action then adds status
        // all.
        filters = new HashMap<>();
        filters.remove("request_type_id");
        filters.put("nearby", "1");
        filters.put("lat", String.valueOf(application.getLatitude()));
        filters.put("lon", String.valueOf(application.getLongitude()));
    }
}
