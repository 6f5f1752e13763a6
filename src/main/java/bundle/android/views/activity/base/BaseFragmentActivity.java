/*
 * Runs the main screen: a navigation drawer whose five entries swap fragments into the main
 * content area. It also loads widgets, binds the Custom Tabs service and relays camera-dialog
 * choices. onCreate either clears cached city data after a city change or restores widgets from
 * storage, then builds the drawer and shows the home entry. onResume requests the widget list when
 * none is cached, and the CityEvent handler then rebuilds the drawer, refreshes the visible home
 * list, dismisses the loading dialog and opens any widget deferred by onNewIntent. Drawer
 * visibility flags are computed from Model.widgets, so the drawer is rebuilt whenever that list is
 * reloaded.
 */
package bundle.android.views.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bundle.android.adapters.HomeFragmentListViewAdapterV3;
import bundle.android.adapters.NavDrawerListAdapter;
import bundle.android.model.event.CityEvent;
import bundle.android.model.event.EventHelper;
import bundle.android.model.item.Item;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.WidgetVO;
import bundle.android.network.internalobserver.CameraDialogEvent;
import bundle.android.network.internalobserver.NotificationEvent;
import bundle.android.network.legacy.services.WidgetsListService;
import bundle.android.utils.AppUtils;
import bundle.android.utils.customtabs.CustomTabsConnectionCallback;
import bundle.android.utils.customtabs.CustomTabsHelper;
import bundle.android.utils.customtabs.WeakCustomTabsConnection;
import bundle.android.views.activities.fragments.BaseFragment;
import bundle.android.views.activities.fragments.FragmentAlerts;
import bundle.android.views.activities.fragments.FragmentHomeV3;
import bundle.android.views.activities.fragments.FragmentNearbyRequests;
import bundle.android.views.activities.fragments.FragmentProfile;
import bundle.android.views.activities.fragments.FragmentRegistrationAndLogin;
import bundle.android.views.activities.fragments.RequestDraftFragment;
import bundle.android.views.dialogs.CameraDialogFragment;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.dialogs.CustomProgressDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends BaseActivity implements CustomTabsConnectionCallback, CameraDialogFragment.CameraDialogListener
{
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.drawerListView)
    ListView mDrawerListView;
    private CustomTabsServiceConnection customTabsConnection;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Tag of the fragment last placed by selectItem. onBackPressed compares it with the home tag
     * to choose between finishing and returning home.
     */
    private String currentFragmentTag = "";
    private NavDrawerListAdapter navDrawerAdapter;
    private List<Item> navDrawerItems;
    /**
     * Home fragment last placed by selectItem. The widgets-list handler updates its adapter only
     * while it is visible.
     */
    private FragmentHomeV3 homeFragment;
    private CustomTabsClient customTabsClient;
    private CustomTabsSession customTabsSession;
    private CustomProgressDialog progressDialog;
    /**
     * Zero means nothing is pending. onNewIntent sets it, and it is reset to zero after
     * openWidgetDetail runs in onResume or in the widgets-list handler.
     */
    private int pendingWidgetId;// Widget to open once the widgets are available
    /**
     * One instance reused by dispatchDialogEvent for every post; each camera-dialog callback
     * overwrites its type and data.
     */
    private CameraDialogEvent cameraDialogEvent;

    @Override

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3simple_tabs);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Created once here; the initial type is replaced on every dispatch, so it only matters if
        // the object is read before any callback.
        cameraDialogEvent = new CameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_CANCEL_CLICKED, null);
        progressDialog = new CustomProgressDialog(this, getString(R.string.loadingDialog));

        // Get Widgets from Application Object
        if(getIntent() != null && getIntent().getBooleanExtra("new_city_refresh", false))
        {
            // This is the case of a user changing the city so we must clear out retrieved objects
            Model.requestsList.clear();
            Model.requestTypes.clear();
            // With the widgets cleared, onResume finds an empty list and requests the widgets of
            // the newly chosen city.
            Model.widgets.clear();
            application.resetCityData();
        }
        else
        {
            // Check application object for cached data
            if(Model.widgets == null || Model.widgets.isEmpty())
            {
                // Falls back to persisted widgets so the drawer built below can use them at once;
                // if storage is empty too, onResume sends the network request.
                List<WidgetVO> widgets = application.storage.getWidgets();
                if(widgets != null && !widgets.isEmpty())
                {
                    Model.widgets = widgets;
                }
            }
        }

        // We are creating the header view dynamically so we need to get the layout inflater
        View headerView = getLayoutInflater().inflate(R.layout.drawer_list_header, null, false);

        // Add the header to the drawerListView
        mDrawerListView.addHeaderView(headerView);

        // Built only after Model.widgets is settled above, because the hidden flags of the Nearby
        // and Submit Request entries are read from it.
        navDrawerItems = buildNavDrawerItems();
        navDrawerAdapter = new NavDrawerListAdapter(this, navDrawerItems);
        mDrawerListView.setAdapter(navDrawerAdapter);

        // Setup Drawer Toggle Events
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as drawer listener keeps its icon in step with drawer slides;
        // onPostCreate syncs it and onOptionsItemSelected forwards home clicks to it.
        mDrawerLayout.addDrawerListener(drawerToggle);

        mDrawerListView.setOnItemClickListener(new DrawerItemClickListener());

        // Runs only on first creation; after a recreation the fragment manager restores the
        // fragment that was shown.
        if(savedInstanceState == null)
        {
            // Set the default first element to get displayed on drawer...
            selectItem(0);
        }

        // Binds services for Chrome Custom Tabs
        if(CustomTabsHelper.isCustomTabsAvailable(this))
        {
            // The connection calls back onConnected and onDisconnected on this activity; onDestroy
            // unbinds it only when it was created here.
            customTabsConnection = new WeakCustomTabsConnection(this);
            Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
            if(!TextUtils.isEmpty("com.android.chrome"))
            {
                intent.setPackage("com.android.chrome");
            }
            // BIND_WAIVE_PRIORITY stops this binding from raising the browser service's process to
            // this app's scheduling priority.
            bindService(intent, customTabsConnection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        }

        // Prompt for the ION setup until it has been configured
        if(application.isIonClient() && !application.storage.getBoolean("ION_CONFIGURED", false))
        {
            final CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.ionSetupTitle), getString(R.string.ionSetupMsg),
                    getString(R.string.ionSetupBtn), getString(R.string.ionLaterBtn));
            dialog.setButtonListeners(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    switch(view.getId())
                    {
                    case R.id.alertConfirm:
                        // Launch wizard
                        Intent intent = new Intent(BaseFragmentActivity.this, IONActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.alertCancel:
                        IONActivity.showCancelConfirmation(BaseFragmentActivity.this, null);
                        break;
                    default:
                        // Do nothing
                        break;
                    }
                    // Both buttons dismiss the dialog after their own action runs.
                    dialog.dismiss();
                }
            });
            // Touching outside is ignored, so the user has to choose one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(intent != null)
        {
            // Every new intent first returns to the home entry, then handles at most one of three
            // requests, checked in this order.
            selectItem(0);
            String callerActivity = intent.getStringExtra("callerActivity");
            if("requestconfirmation".equals(callerActivity))
            {
                Bundle fragmentArgs = intent.getExtras();
                // Absent keys fall back to 0, an empty string and false.
                int requestId = fragmentArgs.containsKey("request_id") ? fragmentArgs.getInt("request_id") : 0;
                String requestType = fragmentArgs.containsKey("request_type_message") ? fragmentArgs.getString("request_type_message") : "";
                boolean privateRequest = fragmentArgs.containsKey("is_private") ? fragmentArgs.getBoolean("is_private") : false;
                AppUtils.showIssueSubmittedDialog(BaseFragmentActivity.this, requestId, requestType, privateRequest, false);
            }
            else if(intent.getBooleanExtra("LAUNCH_WEB_VIEW_EXTRA", false))
            {
                String url = intent.getStringExtra("WEB_VIEW_URL_EXTRA");
                String title = intent.getStringExtra("WEB_VIEW_TITLE_EXTRA");
                // When the url cannot be opened in a Custom Tab, the in-app web view activity
                // shows it instead.
                if(!CustomTabsHelper.openInCustomTab(BaseFragmentActivity.this, url))
                {
                    Intent webIntent = new Intent(BaseFragmentActivity.this, WebViewNavigationActivityV3.class);
                    webIntent.putExtra("url", url);
                    webIntent.putExtra("title", title);
                    startActivity(webIntent);
                }
            }
            else if(intent.hasExtra("WIDGET_ID_EXTRA"))
            {
                // Only stored here; onResume, which follows onNewIntent, opens it if widgets are
                // cached, otherwise the widgets-list handler opens it once they arrive.
                pendingWidgetId = intent.getIntExtra("WIDGET_ID_EXTRA", 0);
            }
        }
    }

    /**
     * Linear search by id that opens the first matching widget and returns; a null or empty list,
     * or no match, does nothing.
     */
    private void openWidgetDetail(int widgetId)
    {
        if(Model.widgets != null && !Model.widgets.isEmpty())
        {
            for(WidgetVO widget : Model.widgets)
            {
                if(widget != null && widget.getId() == widgetId)
                {
                    HomeFragmentListViewAdapterV3.openWidget(this, widget);
                    return;
                }
            }
        }
    }

    /*** begin CustomTabs Methods ***/
    @Override
    public final void onConnected(CustomTabsClient client)
    {
        customTabsClient = client;
        // warmup asks the browser to initialise ahead of use; the session is created with a
        // default callback.
        customTabsClient.warmup(0L);
        customTabsSession = customTabsClient.newSession(new CustomTabsCallback());
    }

    @Override
    public final void onDisconnected()
    {
        customTabsClient = null;
    }

    /*** end CustomTabs Methods ***/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent notificationEvent)
    {
        // Only redraws the existing drawer rows; the item list itself is not rebuilt.
        navDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the navigation drawer items.
     *
     * @return List
     */
    private List<Item> buildNavDrawerItems()
    {
        // Define static navigation items
        List<Item> items = new ArrayList<Item>();
        // The order of entries is the index selectItem switches on: 0 home, 1 nearby, 2 submit
        // request, 3 notifications, 4 profile.
        items.add(new Item(R.string.accelicons_home_filled, R.string.accelicons_home_hollow, getString(R.string.navDrawerHome), false));
        // The last argument hides the entry, here whenever no widget of type 6 exists.
        items.add(new Item(R.string.accelicons_nearby_filled, R.string.accelicons_nearby_hollow, getString(R.string.navDrawerNearbyRequests),
            !hasWidgetOfType(6)));
        items.add(new Item(R.string.accelicons_request_filled, R.string.accelicons_request_hollow, getString(R.string.navDrawerSubmitRequest),
            !hasWidgetOfType(5)));
        // Notifications and Profile are both hidden whenever login is disabled.
        items.add(new Item(R.string.accelicons_alerts_filled, R.string.accelicons_alerts_hollow, getString(R.string.navDrawerNotifications),
            !application.isLoginEnabled()));
        items.add(new Item(R.string.accelicons_profile_filled, R.string.accelicons_profile_hollow, getString(R.string.navDrawerProfile),
            !application.isLoginEnabled()));
        return items;
    }

    /**
     * Returns true at the first widget whose type id matches; a null or empty list gives false.
     */
    private static boolean hasWidgetOfType(int type)
    {
        if(Model.widgets != null && !Model.widgets.isEmpty())
        {
            for(WidgetVO widget : Model.widgets)
            {
                if(widget.getWidgetTypeId() == type)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // With widgets cached, a pending widget opens now; without them, the loading dialog is
        // shown and the list is requested, and the WIDGETS_LIST handler below later dismisses the
        // dialog.
        if(Model.widgets != null && !Model.widgets.isEmpty())
        {
            if(pendingWidgetId > 0)
            {
                openWidgetDetail(pendingWidgetId);
                // Reset so the same widget is not reopened on the next resume.
                pendingWidgetId = 0;
            }
        }
        else
        {
            // The isShowing check keeps a second resume during loading from calling show again.
            if(progressDialog != null && !progressDialog.isShowing())
            {
                progressDialog.show();
            }
            WidgetsListService.getWidgetsList(application, application.getClientId());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(customTabsConnection != null)
        {
            // Pairs with bindService in onCreate, which only happens when Custom Tabs are
            // available.
            unbindService(customTabsConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle consumes home clicks that open or close the drawer; any other item falls
        // through to the superclass.
        boolean retValue = drawerToggle.onOptionsItemSelected(item);
        if(!retValue)
        {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restoration makes the indicator match whether the drawer is open or
        // closed.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onTakePhoto(DialogFragment fragment)
    {
        // Each camera-dialog callback maps to its own event type and funnels into
        // dispatchDialogEvent.
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_CAMERA_CLICKED, fragment);
    }

    @Override
    public final void onTakeVideo(DialogFragment fragment)
    {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_VIDEO_CLICKED, fragment);
    }

    @Override
    public final void onAttachPhoto(DialogFragment fragment)
    {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_CAMERA_GALLERY, fragment);
    }

    @Override
    public final void onAttachFile(DialogFragment fragment)
    {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_FILE_CLICKED, fragment);
    }

    @Override
    public final void onAttachmentRemoved(DialogFragment fragment)
    {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_REMOVE_CLICKED, fragment);
    }

    @Override
    public final void onCancel(DialogFragment fragment)
    {
        dispatchDialogEvent(CameraDialogEvent.TYPE.DIALOG_CANCEL_CLICKED, fragment);
    }

    /**
     * Posts a camera dialog event on the event bus
     *
     * @param type     One of the camera dialog types
     * @param fragment The fragment carried by the event
     */
    private void dispatchDialogEvent(CameraDialogEvent.TYPE type, DialogFragment fragment)
    {
        // The shared event is mutated before posting, so a subscriber that keeps a reference sees
        // the values of the latest callback.
        cameraDialogEvent.type = type;
        cameraDialogEvent.data = fragment;
        EventBus.getDefault().post(cameraDialogEvent);
    }

    /**
     * Launch Fragments based on the item position.
     */
    public final void selectItem(final int position)
    {
        BaseFragment fragment = null;
        String tag = "";
        // Every selection resets the title to the app title; only position 3 overrides it below.
        getSupportActionBar().setTitle(application.getAppTitle());
        // Positions outside 0 to 4 leave the fragment null, so nothing is replaced, but the drawer
        // still closes.
        switch(position)
        {
        case 0:
            fragment = new FragmentHomeV3();
            tag = FragmentHomeV3.class.getSimpleName();
            break;
        case 1:
            fragment = new FragmentNearbyRequests();
            tag = FragmentNearbyRequests.class.getSimpleName();
            break;
        case 2:
            fragment = new RequestDraftFragment();
            tag = RequestDraftFragment.class.getSimpleName();
            break;
        case 3:
            getSupportActionBar().setTitle(getResources().getString(R.string.navDrawerNotifications));
            // Positions 3 and 4 show the registration and login fragment instead whenever no
            // access token is stored.
            if(!TextUtils.isEmpty(application.getAccessToken()))
            {
                fragment = new FragmentAlerts();
                tag = FragmentAlerts.class.getSimpleName();
            }
            else
            {
                fragment = new FragmentRegistrationAndLogin();
                tag = FragmentRegistrationAndLogin.class.getSimpleName();
            }
            break;
        case 4:
            if(!TextUtils.isEmpty(application.getAccessToken()))
            {
                fragment = new FragmentProfile();
                tag = FragmentProfile.class.getSimpleName();
            }
            else
            {
                fragment = new FragmentRegistrationAndLogin();
                tag = FragmentRegistrationAndLogin.class.getSimpleName();
            }
            break;
        }
        if(fragment != null)
        {
            final FragmentManager fManager = getSupportFragmentManager();
            //before replacing the fragment in the content layout, we need to make sure that the current fragment and the new fragment are not the same.
            Fragment currentFragment = fManager.findFragmentByTag(currentFragmentTag);
            // Compares classes, not tags: for example, with Profile shown while logged out,
            // choosing Notifications yields the same login fragment class, so nothing is replaced.
            if(currentFragment == null || (fragment.getClass() != currentFragment.getClass()))
            {
                currentFragmentTag = tag;
                // The home list that widget events refresh is the one shown, not a new unused one.
                if(fragment instanceof FragmentHomeV3)
                {
                    homeFragment = (FragmentHomeV3) fragment;
                }
                // Clearing the whole back stack makes the new fragment the root, so back presses
                // reach the home or finish logic in onBackPressed.
                fManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // commitAllowingStateLoss does not throw when state was already saved, such as
                // when this runs from onNewIntent, but the change may be lost if the activity is
                // restored.
                fManager.beginTransaction().replace(R.id.mainContentLayout, fragment, tag).commitAllowingStateLoss();
                // Flags exactly the chosen entry as selected; syncSelectedItem and the
                // widgets-list handler read these flags.
                for(int i = 0; i < navDrawerAdapter.getCount(); i++)
                {
                    Item item = (Item) navDrawerAdapter.getItem(i);
                    item.selected = i == position;
                }
                navDrawerAdapter.notifyDataSetChanged();
            }
        }
        // Close the drawer after a short delay.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Posted 100 ms later and runs whether or not a fragment was replaced.
                mDrawerLayout.closeDrawer(mDrawerListView);
            }
        }, 100);
    }

    /**
     * Reselects the first flagged entry, or entry 0 if none is flagged; since selectItem skips a
     * fragment of the same class, this replaces only when the shown one differs.
     */
    public final void syncSelectedItem()
    {
        int selected = 0;
        for(int i = 0; i < navDrawerAdapter.getCount(); i++)
        {
            Item item = (Item) navDrawerAdapter.getItem(i);
            if(item.selected)
            {
                selected = i;
                break;
            }
        }
        selectItem(selected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityEvent cityEvent)
    {
        if(cityEvent.result == CityEvent.CityResult.WIDGETS_LIST)
        {
            // Fill mDrawerList with new set of elements
            if(navDrawerAdapter != null)
            {
                // Copying flags by index works because buildNavDrawerItems always returns the same
                // five entries in the same order.
                List<Item> previousItems = navDrawerItems;
                navDrawerItems = buildNavDrawerItems();
                // Carries the selection over from the previous items (the list has no choice mode).
                for(int i = 0; i < navDrawerItems.size(); i++)
                {
                    navDrawerItems.get(i).selected = previousItems.get(i).selected;
                }
                // Swaps the list inside the existing adapter, keeping the header and click
                // listener already attached to the ListView.
                navDrawerAdapter.items = navDrawerItems;
                navDrawerAdapter.notifyDataSetChanged();
            }
            // Update the home tab
            if(homeFragment != null && homeFragment.isVisible())
            {
                if(homeFragment.adapter != null)
                {
                    // Copies Model.widgets, so later changes to the model list do not reach the
                    // adapter until the next widgets event.
                    homeFragment.adapter.widgets = new ArrayList<WidgetVO>(Model.widgets);
                    homeFragment.adapter.notifyDataSetChanged();
                }
            }
            // Skipped while finishing, so no dismiss is attempted on a dialog of a closing
            // activity.
            if(!isFinishing() && progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Open a widget that was requested before the widgets were loaded
            if(pendingWidgetId > 0)
            {
                openWidgetDetail(pendingWidgetId);
                pendingWidgetId = 0;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        boolean go = true;
        // While the login fragment reports loginShown, back is consumed and an EventHelper is
        // posted to subscribers instead.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentRegistrationAndLogin.class.getSimpleName());
        if(fragment != null && ((FragmentRegistrationAndLogin) fragment).loginShown)
        {
            EventBus.getDefault().post(new EventHelper());
            go = false;
        }
        if(go)
        {
            // With back-stack entries, the superclass pops them; with none, back first returns to
            // home and finishes only from home.
            if(getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                super.onBackPressed();
            }
            else
            {
                if(currentFragmentTag.equals(FragmentHomeV3.class.getSimpleName()))
                {
                    finish();
                }
                else
                {
                    selectItem(0);
                }
            }
        }
    }

    /**
     * Slide menu item click listener.
     */
    private final class DrawerItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Passes the row id rather than the position; the header view added in onCreate takes
            // list position 0, so positions run one ahead of the drawer item indices.
            selectItem((int) id);
        }
    }
}
