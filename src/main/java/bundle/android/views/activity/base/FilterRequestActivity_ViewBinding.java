/*
 * Binds FilterRequestActivity's search layout and checked icon, and sends each edit of the search
 * input to the activity's onSearchInput$PublicStuff_north_miami_beachRelease once the text has
 * changed. unbind clears the fields and removes the watcher, and it throws if called a second
 * time.
 */
package bundle.android.views.activity.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FilterRequestActivity_ViewBinding implements Unbinder {
  private FilterRequestActivity activity;

  private View searchInputView;

  private TextWatcher searchTextWatcher;

  public FilterRequestActivity_ViewBinding(final FilterRequestActivity activity, View view) {
    this.activity = activity;

    activity.searchLayout = Utils.findRequiredViewAsType(view, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
    activity.searchCheckedIcon = Utils.findRequiredViewAsType(view, R.id.searchbar_checked_icon, "field 'searchCheckedIcon'", AccelaIcon.class);
    // The view parameter is reused for the search input, so from here on it refers to that input,
    // not the root.
    view = Utils.findRequiredView(view, R.id.searchbar_search_input, "method 'onSearchInput$PublicStuff_north_miami_beachRelease'");
    searchInputView = view;
    // Only afterTextChanged forwards, passing the editable text once per change; the other two
    // callbacks do nothing.
    searchTextWatcher = new android.text.TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        activity.onSearchInput$PublicStuff_north_miami_beachRelease(editable);
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
  }

  @Override
  public void unbind() {
    FilterRequestActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.searchLayout = null;
    activity.searchCheckedIcon = null;

    ((TextView) searchInputView).removeTextChangedListener(searchTextWatcher);
    // The watcher is kept in a field so that this exact instance can be removed, which stops edits
    // reaching the activity after unbind.
    searchTextWatcher = null;
    searchInputView = null;

    this.activity = null;
  }
}
