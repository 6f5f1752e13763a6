package bundle.android.viewmodel

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import bundle.android.interfaces.RequestTypeInterface
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.legacy.models.request_type.RequestType
import bundle.android.views.activities.fragments.FragmentRequestTypesV3
import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView
import bundle.android.views.elements.extendedviews.AccelaIcon
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnTextChanged
import com.wassabi.northmiamibeach.R
import java.util.Stack

class FragmentCreateRequestViewModel(
        val activity: FragmentActivity?,
        private val view: View,
        private val contract: FragmentCreateRequestImpl
) : RequestTypeInterface {
    @BindView(R.id.searchCheckedIcon)
    lateinit var searchCheckedIcon: AccelaIcon
    @BindView(R.id.search_input)
    lateinit var searchInput: AccelaAutocompleteView
    @BindView(R.id.llSearch)
    lateinit var searchLayout: RelativeLayout

    private val TAG: String = FragmentNearbyRequestViewModel::class.java.simpleName
    private val titleStack = Stack<String>()

    lateinit var fragmentManager: FragmentManager
    lateinit var requestDraft: RequestDraftVO

    init {
        // Binding in init fills the lateinit views before initView or any callback touches them.
        ButterKnife.bind(this, view)
    }

    /**
     * Must run before goToAddressSelection, because requestDraft is lateinit and would throw if
     * read unset.
     */
    fun initView(requestDraft: RequestDraftVO, fragmentManager: FragmentManager) {
        this.requestDraft = requestDraft
        this.fragmentManager = fragmentManager

        (this.activity as AppCompatActivity).supportActionBar!!.title = this.activity.getString(R.string.selectIssue)

        searchCheckedIcon.visibility = View.GONE
        // Category 0 with no replace loads the top level. It is added without a back stack entry,
        // so Back leaves the screen instead of emptying the container.
        addOrReplaceFragmentRequestTypes(0, false, "")
    }

    override fun addOrReplaceFragmentRequestTypes(categoryId: Int, replace: Boolean, categoryTitle: String) {
        val requestTypesFragment = FragmentRequestTypesV3()
        requestTypesFragment.listener = this
        val startLevelBundle = Bundle()
        startLevelBundle.putInt("START_CATEGORY_KEY", categoryId)
        requestTypesFragment.arguments = startLevelBundle
        // With a null activity the transaction is null, every step below is skipped and nothing is
        // shown.
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()

        when (replace) {
            true -> {
                fragmentTransaction?.replace(R.id.fragment_container, requestTypesFragment, TAG)
                // Adding to the back stack lets Back return to the parent category. The title
                // pushed below must be popped to match each pop of this stack.
                fragmentTransaction?.addToBackStack(TAG)
                // Remember the current title so it can be restored when going back
                titleStack.push((activity as AppCompatActivity).supportActionBar!!.title!!.toString())
                activity.supportActionBar!!.title = categoryTitle
            }
            false -> {
                // Adds the root list under the class-name tag, which is the tag the search handler
                // looks up. Fragments pushed by replace use TAG instead, so the search handler
                // never finds them by that tag.
                fragmentTransaction?.add(R.id.fragment_container, requestTypesFragment, FragmentRequestTypesV3::class.java.simpleName)
            }
        }
        fragmentTransaction?.commit()
    }

    override fun goToAddressSelection(mRequestType: RequestType) {
        searchLayout.visibility = View.GONE
        // A different request type starts a fresh draft
        if (this.requestDraft.requestType != null && this.requestDraft.requestType.id != mRequestType.id) {
            this.requestDraft = RequestDraftVO()
        }
        // With the same type, or no type yet, the existing draft is kept and only its type is set.
        requestDraft.requestType = mRequestType
        contract.goToConfirmation(requestDraft)
    }

    @OnTextChanged(R.id.search_input)
    internal fun onSearchInputChanged(editable: Editable) {
        val query = editable.toString()
        Log.d(TAG, "search(query = $query)")

        (activity?.supportFragmentManager?.findFragmentByTag(FragmentRequestTypesV3::class.java.simpleName)
                as FragmentRequestTypesV3).filterRequestTypes(query)
    }
}
