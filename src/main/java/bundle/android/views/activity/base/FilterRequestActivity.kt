/*
 * Lets the user pick a request type from nested category lists. On first creation, the root list
 * for category 0 is added to fragment_container. Each RequestTypesFragment gets this activity as
 * its listener through a property. Through that listener, the fragment either asks for another
 * category list or hands back a chosen type. goToAddressSelection returns that type as the
 * activity result and finishes. Text typed in the search bar goes to whichever
 * RequestTypesFragment is currently in the container.
 */
package bundle.android.views.activity.base

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.RelativeLayout
import bundle.android.listeners.RequestTypeSelectionListener
import bundle.android.network.legacy.models.request_type.RequestType
import bundle.android.views.activities.fragments.RequestTypesFragment
import bundle.android.views.elements.extendedviews.AccelaIcon
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnTextChanged
import com.wassabi.northmiamibeach.R

/**
 * Picks the request type of the filter: categories open their own list, a type is returned as the
 * "request_type_result" extra. The search box narrows the list shown.
 */
class FilterRequestActivity : AbstractMainActivity(), RequestTypeSelectionListener {

    @BindView(R.id.search_layout)
    lateinit var searchLayout: RelativeLayout
    @BindView(R.id.searchbar_checked_icon)
    lateinit var searchCheckedIcon: AccelaIcon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_request)
        ButterKnife.bind(this)
        supportActionBar!!.title = getString(R.string.requestType)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        searchCheckedIcon.visibility = View.GONE
        // After recreation, the fragment manager restores the lists it held, so adding the root
        // again would stack a second list over them.
        if (savedInstanceState == null) {
            addOrReplaceFragmentRequestTypes(0, false, "")
        }
    }

    /**
     * A category replaces the list on the back stack, so Back returns to its parent.
     */
    override fun addOrReplaceFragmentRequestTypes(categoryId: Int, replace: Boolean, categoryTitle: String) {
        val requestTypesFragment = RequestTypesFragment()
        // The listener is a plain property, not an argument, so it is set on each new instance
        // before the transaction.
        requestTypesFragment.listener = this
        val startLevelBundle = Bundle()
        startLevelBundle.putInt("START_CATEGORY_KEY", categoryId)
        requestTypesFragment.arguments = startLevelBundle

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The root list is added without a back stack entry, so Back from it closes the activity.
        // Each category list replaces the current one and can be popped.
        if (replace) {
            fragmentTransaction.replace(R.id.fragment_container, requestTypesFragment)
            fragmentTransaction.addToBackStack(null)
        } else {
            fragmentTransaction.add(R.id.fragment_container, requestTypesFragment)
        }
        fragmentTransaction.commit()
    }

    override fun goToAddressSelection(requestType: RequestType) {
        // The extra carries the RequestType object itself, which putExtra accepts only as a
        // Parcelable or Serializable.
        setResult(RESULT_OK, Intent().putExtra("request_type_result", requestType))
        finish()
    }

    /**
     * The safe cast makes this a no-op while the container is empty or holds another fragment
     * type. The filter is the whole text after each change.
     */
    @OnTextChanged(value = [R.id.searchbar_search_input], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onSearchInput(editable: Editable) {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? RequestTypesFragment)
                ?.filterRequestTypes(editable.toString())
    }
}
