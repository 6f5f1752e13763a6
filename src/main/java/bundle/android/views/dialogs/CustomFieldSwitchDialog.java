/*
 * A full-screen, non-cancelable dialog that shows one custom field of a request draft as an on/off
 * switch, colored with the application theme. The constructor does all the work. It binds views,
 * tints the status bar, toolbar and switch from PublicStuffApplication, then fills the toolbar
 * title, field title, description, required or optional label and initial switch state from the
 * CustomField. switchComponent is public so callers can read the user's choice, since the dialog
 * itself writes nothing back to the field or the draft.
 */
package bundle.android.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.legacy.models.request_type.custom_field.CustomField;
import bundle.android.utils.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class CustomFieldSwitchDialog extends Dialog {
  private CustomField customField;
  private RequestDraftVO requestDraft;

  @BindView(R.id.custom_field_switch) public SwitchCompat switchComponent;
  @BindView(R.id.dialog_toolbar) Toolbar dialogToolbar;

  @BindView(R.id.custom_field_text_description) TextView descriptionText;
  @BindView(R.id.custom_field_text_title) TextView titleText;
  @BindView(R.id.custom_field_text_required) LinearLayout requiredText;
  @BindView(R.id.custom_field_text_optional) LinearLayout optionalText;

  public CustomFieldSwitchDialog(Context context, RequestDraftVO requestDraft,
      CustomField customField) {
    super(context, android.R.style.Theme_NoTitleBar);
    this.customField = customField;
    this.requestDraft = requestDraft;

    setContentView(R.layout.custom_field_toggleswitch);
    ButterKnife.bind(this);

    // The context must be an Activity whose application is a PublicStuffApplication; otherwise one
    // of these casts throws ClassCastException.
    PublicStuffApplication application =
        (PublicStuffApplication) ((Activity) context).getApplication();

    // set the status bar color
    Window window = getWindow();

    // setStatusBarColor, available from API level 21, takes effect only when system bar
    // backgrounds are drawn and the translucent status flag is cleared, so both flag changes come
    // first.
    window
        .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(application.getSecondaryColor());

    // set the toolbar background to the application color
    dialogToolbar.setBackgroundColor(Color.parseColor(application.getThemeColor()));

    dialogToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        dismiss();
      }
    });

    // apply the application theme color to the switch
    ViewUtils.applyThemeToViews(application, new SwitchCompat[] { switchComponent });

    // getRequestType() must not be null, or this line throws NullPointerException.
    String requestDraftTitle = requestDraft.getRequestType().getName();
    String customFieldTitle = this.customField.getName();
    String customFieldDescription = this.customField.getDescription();

    if (requestDraftTitle != null && !requestDraftTitle.isEmpty()) {
      dialogToolbar.setTitle(requestDraftTitle);
    }

    // A required value of 1 shows only the required label, and 0 shows only the optional one; any
    // other value hides both.
    requiredText.setVisibility(this.customField.getRequired() == 1 ? View.VISIBLE
        : View.GONE);
    optionalText.setVisibility(this.customField.getRequired() == 0 ? View.VISIBLE
        : View.GONE);

    if (customFieldTitle != null && !customFieldTitle.isEmpty()) {
      titleText.setText(customFieldTitle);
    } else {
      titleText.setVisibility(View.GONE);
    }

    if (customFieldDescription != null && !customFieldDescription.isEmpty()) {
      descriptionText.setVisibility(View.VISIBLE);
      descriptionText.setText(customFieldDescription);
    } else {
      descriptionText.setVisibility(View.GONE);
    }

    // Only the exact string "1" checks the switch, so "0", "true" or any other value leaves it
    // unchecked, and null keeps the layout's default state.
    if (this.customField.getValue() != null) {
      switchComponent.setChecked(this.customField.getValue().equals("1"));
    }

    // Touches outside the dialog don't close it, but the toolbar navigation icon dismisses it.
    setCancelable(false);
  }
}
