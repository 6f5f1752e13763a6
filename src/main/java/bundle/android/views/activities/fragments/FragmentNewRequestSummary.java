/*
 * Summary step of a new request, showing the draft's issue type and location in two identical
 * section rows. The rows are bound by running ButterKnife a second time on each section view into
 * its own SectionViewHolder. Taps on a section post a RedirectEvent carrying the stored draft, and
 * updateAddress lets the host push a changed draft back in to refresh the location text.
 */
package bundle.android.views.activities.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.internalobserver.RedirectEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestSummary extends BaseFragment {

    @BindView(R.id.issueTypeSection)
    View issueTypeSection;

    @BindView(R.id.issueLocationSection)
    View issueLocationSection;

    SectionViewHolder typeSection;
    SectionViewHolder locationSection;

    /**
     * Set in onViewCreated and replaced by updateAddress; it is the draft sent with each redirect.
     */
    private RequestDraftVO requestDraft;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_request_summary, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        typeSection = new SectionViewHolder();
        locationSection = new SectionViewHolder();

        // Both holders must be bound after the fragment binding, because issueTypeSection and
        // issueLocationSection are only set by it.
        ButterKnife.bind(typeSection, issueTypeSection);
        ButterKnife.bind(locationSection, issueLocationSection);

        typeSection.sectionLabel.setText(getString(R.string.issueType));
        typeSection.sectionSubBodyText.setVisibility(View.GONE);

        locationSection.sectionLabel.setText(getString(R.string.issueLocation));
        locationSection.sectionSubBodyText.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        // Without a draft argument the sections keep their default texts.
        if(bundle == null || !bundle.containsKey("requestDraft")) {
            Log.e(logTag, "bundle == null");
            return;
        }

        requestDraft = (RequestDraftVO) bundle.getSerializable("requestDraft");

        if(requestDraft == null || requestDraft.getRequestType() == null) {
            return;
        }

        if(requestDraft.getRequestType().getName() != null) {
            typeSection.sectionBodyText.setText(requestDraft.getRequestType().getName());
        }

        if(requestDraft.getAddress() != null) {
            locationSection.sectionBodyText.setText(requestDraft.getAddress());
        }

        // A request type with the address disabled hides the whole location row. Otherwise an
        // empty or null address shows R.string.optional; for example, an address of "" shows the
        // optional hint.
        if(requestDraft.getRequestType().isAddressDisabled()) {
            issueLocationSection.setVisibility(View.GONE);
        } else {
            if(requestDraft.getAddress() != null && !requestDraft.getAddress().isEmpty()) {
                locationSection.sectionBodyText.setText(requestDraft.getAddress());
            } else {
                locationSection.sectionBodyText.setText(R.string.optional);
            }
        }
    }

    /**
     * A draft without an address (the map's "Skip") shows the optional hint again.
     */
    public final void updateAddress(RequestDraftVO draft) {
        // Needs onCreateView to have run, since locationSection is created there, and draft must
        // be non-null.
        this.requestDraft = draft;
        if(draft.getAddress() != null && !draft.getAddress().isEmpty()) {
            this.locationSection.sectionBodyText.setText(draft.getAddress());
        } else {
            this.locationSection.sectionBodyText.setText(R.string.optional);
        }
    }

    @OnClick(R.id.issueLocationSection)
    public void onLocationClicked() {
        // The address redirect is posted only while the activity is present and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RedirectEvent(RedirectEvent.TYPE.REDIRECT_ADDRESS_ACTIVITY,
                    requestDraft));
        }
    }

    @OnClick(R.id.issueTypeSection)
    public void onRequestTypeChange() {
        // The posted draft is null if the arguments lacked one, because requestDraft is assigned
        // before the null check in onViewCreated.
        org.greenrobot.eventbus.EventBus.getDefault().post(new RedirectEvent(RedirectEvent.TYPE.REDIRECT_REQUEST_TYPE_CHANGED,
                requestDraft));
    }

    /**
     * Plain holder whose three fields are filled by its generated ViewBinding class.
     */
    static class SectionViewHolder {
        @BindView(R.id.sectionLabel)
        TextView sectionLabel;
        @BindView(R.id.sectionBodyText)
        TextView sectionBodyText;
        @BindView(R.id.sectionSubBodyText)
        TextView sectionSubBodyText;
    }
}
