/*
 * A title-less dialog with a title, a message and up to two buttons, built from one layout bound
 * by ButterKnife before applyContent decides which parts show. A null or empty string hides its
 * view. The spacer between title and message shows only when both are visible. A missing cancel
 * text removes the cancel button and divider and pins confirm to the start of the button row, and
 * the whole row is hidden when neither button shows. Callers attach one click listener to both
 * buttons and tell them apart by view id.
 */
package bundle.android.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class CustomAlertDialog extends Dialog {

  /**
   * These fields are package-private so the binding class in this package can assign them.
   */
  @BindView(R.id.alertTitle) TextView mAlertTitle;
  @BindView(R.id.alertMessage) TextView mAlertMessage;
  @BindView(R.id.alertCancel) Button mAlertCancel;
  @BindView(R.id.alertConfirm) Button mAlertConfirm;
  @BindView(R.id.alertButtonVerticalDivider) View mVerticalDivier;
  @BindView(R.id.alertMessagePadding) View mMessagePadding;
  @BindView(R.id.alertButtonsLayout) ConstraintLayout mAlertButtonsLayout;

  public CustomAlertDialog(Context context,
      String title,
      String message,
      String confirmText,
      String cancelText) {
    super(context);
    // requestWindowFeature has to come before setContentView, because the framework throws once
    // content has been added.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.customalertdialog);
    ButterKnife.bind(this);

    applyContent(title, message, confirmText, cancelText);
  }

  /**
   * Works like the four-argument form with no title, so the title and the spacer stay hidden.
   */
  public CustomAlertDialog(Context context, String message, String confirmText,
      String cancelText) {
    super(context);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.customalertdialog);
    ButterKnife.bind(this);

    applyContent(null, message, confirmText, cancelText);
  }

  @Override
  public void show() {
    // Applied on every show so the window fills the screen width and wraps its content height.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    super.show();
  }

  private void applyContent(String title,
      String message,
      String confirmText,
      String cancelText) {

    if (title != null && !title.isEmpty()) {
      mAlertTitle.setVisibility(View.VISIBLE);
      mAlertTitle.setText(title);
    } else {
      mAlertTitle.setVisibility(View.GONE);
    }

    if (message != null && !message.isEmpty()) {
      mAlertMessage.setVisibility(View.VISIBLE);
      mAlertMessage.setText(message);
    } else {
      mAlertMessage.setVisibility(View.GONE);
    }

    // Reads the two visibility decisions made above, so this check must stay after them.
    if ((mAlertTitle.getVisibility() == View.VISIBLE) && (mAlertMessage.getVisibility()
        == View.VISIBLE)) {
      mMessagePadding.setVisibility(View.VISIBLE);
    } else {
      mMessagePadding.setVisibility(View.GONE);
    }

    if (cancelText != null && !cancelText.isEmpty()) {
      mAlertCancel.setText(cancelText);
    } else {
      // remove the vertical divider between the buttons
      mVerticalDivier.setVisibility(View.GONE);

      // remove the cancel button
      mAlertCancel.setVisibility(View.GONE);

      // re-link the layout constraints for the confirm button so that it is the only button
      // in this layout
      ConstraintSet constraintSet = new ConstraintSet();

      // copy the existing constraints of the elements in the layout
      constraintSet.clone(mAlertButtonsLayout);

      // reset the existing constraints of the confirm button
      constraintSet.clear(R.id.alertConfirm, ConstraintSet.START);

      // link the confirm button to the button layout itself
      constraintSet.connect(R.id.alertConfirm, ConstraintSet.START, mAlertButtonsLayout.getId(), ConstraintSet.START, 0);

      // apply the new constraints
      constraintSet.applyTo(mAlertButtonsLayout);
    }

    // Any confirm text that contains the localized delete string, such as a label that includes it
    // as a word, gets the ps_pink_on_dark text color. Context.getColor(int) requires API level 23.
    if (confirmText != null && !confirmText.isEmpty()) {
      if (confirmText.contains(getContext().getResources().getString(R.string.deleteButton))) {
        mAlertConfirm.setTextColor(getContext().getColor(R.color.ps_pink_on_dark));
      }
      mAlertConfirm.setText(confirmText);
    } else {
      mAlertConfirm.setVisibility(View.GONE);
    }

    // Reads the button visibilities settled above; when both buttons are gone, the empty row is
    // hidden as well.
    if (mAlertCancel.getVisibility() == View.GONE && mAlertConfirm.getVisibility() == View.GONE) {
      mAlertButtonsLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Both buttons get the same listener, so it has to switch on v.getId(), comparing it with
   * alertConfirm and alertCancel.
   */
  public final void setButtonListeners(View.OnClickListener listener) {
    mAlertCancel.setOnClickListener(listener);
    mAlertConfirm.setOnClickListener(listener);
  }
}
