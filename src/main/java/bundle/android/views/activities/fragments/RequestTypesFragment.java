/*
 * Shows one category level of the request type tree in Model.requestTypes, a map from category id
 * to its child nodes. Tapping a category asks the listener to open another list for that category,
 * and tapping a plain type hands it on for address selection. If the tree is not loaded yet, a
 * progress dialog is shown and RequestTypeService is asked for it; the list fills when the
 * USER_REQUEST_TYPES event arrives. filterRequestTypes swaps the adapter's nodes for matches
 * gathered from every subcategory under the start category.
 */
package bundle.android.views.activities.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import bundle.android.PublicStuffApplication;
import bundle.android.adapters.RequestTypeListAdapterV3;
import bundle.android.listeners.RequestTypeSelectionListener;
import bundle.android.model.event.UserEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.legacy.models.request_type.RequestTypeNode;
import bundle.android.network.legacy.services.RequestTypeService;
import bundle.android.utils.AppPreferences;
import bundle.android.utils.AppUtils;
import bundle.android.views.dialogs.CustomProgressDialog;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestTypesFragment extends BaseFragment {

    /**
     * Read from the fragment's arguments; it picks the level shown and is the root of every filter
     * search.
     */
    private int startCategory;
    private ListView listView;
    /**
     * Set through setListener, and it must be set before the user can tap an item.
     */
    public RequestTypeSelectionListener listener;
    private CustomProgressDialog progressDialog;
    /**
     * A copy of the displayed level; an empty filter restores it.
     */
    private List<RequestTypeNode> requestTypeNodes;
    private List<RequestTypeNode> filteredNodes;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_types, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final PublicStuffApplication application =
                (PublicStuffApplication) getActivity().getApplication();
        progressDialog = new CustomProgressDialog(
                getActivity(), getString(R.string.requestTypes));

        Bundle args = this.getArguments();

        // Without the key, listView is never assigned and the list stays empty; filterRequestTypes
        // then returns early because listView is null.
        if (args == null || !args.containsKey("START_CATEGORY_KEY")) {
            return;
        }

        startCategory = args.getInt("START_CATEGORY_KEY");
        listView = (ListView) view.findViewById(R.id.requestTypesListView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // The node is read from the current adapter, so after filtering a position refers
                // to the filtered list.
                RequestTypeNode requestTypeNode = (RequestTypeNode) listView.getAdapter().
                        getItem(position);
                RequestType type = requestTypeNode.getRequestType();
                if (type.isCategory()) {
                    listener.addOrReplaceFragmentRequestTypes(type.getId(), true, type.getName());
                } else {
                    listener.goToAddressSelection(type);
                }
            }
        });

        // The tree is shared through Model, so only the first list opened waits for the service;
        // later lists fill at once.
        if (Model.requestTypes == null || Model.requestTypes.isEmpty()) {
            progressDialog.show();
            RequestTypeService.getRequestTypeList(application,
                    application.getClientId());
        } else {
            populateList(startCategory);
        }
    }

    @Override
    public void onDestroyView() {
        // A list replaced before its types arrive must not leave the progress dialog showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    public final void setListener(RequestTypeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the list when the tree has the requested category, and otherwise shows an error toast.
     */
    private void populateList(int category) {
        if (Model.requestTypes != null && !Model.requestTypes.isEmpty() &&
                Model.requestTypes.containsKey(category)) {
            // A pending start category that is in the tree takes precedence over the requested
            // one; it is cleared after a single use either way.
            int pendingCategory = AppPreferences.pendingStartCategory;
            AppPreferences.pendingStartCategory = 0;
            // For example, with a pending category of 12 present in the tree and a requested
            // category of 5, the list shows category 12; the requested category must still be
            // present for either to be shown.
            if (pendingCategory != 0 && Model.requestTypes.containsKey(pendingCategory)) {
                // Copies the model's list so the adapter does not hold the shared one.
                requestTypeNodes = new ArrayList<>(Model.requestTypes.get(pendingCategory));
            } else {
                requestTypeNodes = new ArrayList<>(Model.requestTypes.get(category));
            }
            listView.setAdapter(new RequestTypeListAdapterV3(getActivity(), requestTypeNodes));
        } else if (getActivity() != null) {
            // The event can arrive after the fragment is detached, when getActivity is null and no
            // toast can be shown.
            Toast.makeText(getActivity(), getString(R.string.an_error_occured), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent evt) {
        // Other user results are ignored; this one means the tree has been loaded into Model.
        if (evt.result == UserEvent.UserResult.USER_REQUEST_TYPES) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            populateList(startCategory);
        }
    }

    /**
     * Returns early before a list has been shown, so filtering an empty screen does nothing.
     */
    public final void filterRequestTypes(String filterText) {
        if (!isAdded() || listView == null || listView.getAdapter() == null ||
                requestTypeNodes == null) {
            return;
        }

        if (TextUtils.isEmpty(filterText)) {
            // An empty filter puts back the unfiltered level itself, not a copy.
            filteredNodes = requestTypeNodes;
        } else {
            filteredNodes = new ArrayList<>();
            // For example, filtering "light" under start category 1, whose subcategory 3 holds a
            // type named "Street light out", adds that type to a flat list, while category 3
            // itself is not added.
            collectMatchingTypes(startCategory, filterText);
        }

        RequestTypeListAdapterV3 adapter = (RequestTypeListAdapterV3) listView.getAdapter();
        adapter.nodes = filteredNodes;
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the tree depth-first from categoryId and appends matching leaf types to filteredNodes
     * in tree order; categories are searched but never added.
     */
    private void collectMatchingTypes(int categoryId, String filterText) {
        if (Model.requestTypes == null || Model.requestTypes.isEmpty() ||
                !Model.requestTypes.containsKey(categoryId)) {
            return;
        }

        for (RequestTypeNode node : Model.requestTypes.get(categoryId)) {
            RequestType type = node.getRequestType();

            if (type == null) {
                continue;
            } else if (type.isCategory()) {
                collectMatchingTypes(type.getId(), filterText);
                continue;
            }

            boolean shouldAdd = false;

            // The name is checked first and the description only when the name does not match;
            // both checks ignore case and skip empty text.
            if (!TextUtils.isEmpty(type.getName()) &&
                    AppUtils.containsIgnoreCase(type.getName(), filterText)) {
                shouldAdd = true;
            } else if (!TextUtils.isEmpty(type.getDescription()) &&
                    AppUtils.containsIgnoreCase(type.getDescription(), filterText)) {
                shouldAdd = true;
            }

            if (shouldAdd) {
                filteredNodes.add(node);
            }
        }
    }
}
