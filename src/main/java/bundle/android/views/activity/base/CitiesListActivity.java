/*
 * Lets the user choose a city, or client, from a list sorted by name and filtered by typed text.
 * Clients come from the launching intent's parcel, or else from a ClientService request whose
 * ClientEvent reply fills the list. Tapping a different city starts CityServiceV3 with its id
 * behind a progress dialog. On CITY_VIEW_SUCCESS the main screen is restarted in a fresh task with
 * new_city_refresh, so it clears the previous city's cached data.
 */
package bundle.android.views.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bundle.android.adapters.CitiesListViewAdapter;
import bundle.android.model.event.CityEvent;
import bundle.android.network.mobileapi.models.Client;
import bundle.android.network.mobileapi.models.events.ClientEvent;
import bundle.android.network.mobileapi.services.ClientService;
import bundle.android.service.CityServiceV3;
import bundle.android.utils.AppUtils;
import bundle.android.views.dialogs.CustomProgressDialog;
import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class CitiesListActivity extends BaseActivity
{
    @BindView(R.id.cityListView)
    ListView cityListView;
    @BindView(R.id.editCity)
    AccelaInputView editCity;
    private CustomProgressDialog progressDialog;
    private CitiesListViewAdapter cityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citieslist);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getResources().getString(R.string.findLocation));
        // Up navigation is offered only when another activity sits below this one in the task.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isTaskRoot());
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3)
            {
                Client city = (Client)cityListView.getAdapter().getItem(pos);
                // Ignores null rows, non-positive ids and the city already in use, so reselecting
                // the current city does nothing.
                if(city != null && city.getId() > 0 && city.getId() != application.getClientId())
                {
                    // Only fetch if the city is different
                    progressDialog = new CustomProgressDialog(CitiesListActivity.this, getString(R.string.loadingDialog));
                    progressDialog.show();
                    Intent intent = new Intent(CitiesListActivity.this, CityServiceV3.class);
                    intent.putExtra("client_id", city.getId());
                    startService(intent);
                }
            }
        });
        editCity.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                if(cityAdapter != null)
                {
                    // Filtering goes through the adapter's Filter, which runs asynchronously;
                    // typing before the list arrives is ignored.
                    cityAdapter.getFilter().filter(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        if(getIntent() != null && getIntent().hasExtra("CLIENTS_PARCEL_KEY"))
        {
            // Clients passed in the intent are shown directly and no network request is made.
            showClients((List<Client>) Parcels.unwrap(getIntent().getExtras().getParcelable("CLIENTS_PARCEL_KEY")));
        }
        else
        {
            progressDialog = new CustomProgressDialog(this, getString(R.string.cityList));
            progressDialog.show();
            ClientService.getClientsByBundleId(application, getPackageName());
        }
    }

    private void showClients(List<Client> cities)
    {
        // Sorts the given list in place by name with case-sensitive String.compareTo; pairs with a
        // null entry or an empty name compare as equal.
        Collections.sort(cities, new Comparator<Object>()
        {
            @Override
            public int compare(Object lhs, Object rhs)
            {
                if(lhs != null && rhs != null)
                {
                    Client city1 = (Client) lhs;
                    Client city2 = (Client) rhs;
                    if(!TextUtils.isEmpty(city1.getName()) && !TextUtils.isEmpty(city2.getName()))
                    {
                        return city1.getName().compareTo(city2.getName());
                    }
                }
                return 0;
            }
        });
        cityAdapter = new CitiesListViewAdapter(CitiesListActivity.this, cities);
        cityListView.setAdapter(cityAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityEvent citiesServiceMessage)
    {
        if(!isFinishing())
        {
            if (citiesServiceMessage != null && citiesServiceMessage.result == CityEvent.CityResult.CITY_VIEW_SUCCESS)
            {
                if(progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                //Redirect to BaseFragmentActivity with the new_city_refresh param in a new task.
                Intent intent = new Intent(CitiesListActivity.this, BaseFragmentActivity.class);
                intent.putExtra("new_city_refresh", true);
                // NEW_TASK with CLEAR_TASK removes the existing activities, so the main screen
                // runs onCreate with the refresh extra instead of onNewIntent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            else if(citiesServiceMessage != null && citiesServiceMessage.result == CityEvent.CityResult.CITY_VIEW_FAILED)
            {
                // On failure only the dialog is dismissed, leaving the list open for another
                // choice.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClientEvent clientEvent)
    {
        if(!isFinishing())
        {
            // The dialog is dismissed before the outcome is checked, so it closes on success and
            // failure alike.
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if(clientEvent != null && clientEvent.isSuccessful())
            {
                List<Client> clients = clientEvent.getModels();
                if(clients != null && !clients.isEmpty())
                {
                    showClients(clients);
                    return;
                }
            }
            // Reached when the request failed or returned no clients.
            AppUtils.showSignUpError(CitiesListActivity.this);
        }
    }
}
