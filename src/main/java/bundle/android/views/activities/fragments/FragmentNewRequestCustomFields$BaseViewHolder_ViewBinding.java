/*
 * Binds and releases the view fields that every custom-field row holder shares, using ButterKnife.
 * The constructor finds each view under the source view by id and stores it on the target. unbind
 * clears those fields and then the target reference, so a second unbind throws. Subclass bindings
 * call this constructor first and extend unbind with their own fields.
 */
package bundle.android.views.activities.fragments;

import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestCustomFields$BaseViewHolder_ViewBinding<T extends FragmentNewRequestCustomFields.BaseViewHolder> implements Unbinder {
    protected T target;

    public FragmentNewRequestCustomFields$BaseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is missing from source. The
        // typed form also throws if the view has another class, so a row layout without any of
        // these ids fails here, at construction.
        target.customFieldElement = Utils.findRequiredView(source, R.id.custom_field_element, "field 'customFieldElement'");
        target.customFieldRequiredLabelGroup = Utils.findRequiredViewAsType(source, R.id.custom_field_required_label_group, "field 'customFieldRequiredLabelGroup'", Group.class);
        target.customFieldOptionalLabel = Utils.findRequiredViewAsType(source, R.id.custom_field_optional_label, "field 'customFieldOptionalLabel'", TextView.class);
        target.customFieldRequiredAsteric = Utils.findRequiredViewAsType(source, R.id.custom_field_required_asteric, "field 'customFieldRequiredAsteric'", TextView.class);
        target.customFieldTextTitle = Utils.findRequiredViewAsType(source, R.id.custom_field_title, "field 'customFieldTextTitle'", TextView.class);
        target.customFieldDescription = Utils.findRequiredViewAsType(source, R.id.custom_field_description, "field 'customFieldDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.customFieldElement = null;
        target.customFieldRequiredLabelGroup = null;
        target.customFieldOptionalLabel = null;
        target.customFieldRequiredAsteric = null;
        target.customFieldTextTitle = null;
        target.customFieldDescription = null;

        this.target = null;
    }
}
