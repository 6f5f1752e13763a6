/*
 * Fills a table with a request's additional details. onViewCreated reads a RequestView parcelable
 * from the arguments and passes it, with the table, to FragmentDetailAdditionalDetailViewModel.
 * That presenter then calls back through FragmentDetailAdditionalImp to add rows or to remove the
 * fragment. If the arguments or the key are missing, the whole layout is hidden and no presenter
 * is built.
 */
package bundle.android.views.activities.fragments

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import bundle.android.network.legacy.models.request_view.RequestView
import bundle.android.viewmodel.FragmentDetailAdditionalDetailViewModel
import butterknife.BindView
import butterknife.ButterKnife
import com.wassabi.northmiamibeach.R

class FragmentDetailAdditionalDetail : AbstractFragment(), FragmentDetailAdditionalDetailViewModel.FragmentDetailAdditionalImp {

    companion object {
        @JvmStatic
        val REQUEST_VIEW_KEY: String = "REQUEST_VIEW_KEY"
    }

    @BindView(R.id.layout)
    lateinit var layout: ConstraintLayout
    @BindView(R.id.table)
    lateinit var table: TableLayout

    lateinit var presenter: FragmentDetailAdditionalDetailViewModel
    lateinit var requestView: RequestView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent, the XML root's layout params are not resolved against any container.
        val rootView = inflater.inflate(R.layout.fragment_request_detail_additional_layout, null)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(arguments != null){
            if(arguments!!.containsKey(REQUEST_VIEW_KEY)){
                layout.visibility = View.VISIBLE
                // The !! throws if the key is present but maps to null.
                requestView = arguments!!.getParcelable<RequestView>(REQUEST_VIEW_KEY)!!
                presenter = FragmentDetailAdditionalDetailViewModel(activity, requestView, this)
                presenter.addAdditionalDetails(requestView, table)
            }else{
                layout.visibility = View.GONE
            }
        }else{
            layout.visibility = View.GONE
        }
    }

    override fun shouldHideFragment() {
       // commitAllowingStateLoss lets the removal go through even after the activity has saved its
       // state, but the removal may then be lost if that state is restored.
       activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun addCustomItem(view: View) {
        // Rows appear in the order the presenter supplies them.
        table.addView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
