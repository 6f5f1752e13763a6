/*
 * Extends the base row binding with the text input view of a text-entry row. The base constructor
 * binds the shared label and title views first.
 */
package bundle.android.views.activities.fragments;

import android.view.View;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestCustomFields$TextInputViewHolder_ViewBinding<T extends FragmentNewRequestCustomFields.TextInputViewHolder>
        extends FragmentNewRequestCustomFields$BaseViewHolder_ViewBinding<T> {
    public FragmentNewRequestCustomFields$TextInputViewHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.customFieldEditText = Utils.findRequiredViewAsType(source, R.id.custom_field_edittext,
                "field 'customFieldEditText'", AccelaInputView.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind sets this.target to null. A repeated unbind throws
        // inside super before customFieldEditText is touched.
        T target = this.target;
        super.unbind();

        target.customFieldEditText = null;
    }
}
