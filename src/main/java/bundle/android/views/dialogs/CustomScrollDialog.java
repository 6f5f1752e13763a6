/*
 * A full-screen, non-cancelable dialog with a themed toolbar, a title, a hidden description,
 * required or optional labels and an optional button row. The constructor binds views, colors the
 * status bar and toolbar from PublicStuffApplication, and hides each part whose text is missing.
 * The toolbar navigation icon simulates a cancel click, so the one listener set through
 * setButtonListeners handles both. Subclasses adjust the bound fields after calling this
 * constructor.
 */
package bundle.android.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class CustomScrollDialog extends Dialog {

  @BindView(R.id.alertTitle) TextView mAlertTitle;
  @BindView(R.id.alertCancel) Button mAlertCancel;
  @BindView(R.id.alertConfirm) Button mAlertConfirm;
  @BindView(R.id.dialog_toolbar) Toolbar dialogToolbar;
  @BindView(R.id.alertButtonsLayout) ConstraintLayout mButtonLayout;
  @BindView(R.id.alertDescription) TextView mDescription;
  @BindView(R.id.alert_group_required) LinearLayout mGroupRequired;
  @BindView(R.id.alert_group_optional) LinearLayout mGroupOptional;
  @BindView(R.id.alert_required_option_layout) LinearLayout mRequiredOptionalLayout;
  @BindView(R.id.alertBodyLayout) LinearLayout mAlertBodyLayout;

  public CustomScrollDialog(Context context,
      final String toolbarTitle,
      String title,
      String confirmText,
      String cancelText) {
    super(context, android.R.style.Theme_NoTitleBar);
    setContentView(R.layout.customscrolldialog);
    ButterKnife.bind(this);

    // The context must be an Activity whose application is a PublicStuffApplication, or these
    // casts throw ClassCastException.
    PublicStuffApplication application =
        (PublicStuffApplication) ((Activity) context).getApplication();

    // set the status bar color
    Window window = getWindow();

    window
        .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(application.getSecondaryColor());

    // set the toolbar background to the application color
    dialogToolbar.setBackgroundColor(Color.parseColor(application.getThemeColor()));

    // performClick runs the cancel button's listener even when that button is GONE, and it has no
    // effect until setButtonListeners has been called.
    dialogToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          View v) {
        mAlertCancel.performClick();
      }
    });

    dialogToolbar.setTitle(toolbarTitle);

    if (title != null && !title.isEmpty()) {
      mAlertTitle.setText(title);
    } else {
      mAlertTitle.setVisibility(View.GONE);
    }

    // the description is always empty, so the description view stays hidden
    String description = "";

    if (!description.isEmpty()) {
      mDescription.setVisibility(View.VISIBLE);
      mDescription.setText(description);
    } else {
      mDescription.setVisibility(View.GONE);
    }
    // Back presses and outside touches don't close the dialog, which leaves the toolbar's
    // simulated cancel click and the buttons.
    setCancelable(false);

    // A missing confirm text hides the whole row, including a cancel button that has text. For
    // example, a null confirm with cancel "Cancel" shows no buttons at all.
    if (cancelText != null && !cancelText.isEmpty()) {
      mAlertCancel.setText(cancelText);
    } else {
      mAlertCancel.setVisibility(View.GONE);
    }
    if (confirmText != null && !confirmText.isEmpty()) {
      mAlertConfirm.setText(confirmText);
    } else {
      mButtonLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Exactly one of the two groups is visible afterwards: true shows the required group and false
   * shows the optional one.
   */
  public final void setRequiredVisible(boolean visible) {

    mGroupRequired.setVisibility(visible ? View.VISIBLE : View.GONE);
    mGroupOptional.setVisibility(visible ? View.GONE : View.VISIBLE);
  }

  /**
   * The listener must switch on view id, and a tap on the toolbar navigation icon also arrives as
   * an alertCancel click.
   */
  public final void setButtonListeners(View.OnClickListener listener) {
    mAlertCancel.setOnClickListener(listener);
    mAlertConfirm.setOnClickListener(listener);
  }
}
