/*
 * Binds FilterActivityV3's view fields by id from a source view and forwards the search field's
 * touches to the activity's handler, and unbind undoes both. The constructor must run before the
 * activity uses any bound field. unbind may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package bundle.android.views.activity.base;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FilterActivityV3_ViewBinding<T extends FilterActivityV3> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can still detach the touch listener after the target's field is cleared.
   */
  private View searchInputView;

  public FilterActivityV3_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, and the message
    // string names the field in that error.
    target.mFilterOpenSwitch = Utils.findRequiredViewAsType(source, R.id.filterOpenSwitch, "field 'mFilterOpenSwitch'", SwitchCompat.class);
    target.mFilterCloseSwitch = Utils.findRequiredViewAsType(source, R.id.filterCloseSwitch, "field 'mFilterCloseSwitch'", SwitchCompat.class);
    target.mMyRequestSwitch = Utils.findRequiredViewAsType(source, R.id.filterMyRequest, "field 'mMyRequestSwitch'", SwitchCompat.class);
    target.mStartDateText = Utils.findRequiredViewAsType(source, R.id.startDatePickerText, "field 'mStartDateText'", TextView.class);
    target.mEndDateText = Utils.findRequiredViewAsType(source, R.id.endDatePickerText, "field 'mEndDateText'", TextView.class);
    target.resetButtonLayout = Utils.findRequiredViewAsType(source, R.id.resetButtonLayout, "field 'resetButtonLayout'", LinearLayout.class);
    target.mReset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'mReset'", TextView.class);
    target.mMyRequestSection = Utils.findRequiredView(source, R.id.filterMyRequestSection, "field 'mMyRequestSection'");
    target.mRequestTypeSection = Utils.findRequiredView(source, R.id.filterRequestTypeSection, "field 'mRequestTypeSection'");
    target.mRequestTypeText = Utils.findRequiredViewAsType(source, R.id.requestTypeText, "field 'mRequestTypeText'", TextView.class);
    View view;
    // One view serves both a field and a touch handler, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.searchbar_search_input, "field 'mSearchBarInput' and method 'onSearhbarInputDrawableTouch'");
    target.mSearchBarInput = Utils.castView(view, R.id.searchbar_search_input, "field 'mSearchBarInput'", AccelaAutocompleteView.class);
    searchInputView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The activity's return value decides whether the touch is consumed.
        return target.onSearhbarInputDrawableTouch(touchedView, event);
      }
    });
    target.mYourRequest = Utils.findRequiredViewAsType(source, R.id.toggleButtonTitle, "field 'mYourRequest'", TextView.class);
    target.searchBarCheckedIcon = Utils.findRequiredViewAsType(source, R.id.searchbar_checked_icon, "field 'searchBarCheckedIcon'", AccelaIcon.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFilterOpenSwitch = null;
    target.mFilterCloseSwitch = null;
    target.mMyRequestSwitch = null;
    target.mStartDateText = null;
    target.mEndDateText = null;
    target.resetButtonLayout = null;
    target.mReset = null;
    target.mMyRequestSection = null;
    target.mRequestTypeSection = null;
    target.mRequestTypeText = null;
    target.mSearchBarInput = null;
    target.mYourRequest = null;
    target.searchBarCheckedIcon = null;

    // Detaching the listener stops later touches from calling back into the unbound activity.
    searchInputView.setOnTouchListener(null);
    searchInputView = null;

    this.target = null;
  }
}
