/*
 * A title-less, non-cancelable dialog that shows a text title from the customprogressdialog
 * layout, and the title can be changed while it is shown.
 */
package bundle.android.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class CustomProgressDialog extends Dialog {

  @BindView(R.id.progressDialogTitle) TextView mProgressDialogTitle;

  public CustomProgressDialog(Context context, String title) {
    super(context);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.customprogressdialog);
    ButterKnife.bind(this);

    mProgressDialogTitle.setText(title);

    // Not cancelable, yet onBackPressed below dismisses it directly, so the back key still closes
    // it.
    setCancelable(false);
  }

  /**
   * An empty title leaves the current text unchanged, and a null title throws
   * NullPointerException.
   */
  public final void setProgressTitle(String title) {
    if (!title.isEmpty()) mProgressDialogTitle.setText(title);
  }

  @Override public void onBackPressed() {
    dismiss();
  }
}
