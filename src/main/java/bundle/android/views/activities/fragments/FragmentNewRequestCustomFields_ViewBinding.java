/*
 * Generated ButterKnife binding that looks up the privacy layout, privacy switch, description
 * layout and general-question layout of FragmentNewRequestCustomFields. It stores them on the
 * fragment. No listeners are attached, so unbind only nulls the four fields and the target, and
 * throws if called twice.
 */
package bundle.android.views.activities.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestCustomFields_ViewBinding<T extends FragmentNewRequestCustomFields> implements Unbinder {

    protected T target;

    public FragmentNewRequestCustomFields_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here with a message naming the field.
        target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacyLayout, "field 'privacyLayout'", ConstraintLayout.class);
        target.privacySwitch = Utils.findRequiredViewAsType(source, R.id.privacySwitch, "field 'privacySwitch'", SwitchCompat.class);
        target.requestDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.request_description_layout, "field 'requestDescriptionLayout'", ConstraintLayout.class);
        target.generalQuestionLayout = Utils.findRequiredViewAsType(source, R.id.general_question_layout, "field 'generalQuestionLayout'", ConstraintLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.privacyLayout = null;
        target.privacySwitch = null;
        target.requestDescriptionLayout = null;
        target.generalQuestionLayout = null;
        this.target = null;
    }
}
