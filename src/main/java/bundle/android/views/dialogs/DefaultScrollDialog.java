package bundle.android.views.dialogs;

import android.content.Context;

import com.wassabi.northmiamibeach.R;

/**
 * Scroll dialog with both buttons, labelled OK and Cancel.
 */
public class DefaultScrollDialog extends CustomScrollDialog {

  public DefaultScrollDialog(Context context,
      String toolbarTitle,
      String title) {
    // The OK and Cancel labels come from string resources, so they follow the app's locale.
    super(context, toolbarTitle, title, context.getString(R.string.OkButton),
        context.getString(R.string.cancel));
  }
}
