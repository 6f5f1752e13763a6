package bundle.android.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

/**
 * Dialog with an optional title, optional message and up to two buttons; empty or null text hides
 * the matching view rather than showing it blank.
 */
public class CustomAlertDialog extends Dialog {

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
    // Must run before setContentView, since window features cannot be requested once content is
    // set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.customalertdialog);
    // Binding has to follow setContentView so the bound ids exist in the dialog's view tree.
    ButterKnife.bind(this);

    applyContent(title, message, confirmText, cancelText);
  }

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
    // Applied on every show so the window fills the screen width (-1, match parent) and wraps its
    // content height (-2).
    getWindow().setLayout(-1, -2);
    super.show();
  }

  /**
   * Null and empty strings are treated alike for every argument. The padding check reads the
   * visibilities set just above, so the title and message steps must stay ahead of it.
   */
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

    // The spacer only separates title from message, so it shows only when both are present.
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

      // clear all constraints for this layout
      constraintSet.a.clear();

      // loop through the existing elements in the layout and add them to the layout constraints
      int elementCount = mAlertButtonsLayout.getChildCount();
      // Copies each child's current layout params, visibility and transforms into the set so that
      // applying it later keeps the other children where they are.
      for (int childIndex = 0; childIndex < elementCount; childIndex++) {
        View view = mAlertButtonsLayout.getChildAt(childIndex);
        ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int id = view.getId();
        if (!constraintSet.a.containsKey(id)) {
          constraintSet.a.put(id, new ConstraintSet.Constraint());
        }
        ConstraintSet.Constraint constraint = constraintSet.a.get(id);
        constraint.a(id, layoutParams);
        constraint.J = view.getVisibility();

        // The transform getters are guarded by SDK level; the Z translation and elevation need a
        // Lollipop or newer device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          constraint.U = view.getAlpha();
          constraint.X = view.getRotation();
          constraint.Y = view.getRotationX();
          constraint.Z = view.getRotationY();
          constraint.aa = view.getScaleX();
          constraint.ab = view.getScaleY();
          constraint.ac = view.getPivotX();
          constraint.ad = view.getPivotY();
          constraint.ae = view.getTranslationX();
          constraint.af = view.getTranslationY();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            constraint.ag = view.getTranslationZ();
            if (constraint.V) {
              constraint.W = view.getElevation();
            }
          }
        }
      }

      // reset the existing constraints of the confirm button
      if (constraintSet.a.containsKey(R.id.alertConfirm)) {
        ConstraintSet.Constraint constraint =
            constraintSet.a.get(R.id.alertConfirm);
        // Drops the confirm button's existing links before it is re-linked to the layout below.
        constraint.q = -1;
        constraint.r = -1;
        constraint.I = -1;
        constraint.P = -1;
      }

      // link the confirm button to the button layout itself
      int id = mAlertButtonsLayout.getId();
      // Creates an entry when the loop found no child with this id, so the re-link step still has
      // a constraint to edit.
      if (!constraintSet.a.containsKey(R.id.alertConfirm)) {
        constraintSet.a.put(R.id.alertConfirm, new ConstraintSet.Constraint());
      }
      ConstraintSet.Constraint constraint =
          constraintSet.a.get(R.id.alertConfirm);
      constraint.r = id;
      constraint.q = -1;
      constraint.I = 0;

      // apply the new constraints
      constraintSet.a(mAlertButtonsLayout);
    }

    // The confirm text only has to contain the delete label, not equal it, for the highlight
    // colour to apply.
    if (confirmText != null && !confirmText.isEmpty()) {
      if (confirmText.contains(getContext().getResources().getString(R.string.deleteButton))) {
        mAlertConfirm.setTextColor(getContext().getColor(R.color.ps_pink_on_dark));
      }
      mAlertConfirm.setText(confirmText);
    } else {
      mAlertConfirm.setVisibility(View.GONE);
    }

    // Hides the whole button bar when neither button is left, so no empty strip stays at the
    // bottom.
    if (mAlertCancel.getVisibility() == View.GONE && mAlertConfirm.getVisibility() == View.GONE) {
      mAlertButtonsLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The same listener serves both buttons; callers tell them apart by view id.
   */
  public final void setButtonListeners(View.OnClickListener listener) {
    mAlertCancel.setOnClickListener(listener);
    mAlertConfirm.setOnClickListener(listener);
  }
}
