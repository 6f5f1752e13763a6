/*
 * Connects the activity to its layout by finding three views by id, casting them into the
 * activity's fields, and sending their events to its handlers. Touches on the search input go to
 * the clear-drawable handler, and clicks on the submit and centre icons pass through debouncing
 * listeners. unbind clears the fields and listeners and throws if the bindings were already
 * cleared.
 */
package bundle.android.views.activity.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class NewRequestMapActivityV3_ViewBinding<T extends NewRequestMapActivityV3> implements Unbinder {
  protected T target;

  private View enterLocationView;
  private View submitButtonView;
  private View mapCenteredIconView;

  public NewRequestMapActivityV3_ViewBinding(final T target, final View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.searchbar_search_input, "field 'enterLocation' and method 'onSearhbarInputDrawableTouch'");
    target.enterLocation = Utils.castView(view, R.id.searchbar_search_input, "field 'enterLocation'", AccelaAutocompleteView.class);
    enterLocationView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The handler's return value decides whether the touch is consumed.
        return target.onSearhbarInputDrawableTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchbar_checked_icon, "field 'submitButton' and method 'onSearchCheckedClicked'");
    target.submitButton = Utils.castView(view, R.id.searchbar_checked_icon, "field 'submitButton'", TextView.class);
    submitButtonView = view;
    // ButterKnife's debouncing listener ignores a repeated click in quick succession, so a double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchCheckedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_centered_icon, "field 'mapCenteredIcon' and method 'onMapCenterClicked'");
    target.mapCenteredIcon = Utils.castView(view, R.id.map_centered_icon, "field 'mapCenteredIcon'", AccelaIcon.class);
    mapCenteredIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMapCenterClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.enterLocation = null;
    target.submitButton = null;
    target.mapCenteredIcon = null;

    enterLocationView.setOnTouchListener(null);
    enterLocationView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    mapCenteredIconView.setOnClickListener(null);
    mapCenteredIconView = null;

    this.target = null;
  }
}
