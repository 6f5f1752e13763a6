/*
 * Lets a user choose interests from a client-defined tree of categories and interests, and saves
 * only what changed. On create it shows a progress dialog and requests the client view. The
 * EventBus handler for that result requests the user's saved view when an access token exists, and
 * otherwise builds the list at once. loadInterests turns the tree into category view models:
 * linkOrderRelations handles top-level relations, then attachChildRelations handles parent-child
 * ones, and the sorted categories go to the expandable list adapter. The done action saves for
 * signed-in users or sends guests to registration first. The save event closes the screen after a
 * short delay.
 */
package bundle.android.views.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import bundle.android.adapters.IONExpandableListAdapter;
import bundle.android.model.ion.IONCategoryVM;
import bundle.android.model.ion.IONInterestVM;
import bundle.android.model.ion.IONItemVM;
import bundle.android.network.mobileapi.models.events.ClientIONViewEvent;
import bundle.android.network.mobileapi.models.events.UserIONSaveEvent;
import bundle.android.network.mobileapi.models.events.UserIONViewEvent;
import bundle.android.network.mobileapi.models.ion.ClientIONView;
import bundle.android.network.mobileapi.models.ion.IONInterest;
import bundle.android.network.mobileapi.models.ion.IONOrderRelation;
import bundle.android.network.mobileapi.models.ion.IONTree;
import bundle.android.network.mobileapi.models.ion.UserIONView;
import bundle.android.network.mobileapi.services.IONService;
import bundle.android.utils.AppUtils;
import bundle.android.utils.SnackbarStyle;
import bundle.android.views.dialogs.CustomAlertDialog;
import bundle.android.views.dialogs.CustomProgressDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IONActivity extends BaseActivity
{

	@BindView(R.id.ionMainView) FrameLayout ionMainView;
	@BindView(R.id.ionTitle) TextView ionTitle;
	@BindView(R.id.expandable_list_view) ExpandableListView expandableListView;

	private IONExpandableListAdapter interestAdapter;
	/**
	 * Kept from the first load step so the user-view handler can combine it with the user's
	 * selections.
	 */
	private ClientIONView clientIonView;
	/**
	 * Reused by saveInterests as the baseline for working out which selections changed.
	 */
	private UserIONView userIonView;

	/**
	 * Category that holds, or is, the interest requested through the intent; the list scrolls to
	 * it after loading.
	 */
	private IONCategoryVM selectedCategory;
	/**
	 * Id of the interest to preselect and expand; it is 0 when the intent carries no extra.
	 */
	private int interestId;

	private CustomProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ion);
		ButterKnife.bind(this);

		getSupportActionBar().setTitle(getString(R.string.interests));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (getIntent() != null)
		{
		    interestId = getIntent().getIntExtra("INTEREST_ID_EXTRA", 0);
		}

		// Shown before the first request; whichever event handler ends the load chain dismisses
		// it.
		progressDialog = new CustomProgressDialog(this, getString(R.string.loadingDialog));
		progressDialog.show();

		IONService.getClientIONView(this, application.getClientId());
	}

	/**
	 * A signed-in user keeps the dialog open for a second request, while a guest gets the tree
	 * with no saved selections. A failed event or a null model dismisses the dialog and shows the
	 * error.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClientIONViewEvent event)
	{
		if(event.isSuccessful())
		{
			clientIonView = event.getModel();
			if (clientIonView != null)
			{
				if (!TextUtils.isEmpty(application.getAccessToken()))
				{
					IONService.getUserIONView(this);
				}
				else
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					loadInterests(clientIonView, null);
				}
				return;
			}
		}

		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		AppUtils.showSignUpError(this);
	}

	/**
	 * Last step of the load chain, so the dialog is dismissed whatever the outcome; it relies on
	 * clientIonView already set by the client-view handler.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserIONViewEvent event)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		if(event.isSuccessful())
		{
			userIonView = event.getModel();
			if (userIonView != null)
			{
				loadInterests(clientIonView, userIonView);
				return;
			}
		}

		AppUtils.showSignUpError(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserIONSaveEvent event)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// Marks interests as configured in preferences, shows a snackbar, then finishes 1500 ms
		// later so the snackbar stays visible for that time.
		if (event.isSuccessful())
		{
            application.preferences.putBoolean("ION_CONFIGURED", true);
            final Runnable finishAction = new Runnable()
            {
                @Override
                public void run()
                {
                    finish();
                }
            };
            AppUtils.showSnackbar(
                IONActivity.this,
                ionMainView,
                getResources().getString(R.string.saved),
                                    new SnackbarStyle());
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    finishAction.run();
                }
            }, 1500L);
		}
		else
		{
			AppUtils.showSignUpError(this);
		}
	}

	/**
	 * Builds id-keyed maps of category and interest view models, links them through the order
	 * relations and sorts them. Example: with interestId 5, interest 5 gets shouldExpand and
	 * isSelected even if the user never chose it; any other id is selected only if the user view
	 * lists it.
	 */
	private void loadInterests(ClientIONView clientIonView, UserIONView userIonView)
	{
        if (clientIonView.getDescription() == null) {
            ionTitle.setVisibility(View.GONE);
        }
        else {
            ionTitle.setText(clientIonView.getDescription());
        }

        // Map<CategoryId, CategoryVM>
        Map<Integer, IONCategoryVM> categoryMap = new HashMap<>();

        if (clientIonView != null && clientIonView.getInterestTree() != null)
        {
            IONTree tree = clientIonView.getInterestTree();
            List<IONInterest> interests = tree.getInterests();
            List<IONOrderRelation> relations = tree.getOrderRelations();

            // With no interests or no relations the maps stay empty and the adapter gets an empty
            // list.
            if (interests != null && !interests.isEmpty() && relations != null && !relations.isEmpty())
            {
                List<Integer> currentInterests = null;
                if (userIonView != null) {
                    currentInterests = userIonView.getInterestIds();
                }

                // Map<InterestId, InterestVM>
                Map<Integer, IONInterestVM> interestMap = new HashMap<>();
                for (IONInterest interest : interests)
                {
                    int id = interest.getId();
                    boolean shouldExpand = (id == interestId);
                    boolean isSelected = (shouldExpand || (currentInterests != null && currentInterests.contains(id)));

                    // A category whose id matches interestId becomes selectedCategory directly.
                    if (interest.isCategory())
                    {
                            categoryMap.put(id, new IONCategoryVM(
	                            id,
	                            interest.getName(),
	                            interest.getDescription(),
	                            isSelected,
	                            shouldExpand));

                            if (shouldExpand)
                            {
                                selectedCategory = categoryMap.get(id);
                            }
                    }
                    else
                    {
                        interestMap.put(id, new IONInterestVM(
	                        id,
	                        interest.getName(),
	                        isSelected));
                    }
                }

                if (!categoryMap.isEmpty() || !interestMap.isEmpty())
                {
				    // Child linking runs second, so when the requested interest also has a parent,
				    // attachChildRelations' assignment of selectedCategory is the one kept.
				    linkOrderRelations(relations, categoryMap, interestMap);

				    if (!interestMap.isEmpty())
				    {
					    attachChildRelations(relations, categoryMap, interestMap);
				    }
                }
            }
        }

        List<IONCategoryVM> categories = new ArrayList<>();
        if (!categoryMap.isEmpty())
        {
            categories.addAll(categoryMap.values());
            // Ordering comes from IONCategoryVM's natural ordering, using the indexes set in
            // linkOrderRelations.
            Collections.sort(categories);
        }

        interestAdapter = new IONExpandableListAdapter(this, categories);
        expandableListView.setAdapter(interestAdapter);

        if (selectedCategory != null)
        {
            // Posting defers the scroll until the list has taken the new adapter; the target is
            // the category's position in the sorted list.
            expandableListView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    expandableListView.smoothScrollToPositionFromTop(categories.indexOf(selectedCategory), 0);
                }
            });
        }
	}

	/**
	 * Handles relations with no parent type. Categories get their order index; any other known
	 * interest becomes an orphan gathered under one extra category with id 0.
	 */
	private void linkOrderRelations(List<IONOrderRelation> relations, Map<Integer, IONCategoryVM> categoryMap, Map<Integer, IONInterestVM> interestMap)
	{
		List<IONItemVM> orphans = new ArrayList<>();
		boolean hasSelectedChild = false;

		for (IONOrderRelation relation : relations)
		{
		    if (TextUtils.isEmpty(relation.getParentOrderableType()))
		    {
		        int id = relation.getChildOrderableId();
		        double index = relation.getOrderIndex();

		        if (categoryMap.containsKey(id))
		        {
		            // Example: a relation with no parent type, child id 3 and order index 2.0,
		            // where 3 is a category, gives category 3 the index 2.0.
		            categoryMap.get(id).setIndex(index);
		        }
		        else if (interestMap.containsKey(id))
		        {
			        // An id that is neither a category nor an interest is skipped.
			        IONInterestVM orphan = interestMap.get(id);

			        // The orphan keeps the relation's order index so the orphans can be sorted
			        // among themselves.
			        orphans.add(new IONItemVM(orphan, index));

			        if (id == interestId)
			        {
			            hasSelectedChild = true;
			        }
		        }
		    }
		}

		if (!orphans.isEmpty())
		{
		    // create a new category for all the top-level interests that have no parent
			// those interests should be categorized under a dummy category

			IONCategoryVM orphanCategory = new IONCategoryVM(0, null, null, false, true);
			orphanCategory.setIndex(Double.MAX_VALUE);

			Collections.sort(orphans);
			orphanCategory.setChildren(orphans);

			// If a real category already uses id 0, the orphans are dropped and only the error is
			// logged.
			if (!categoryMap.containsKey(orphanCategory.getId()))
			{
				categoryMap.put(orphanCategory.getId(), orphanCategory);
				if (hasSelectedChild)
				{
					selectedCategory = orphanCategory;
				}
			}
			else
			{
				Log.e(tag, "cannot add orphan category because there already is a category with id = " + orphanCategory.getId());
			}
		}
	}

	/**
	 * For each relation with a parent type, adds the interest to the category's children and the
	 * category to the interest's parents, so an interest with two parents is listed under both.
	 * Example: selected category 10 and relation 10→42 make interest 42 selected. Every category's
	 * children are then sorted by order index.
	 */
	private void attachChildRelations(List<IONOrderRelation> relations, Map<Integer, IONCategoryVM> categoryMap, Map<Integer, IONInterestVM> interestMap)
	{
		// fill in each category with their child interests and link interests to their parent category
		for (IONOrderRelation relation : relations)
		{
			if (!TextUtils.isEmpty(relation.getParentOrderableType()))
			{
				IONCategoryVM parent = categoryMap.get(relation.getParentOrderableId());
				IONInterestVM child = interestMap.get(relation.getChildOrderableId());

				parent.getChildren().add(new IONItemVM(child, relation.getOrderIndex()));
				child.getParents().add(parent);

				if (parent.isSelected())
				{
					child.setSelected(true);
				}

				// Finding the requested interest under a parent expands that parent and makes it
				// selectedCategory.
				if (child.getId() == interestId)
				{
					parent.setShouldExpand(true);
					selectedCategory = parent;
				}
			}
		}

		for (IONCategoryVM category : categoryMap.values())
		{
			Collections.sort(category.getChildren());
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.v3menufilters, menu);
		return true;
	}

	/**
	 * Done saves for a signed-in user; a guest is sent to registration with request code 1 and a
	 * cancel option, and onActivityResult continues from there.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isOkay = true;

		switch (item.getItemId())
		{
			case R.id.action_done:
				// signed in
				if (!TextUtils.isEmpty(application.getAccessToken()))
				{
                    saveInterests();
				}
				else // guest user
				{
					Intent intent = new Intent(this, RegistrationLauncherV3.class);
					intent.putExtra("SHOW_CANCEL", true);
					startActivityForResult(intent, 1);
				}
				break;

			default:
				isOkay = super.onOptionsItemSelected(item);
		}
		return isOkay;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from registration saves only if it left an access token. A cancelled result
		// flagged SHOULD_FINISH asks for confirmation before closing.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
					if (!TextUtils.isEmpty(application.getAccessToken()))
					{
                        saveInterests();
					}
					break;
			}
		}
		else if (resultCode == RESULT_CANCELED && data != null && data.getBooleanExtra("SHOULD_FINISH", false))
		{
			showCancelConfirmation(this, new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			});
		}
	}

	/**
	 * Sends only selections that differ from the saved user view. Example: saved ids [4, 7];
	 * category 4 still selected gives no entry and its children are skipped; interest 7 now
	 * unselected gives 7=false; interest 9 newly selected gives 9=true; the result is {7=false,
	 * 9=true}.
	 */
	private void saveInterests()
	{
		// Returns before the dialog is shown when the screen is closing or the list was never
		// loaded.
		if (isFinishing() || interestAdapter == null)
		{
			return;
		}

		progressDialog.show();

		// Map<InterestId, isSelected> with only the entries that differ from the saved user view
		Map<Integer, Boolean> changedInterests = new HashMap<>();
		List<Integer> currentInterests = null;
		if (userIonView != null) {
			currentInterests = userIonView.getInterestIds();
		}

		for (IONCategoryVM category : interestAdapter.categories)
		{
			int id = category.getId();
			// For a category id that isZeroId matches, such as the orphan category's, the category
			// itself is never sent, but its children are still compared.
			if (!IONExpandableListAdapter.isZeroId(id))
			{
				boolean wasSelected = (currentInterests != null && currentInterests.contains(id));
				if (category.isSelected())
				{
					if (!wasSelected)
					{
						changedInterests.put(id, true);
					}
					// the children of a selected category are skipped
					continue;
				}
				if (!category.isSelected() && wasSelected)
				{
					changedInterests.put(id, false);
				}
			}

			for (IONItemVM item : category.getChildren())
			{
				// Deactivated interests are never sent, whatever their selection state.
				if (!item.getInterest().isDeactivated())
				{
					int childId = item.getInterest().getId();
					boolean wasSelected = (currentInterests != null && currentInterests.contains(childId));
					if (item.getInterest().isSelected() && !wasSelected)
					{
						changedInterests.put(childId, true);
						continue;
					}
					if (!item.getInterest().isSelected() && wasSelected)
					{
						changedInterests.put(childId, false);
					}
				}
			}
		}

		IONService.patchUserIONSave(this, changedInterests);
	}

    /**
     * Static so other screens can reuse it; the finish action runs only for the confirm button,
     * any click dismisses the dialog, and an outside touch does not close it.
     */
    public static void showCancelConfirmation(Context context, final Runnable finish)
	{
		final CustomAlertDialog dialog =
				new CustomAlertDialog(context,
						context.getString(R.string.ionCancelDialogTitle),
						context.getString(R.string.ionCancelDialogMsg),
						context.getString(R.string.OkButton),
						null);
		dialog.setButtonListeners(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        switch (v.getId())
                        {
                            case R.id.alertConfirm:
                                if (finish != null) {
                                    finish.run();
                                }
                                break;

                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
