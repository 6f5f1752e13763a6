/*
 * Drives a screen for picking a request type. It binds the search bar, adds the root
 * RequestTypesFragment, and replaces it with deeper category lists as categories are chosen. Each
 * replace saves the current action bar title on a stack, and choosing a type does the same before
 * the draft is handed to the contract. When the back stack changes, titles are popped until the
 * stack is no larger than the entry count. initView must run before the other calls, since it sets
 * the lateinit draft and manager.
 */
package bundle.android.viewmodel

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import bundle.android.listeners.RequestTypeSelectionListener
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.legacy.models.request_type.RequestType
import bundle.android.views.activities.fragments.RequestTypesFragment
import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView
import bundle.android.views.elements.extendedviews.AccelaIcon
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnTextChanged
import butterknife.OnTextChanged.Callback
import com.wassabi.northmiamibeach.R
import java.util.Stack

class FragmentCreateRequestViewModel(
        val activity: FragmentActivity?,
        private val view: View,
        private val contract: FragmentCreateRequestImpl
) : RequestTypeSelectionListener, FragmentManager.OnBackStackChangedListener {
    @BindView(R.id.searchbar_checked_icon)
    lateinit var searchCheckedIcon: AccelaIcon
    @BindView(R.id.searchbar_search_input)
    lateinit var searchInput: AccelaAutocompleteView
    @BindView(R.id.search_layout)
    lateinit var searchLayout: RelativeLayout

    private val TAG: String = FragmentCreateRequestViewModel::class.java.simpleName
    /**
     * One saved title per pushed screen. Example: two category levels deep gives two titles; going
     * back once leaves one entry, so one pop restores the first level's title.
     */
    private val titleStack = Stack<String>()

    lateinit var fragmentManager: FragmentManager
    lateinit var requestDraft: RequestDraftVO

    init {
        // Binding here fills the lateinit views before initView hides the checked icon.
        ButterKnife.bind(this, view)
    }

    fun initView(requestDraft: RequestDraftVO, fragmentManager: FragmentManager) {
        this.requestDraft = requestDraft
        this.fragmentManager = fragmentManager

        (this.activity as AppCompatActivity).supportActionBar!!.title = this.activity.getString(R.string.selectIssue)

        searchCheckedIcon.visibility = View.GONE
        // The root list (category 0) is added without a back-stack entry and without pushing a
        // title, so the stack and the entry count both start empty.
        addOrReplaceFragmentRequestTypes(0, false, "")
    }

    override fun addOrReplaceFragmentRequestTypes(categoryId: Int, replace: Boolean, categoryTitle: String) {
        val requestTypesFragment = RequestTypesFragment()
        requestTypesFragment.listener = this
        val startLevelBundle = Bundle()
        // The new fragment reads the category to list from this argument key.
        startLevelBundle.putInt("START_CATEGORY_KEY", categoryId)
        requestTypesFragment.arguments = startLevelBundle
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()

        when (replace) {
            true -> {
                fragmentTransaction?.replace(R.id.fragment_container, requestTypesFragment, TAG)
                fragmentTransaction?.addToBackStack(TAG)
                // Remember the current title so it can be restored when going back
                titleStack.push((activity as AppCompatActivity).supportActionBar!!.title!!.toString())
                activity.supportActionBar!!.title = categoryTitle
            }
            false -> {
                // This tag is the one onSearchInputChanged looks up, unlike the TAG used for
                // replaced levels.
                fragmentTransaction?.add(R.id.fragment_container, requestTypesFragment, RequestTypesFragment::class.java.simpleName)
            }
        }
        fragmentTransaction?.commit()
    }

    override fun goToAddressSelection(requestType: RequestType) {
        searchLayout.visibility = View.GONE
        // A different request type starts a fresh draft
        if (this.requestDraft.requestType != null && this.requestDraft.requestType.id != requestType.id) {
            this.requestDraft = RequestDraftVO()
        }
        requestDraft.requestType = requestType
        // The confirmation screen goes on the back stack too, so its title is kept like a category's.
        titleStack.push((activity as AppCompatActivity).supportActionBar!!.title?.toString() ?: "")
        contract.goToConfirmation(requestDraft)
    }

    /**
     * Restores the title pushed for each popped entry and shows the search bar again on a list.
     * It runs after the rest of the transaction batch, so when the drawer pops the whole flow and
     * replaces the screen, the view is detached by then and the drawer's title stays.
     */
    override fun onBackStackChanged() {
        view.post {
            val fragmentManager = activity?.supportFragmentManager
            if (fragmentManager != null && ViewCompat.isAttachedToWindow(view)) {
                // The loop pops more than one title when several entries leave together, for
                // example when going back from a confirmation screen two levels deep.
                while (titleStack.size > fragmentManager.backStackEntryCount) {
                    (activity as AppCompatActivity).supportActionBar!!.title = titleStack.pop()
                }
                // The search bar is shown again only when a list is the visible fragment.
                if (fragmentManager.findFragmentById(R.id.fragment_container) is RequestTypesFragment) {
                    searchLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The query is passed on after every edit and filters the fragment added under the class-name
     * tag.
     */
    @OnTextChanged(value = [R.id.searchbar_search_input], callback = Callback.AFTER_TEXT_CHANGED)
    internal fun onSearchInputChanged(editable: Editable) {
        val query = editable.toString()
        Log.d(TAG, "search(query = $query)")

        (activity?.supportFragmentManager?.findFragmentByTag(RequestTypesFragment::class.java.simpleName)
                as RequestTypesFragment).filterRequestTypes(query)
    }
}
