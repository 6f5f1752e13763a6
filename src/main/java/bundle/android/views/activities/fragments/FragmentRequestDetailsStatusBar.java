/*
 * Shows a request's progress through four stages, submitted, received, in progress and completed,
 * based on a status string from its arguments. onCreateView inflates the layout and binds a
 * ViewHolder. onViewCreated then sets the icon of each stage up to and including the current one
 * and tints only the current stage's label with the app's primary color. A status that is not one
 * of the four strings is shown as submitted.
 */
package bundle.android.views.activities.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.utils.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

/**
 * Show Status bar layout with 4 stages "received", "in progress", "completed", "submitted"
 */
public final class FragmentRequestDetailsStatusBar extends BaseFragment {

    /**
     * Set in onCreateView, which the framework calls before onViewCreated reads it.
     */
    private ViewHolder viewHolder;
    private String status;

    @Override
    public final View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
            .inflate(com.wassabi.northmiamibeach.R.layout.fragment_request_details_status_bar, container, false);

        // The ViewHolder binds the stage views by itself, so unbinder from BaseFragment is not set
        // in this fragment.
        viewHolder = new ViewHolder(rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // get status
            if (bundle.containsKey("STATUS_KEY")) {
                status = bundle.getString("STATUS_KEY");
                Log.d(logTag, "status = " + status);

                // The cast needs the application context to be a PublicStuffApplication, which
                // supplies the primary color.
                PublicStuffApplication application = (PublicStuffApplication) getActivity().getApplicationContext();

                // set status icons
                Drawable statusSubmittedDrawable = AppUtils.getStatusIcon(getActivity(), "submitted");
                // All four icons are fetched up front, even when a given status uses only some of
                // them.
                Drawable statusReceivedDrawable = AppUtils.getStatusIcon(getActivity(), "received");
                Drawable statusInProgressDrawable = AppUtils.getStatusIcon(getActivity(), "in progress");
                Drawable statusCompletedDrawable = AppUtils.getStatusIcon(getActivity(), "completed");

                // Matching is exact and case sensitive. For example, "in progress" sets the
                // submitted, received and in-progress icons and tints only the in-progress label,
                // while "In Progress" falls through to default.
                switch (status) {
                    case "submitted": {
                        setStatusIcon(viewHolder.mImgSubmitted, statusSubmittedDrawable);
                        viewHolder.mTextSubmitted.setTextColor(Color.parseColor(application.getPrimaryColor()));
                        break;
                    }
                    case "received": {
                        setStatusIcon(viewHolder.mImgSubmitted, statusSubmittedDrawable);
                        setStatusIcon(viewHolder.mImgReceived, statusReceivedDrawable);
                        viewHolder.mTextReceived.setTextColor(Color.parseColor(application.getPrimaryColor()));
                        break;
                    }
                    case "in progress": {
                        setStatusIcon(viewHolder.mImgSubmitted, statusSubmittedDrawable);
                        setStatusIcon(viewHolder.mImgReceived, statusReceivedDrawable);
                        setStatusIcon(viewHolder.mImgInProgress, statusInProgressDrawable);
                        viewHolder.mTextInProgress.setTextColor(Color.parseColor(application.getPrimaryColor()));
                        break;
                    }
                    case "completed": {
                        setStatusIcon(viewHolder.mImgSubmitted, statusSubmittedDrawable);
                        setStatusIcon(viewHolder.mImgReceived, statusReceivedDrawable);
                        setStatusIcon(viewHolder.mImgInProgress, statusInProgressDrawable);
                        setStatusIcon(viewHolder.mImgCompleted, statusCompletedDrawable);
                        viewHolder.mTextCompleted.setTextColor(Color.parseColor(application.getPrimaryColor()));
                        break;
                    }
                    // Unknown values get the same result as "submitted".
                    default: {
                        setStatusIcon(viewHolder.mImgSubmitted, statusSubmittedDrawable);
                        viewHolder.mTextSubmitted.setTextColor(Color.parseColor(application.getPrimaryColor()));
                        break;
                    }
                }
            }
        } else {
            Log.e(logTag, "bundle == null");
        }
    }

    /**
     * Set status icon with proper padding
     *
     * @param destinationView
     * @param sourceDrawable
     */
    private static void setStatusIcon(ImageView destinationView, Drawable sourceDrawable) {
        // Padding is cleared so the drawable fills the view; stages that are never set keep the
        // padding they have in the layout.
        destinationView.setPadding(0, 0, 0, 0);
        destinationView.setImageDrawable(sourceDrawable);
    }

    /**
     * Its fields are filled by FragmentRequestDetailsStatusBar$ViewHolder_ViewBinding when the
     * constructor binds.
     */
    static class ViewHolder {
        @BindView(R.id.imgSubmitted)
        ImageView mImgSubmitted;

        @BindView(R.id.imgReceived)
        ImageView mImgReceived;

        @BindView(R.id.imgInProgress)
        ImageView mImgInProgress;

        @BindView(R.id.imgCompleted)
        ImageView mImgCompleted;

        @BindView(R.id.textSubmitted)
        TextView mTextSubmitted;

        @BindView(R.id.textReceived)
        TextView mTextReceived;

        @BindView(R.id.textInProgress)
        TextView mTextInProgress;

        @BindView(R.id.textCompleted)
        TextView mTextCompleted;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
