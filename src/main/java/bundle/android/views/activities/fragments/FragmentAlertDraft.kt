/*
 * Shows the user's saved drafts as a list and lets them open or delete each one. onCreateView adds
 * the shared recyclerView to contentLayout and calls populateListDrafts, which builds a new
 * adapter from draftRepository each time it runs. A long press opens promptDelete, whose
 * DeleteDraftListener deletes the draft and posts USER_DRAFT_SUCCESS. When processRequestList
 * receives that event it calls populateListDrafts again. Adapter positions match the order of
 * getDrafts, so both click handlers index into that same list.
 */
package bundle.android.views.activities.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bundle.android.adapters.RequestsListFragmentListViewAdapterV3
import bundle.android.model.event.UserEvent
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.legacy.models.RequestsListItem
import bundle.android.views.activity.base.BaseFragmentActivity
import bundle.android.views.activity.base.RequestDraftActivity
import bundle.android.views.elements.extendedviews.ProfileEmptyView
import com.wassabi.northmiamibeach.R
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FragmentAlertDraft : BaseFragementAlertRequestList() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val v = super.onCreateView(inflater, container, savedInstanceState)

        // The empty-state action calls selectItem(2) on the host, so the host activity must be a
        // BaseFragmentActivity or the cast throws.
        emptyView = ProfileEmptyView(activity,R.string.accelicons_draft_filled, getString(R.string.blankdrafts),
                R.string.blankreport, object:Runnable { override fun run() { (activity as BaseFragmentActivity).selectItem(2) } })


        // This replaces any flag the base class set with a new one that starts false.
        this.loadingFlag = AtomicBoolean(false)

        this.contentLayout.addView(recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // This runs inside apply, so the adapter is set before the view is added to
            // contentLayout.
            populateListDrafts()
            attachScrollListener(recyclerView)
        })
        return v
    }

    override fun processRequestList(event:UserEvent) {
        when (event.result) {
            // Only the draft-changed result reloads the list; other results are ignored.
            UserEvent.UserResult.USER_DRAFT_SUCCESS -> {
                populateListDrafts()
            }
        }

    }
    private fun promptDelete(pos:Int) {

        val builder = AlertDialog.Builder(activity)
        // DeleteDraftListener gets the position the user pressed, not the draft itself, and looks
        // the draft up again when the item is tapped.
        builder.setItems(arrayOf<CharSequence>(getString(R.string.delDraft)), DeleteDraftListener(this, pos))
        builder.show()

    }
    private class DeleteDraftListener(private val fragment:FragmentAlertDraft, private val position:Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {

            // The dialog has a single item: delete the selected draft
            when (which) {
                0 -> {
                    with(this.fragment) {
                        val requestDraftVOList: List<RequestDraftVO> = this.draftRepository.getDrafts()
                        // The bounds check stops a stale position from indexing past the list. For
                        // example, with 3 drafts, position 2 deletes the third one, while position
                        // 3 deletes nothing and only closes the dialog.
                        if (!requestDraftVOList.isEmpty() && requestDraftVOList.size > this@DeleteDraftListener.position) {
                            this.draftRepository.deleteDraft(requestDraftVOList[this@DeleteDraftListener.position])
                            // Posting USER_DRAFT_SUCCESS, not redrawing here, is what leads
                            // processRequestList to rebuild the list.
                            EventBus.getDefault().post(UserEvent(UserEvent.UserResult.USER_DRAFT_SUCCESS))
                        }
                    }
                    dialog.dismiss()
                }
                else -> dialog.dismiss()
            }
        }

    }

    private fun populateListDrafts () {
        val currentListDisplay = ArrayList<RequestsListItem>()

        // Each draft is turned into a list row in repository order, so row i matches
        // getDrafts()[i].
        for( r:RequestDraftVO in this.draftRepository.getDrafts()) {
            currentListDisplay.add(r.convertToRequestListVO(this.draftRepository))
        }
        val adapter:RequestsListFragmentListViewAdapterV3 = RequestsListFragmentListViewAdapterV3(
                activity, currentListDisplay)
        adapter.setFooterVisible(false)
        adapter.setOnItemClickListener(object: RequestsListFragmentListViewAdapterV3.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The drafts are read again at click time, so the click uses the repository's
                // current contents, not the snapshot the adapter was built from.
                val draftItems = this@FragmentAlertDraft.draftRepository.getDrafts()
                if (position < draftItems.size) {
                    val draftRequest = draftItems[position]
                    // A draft with no requestType is not opened, and the click does nothing.
                    if (draftRequest != null && draftRequest.requestType != null) {
                        val bundle = Bundle()
                        bundle.putSerializable("requestDraft", draftRequest)
                        // The draft travels as a Serializable under "requestDraft", along with a
                        // true "key_load_from_draft" flag that RequestDraftActivity reads.
                        bundle.putBoolean("key_load_from_draft", true)
                        val intent = Intent(activity, RequestDraftActivity::class.java)
                        intent.putExtras(bundle)
                        startActivityForResult(intent, 0)
                    }
                }
            }
        })
        adapter.setOnItemLongClickListener(
                object: RequestsListFragmentListViewAdapterV3.OnItemLongClickListener {
            override fun onItemLongClick(position: Int) {
                this@FragmentAlertDraft.promptDelete(position)
            }
        })


        with(this.recyclerView) {
            this.adapter = adapter
            adapter.notifyDataSetChanged()
            // setupEndless gets the empty view after the new adapter is attached, so it works on
            // the list as rebuilt.
            setupEndless(recyclerView, this@FragmentAlertDraft.emptyView)
        }
    }

}
