/*
 * Extends the base row binding with the answer text and the action icon of a row that shows its
 * answer as text. The fragment uses it for display, checkbox and select rows.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestCustomFields$TextOnlyViewHolder_ViewBinding<T extends FragmentNewRequestCustomFields.TextOnlyViewHolder> extends FragmentNewRequestCustomFields$BaseViewHolder_ViewBinding<T> {
    public FragmentNewRequestCustomFields$TextOnlyViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.customFieldActionNext = Utils.findRequiredViewAsType(source, R.id.actionNext, "field 'customFieldActionNext'", AccelaIcon.class);
        target.customFieldTextAnswer = Utils.findRequiredViewAsType(source, R.id.custom_field_answer, "field 'customFieldTextAnswer'", TextView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local because super.unbind sets this.target to null; the subclass fields are
        // cleared afterwards through this local.
        T target = this.target;
        super.unbind();

        target.customFieldActionNext = null;
        target.customFieldTextAnswer = null;
    }
}
