/*
 * Reads the request description from the RequestView parceled in the arguments and shows it in the
 * body text, or hides the whole description block when no text is found. Views are bound in
 * onCreateView and filled in onViewCreated, so they exist before they are used.
 */
package bundle.android.views.activities.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bundle.android.network.legacy.models.request_view.RequestView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

/**
 * Shows the description of the request passed as "request_view"; the block is hidden when the
 * request has none.
 */
public class FragmentRequestDescription extends BaseFragment {

    @BindView(R.id.requestDescriptionLayout)
    ConstraintLayout layout;

    @BindView(R.id.requestDescriptionBody)
    TextView description;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request_description, container, false);
        // The Unbinder is kept in the inherited field.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The text stays null when the arguments, the RequestView or its request are missing.
        // TextUtils.isEmpty treats null and "" alike, so each of these cases hides the layout.
        String text = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("request_view")) {
            RequestView requestView = bundle.getParcelable("request_view");
            if (requestView != null && requestView.getRequest() != null) {
                text = requestView.getRequest().getDescription();
            }
        }

        if (TextUtils.isEmpty(text)) {
            layout.setVisibility(View.GONE);
        } else {
            description.setText(text);
        }
    }
}
