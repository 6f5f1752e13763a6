/*
 * Binds the holder's title text, radio button and description text to the customFieldTitle,
 * customFieldRadio and customDescription views when constructed, failing if any of them is missing
 * or of another type. unbind clears all three fields and the target reference, and a second call
 * throws IllegalStateException because the target is already null.
 */
package bundle.android.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CustomSingleOptionsAdapter$ViewHolder_ViewBinding<T extends CustomSingleOptionsAdapter.ViewHolder>
  implements Unbinder {
  protected T target;

  public CustomSingleOptionsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCustomFieldTitle = Utils.findRequiredViewAsType(source, R.id.customFieldTitle, "field 'mCustomFieldTitle'", TextView.class);
    target.mCustomFieldRadio = Utils.findRequiredViewAsType(source, R.id.customFieldRadio, "field 'mCustomFieldRadio'", RadioButton.class);
    target.mCustomDescription = Utils.findRequiredViewAsType(source, R.id.customDescription, "field 'mCustomDescription'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCustomFieldTitle = null;
    target.mCustomFieldRadio = null;
    target.mCustomDescription = null;

    this.target = null;
  }
}
