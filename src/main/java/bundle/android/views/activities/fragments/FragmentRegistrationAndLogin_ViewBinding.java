/*
 * Connects FragmentRegistrationAndLogin to its layout. It stores the description text, the divider
 * text and two plain divider views in the fragment's fields. unbind clears all four and the
 * target, and a second call throws IllegalStateException.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentRegistrationAndLogin_ViewBinding<T extends FragmentRegistrationAndLogin> implements Unbinder {
	protected T target;

	public FragmentRegistrationAndLogin_ViewBinding(T target, View view) {
		this.target = target;
		target.mCreateAccountDesc = Utils.findRequiredViewAsType(view, R.id.createAccountDesc, "field \'mCreateAccountDesc\'", TextView.class);
		target.mOrStrokeText = Utils.findRequiredViewAsType(view, R.id.or_stroke_text, "field \'mOrStrokeText\'", TextView.class);
		// The divider fields are plain Views, so the untyped lookup is enough.
		target.mOrStroke1 = Utils.findRequiredView(view, R.id.or_stroke_1, "field \'mOrStroke1\'");
		target.mOrStroke2 = Utils.findRequiredView(view, R.id.or_stroke_2, "field \'mOrStroke2\'");
	}

	@Override
	public final void unbind() {
		if (this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target.mCreateAccountDesc = null;
		this.target.mOrStrokeText = null;
		this.target.mOrStroke1 = null;
		this.target.mOrStroke2 = null;

		this.target = null;
	}
}
