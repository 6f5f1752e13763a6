/*
 * Builds a vertical layout that fills its parent, inflates the forgot-password layout into itself
 * and binds the email input, so getEmail can read what the user typed.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.widget.LinearLayout;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class ForgotPasswordView extends LinearLayout {
    @BindView(R.id.email)
    AccelaInputView mEmail;


    public ForgotPasswordView(final Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_forgot_password, this);
        // Binding must come after inflate, because the view with the email id only exists once the
        // layout has been added to this view.
        ButterKnife.bind(this);
    }

    public String getEmail() {
        return mEmail.getText().toString();
    }
}
