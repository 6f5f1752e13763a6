/*
 * Connects a ViewHolder to its row view: the constructor finds the line1 and line2 text views by
 * id in the given view and stores them in the holder, and unbind clears them again.
 */
package bundle.android.utils.autocomplete;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class AutoCompleteAdapter$ViewHolder_ViewBinding<T extends AutoCompleteAdapter.ViewHolder> implements Unbinder {

  protected T target;

  public AutoCompleteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
  }

  @Override public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.line1 = null;
    target.line2 = null;

    this.target = null;
  }
}
