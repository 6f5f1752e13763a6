/*
 * Collects the custom fields of a request that carry a value and hands the hosting fragment one
 * two-column row, name then value, per field through its contract, or asks the fragment to hide
 * itself when no field has a value. The view model only builds views; the fragment receives each
 * row and decides where it goes.
 */
package bundle.android.viewmodel

import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import bundle.android.network.legacy.models.request_type.custom_field.CustomField
import bundle.android.network.legacy.models.request_view.RequestView
import com.wassabi.northmiamibeach.R

/**
 * Turns the answered custom fields of a request into label/value rows of the additional-details
 * table.
 */
class FragmentDetailAdditionalDetailViewModel(
        val activity: FragmentActivity?,
        val requestView: RequestView,
        private val contract: FragmentDetailAdditionalImp
) {

    /**
     * One row per field with a value, in the fields' order; with none the fragment is removed.
     */
    fun addAdditionalDetails(requestView: RequestView, table: TableLayout) {
        val fields = ArrayList<CustomField>()
        requestView.request?.customFields?.forEach { wrapper ->
            val field = wrapper?.custom_field
            // A field with a null or empty value is skipped, so a request whose fields are all
            // blank counts as having none and hides the fragment.
            if (field != null && !TextUtils.isEmpty(field.value)) {
                fields.add(field)
            }
        }

        if (fields.isEmpty()) {
            contract.shouldHideFragment()
            return
        }

        // Sorting uses CustomField's own Comparable ordering, so the rows follow that ordering
        // rather than the order the request lists them in.
        fields.sort()
        val context = table.context
        // Eight density-independent pixels converted to pixels: a density of 2.0 gives 16, and 1.5
        // gives 12 because toInt truncates.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        for (field in fields) {
            val row = TableRow(context)
            row.setPadding(padding, padding, padding, padding)

            val label = TextView(context)
            label.text = field.name
            label.setTextColor(ContextCompat.getColor(context, R.color.ps_text))
            label.setPadding(0, 0, padding, 0)
            row.addView(label)

            val value = TextView(context)
            value.text = field.value
            value.setTextColor(ContextCompat.getColor(context, R.color.ps_text))
            row.addView(value)

            // The row goes to the contract, not into table; table only supplies the context the
            // views are built with.
            contract.addCustomItem(row)
        }
    }

    /**
     * Implemented by the additional-details fragment.
     */
    interface FragmentDetailAdditionalImp {
        fun shouldHideFragment()

        fun addCustomItem(view: View)
    }
}
