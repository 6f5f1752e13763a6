/*
 * Finds the chip's inner layout, label and indicator by id in the source view and assigns them to
 * the target's fields, failing on any that is missing or of the wrong type. unbind nulls those
 * three fields and the target, so a second call throws IllegalStateException.
 */
package bundle.android.views.elements.extendedviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class IONCategoryChipView_ViewBinding<T extends IONCategoryChipView> implements Unbinder {
  protected T target;

  public IONCategoryChipView_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.chip_layout, "field 'layout'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.chip_indicator, "field 'indicator'", AccelaIcon.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.text = null;
    target.indicator = null;

    this.target = null;
  }
}
