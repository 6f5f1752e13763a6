/*
 * A CustomScrollDialog with no buttons, because it passes null for both texts, that shows the
 * required and optional row and trims padding from the body and the title.
 */
package bundle.android.views.dialogs;

import android.content.Context;
import android.view.View;

public class CustomScrollDialogCompact extends CustomScrollDialog {

  public CustomScrollDialogCompact(Context context,
      String toolbarTitle,
      String title) {
    super(context, toolbarTitle, title, null, null);
    mRequiredOptionalLayout.setVisibility(View.VISIBLE);
    mAlertBodyLayout.setPadding(0, 0, 0, 0);
    // The right padding is read with getTotalPaddingRight, which also counts compound drawable
    // space, and the bottom padding is set to 0.
    mAlertTitle.setPadding(mAlertTitle.getPaddingLeft(), mAlertTitle.getPaddingTop(),
        mAlertTitle.getTotalPaddingRight(), 0);
  }
}
