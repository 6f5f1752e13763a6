/*
 * Binds the three views IONActivity uses by id onto its fields; findRequiredViewAsType fails if a
 * view is missing or has another type. unbind clears the fields and the target.
 */
package bundle.android.views.activity.base;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class IONActivity_ViewBinding<T extends IONActivity> implements Unbinder {
  protected T target;

  public IONActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ionMainView = Utils.findRequiredViewAsType(source, R.id.ionMainView, "field 'ionMainView'", FrameLayout.class);
    target.ionTitle = Utils.findRequiredViewAsType(source, R.id.ionTitle, "field 'ionTitle'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ionMainView = null;
    target.ionTitle = null;
    target.expandableListView = null;

    this.target = null;
  }
}
