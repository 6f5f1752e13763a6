/*
 * Connects FragmentRequestDescription to its layout by storing the ConstraintLayout and the
 * description TextView in the fragment's fields. Unlike the generic bindings, the target is typed
 * as the concrete fragment. unbind nulls both fields and the target, and a second call throws
 * IllegalStateException.
 */
package bundle.android.views.activities.fragments;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentRequestDescription_ViewBinding implements Unbinder {
	private FragmentRequestDescription target;

	public FragmentRequestDescription_ViewBinding(FragmentRequestDescription target, View view) {
		super();
		this.target = target;
		target.layout = Utils.findRequiredViewAsType(view, R.id.requestDescriptionLayout, "field \'layout\'", ConstraintLayout.class);
		target.description = Utils.findRequiredViewAsType(view, R.id.requestDescriptionBody, "field \'description\'", TextView.class);
	}

	@Override
	public final void unbind() {
		if (this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target.layout = null;
		this.target.description = null;

		this.target = null;
	}
}
