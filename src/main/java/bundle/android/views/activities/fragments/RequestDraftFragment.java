/*
 * Hosts the creation of a request: the view inflates fragment_request_draft, and a
 * FragmentCreateRequestViewModel is built over it with this fragment as its callback. The view
 * model listens to the activity's back stack from onViewCreated until onDestroyView. The draft
 * comes from the "requestDraft" argument, or is a new RequestDraftVO. When the view model calls
 * goToConfirmation, the draft is pushed onto the back stack inside FragmentRequestDetail.
 */
package bundle.android.views.activities.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bundle.android.model.vo.RequestDraftVO;
import bundle.android.viewmodel.FragmentCreateRequestImpl;
import bundle.android.viewmodel.FragmentCreateRequestViewModel;

import com.wassabi.northmiamibeach.R;

/**
 * Host of a new request: the search bar over the request type lists, then the details of the
 * draft, all in fragment_container. A draft reopened with "key_load_from_draft" opens on its
 * details, with the type list behind them.
 */
public class RequestDraftFragment extends BaseFragment implements FragmentCreateRequestImpl {

    private FragmentCreateRequestViewModel viewModel;
    /**
     * Set only when the fragment opened on a saved draft that has a type and the load flag.
     * goToConfirmation compares against it by identity.
     */
    private RequestDraftVO loadedDraft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_draft, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        viewModel = new FragmentCreateRequestViewModel(getActivity(), view, this);
        // The listener is removed again in onDestroyView. Without that, the fragment manager would
        // keep the old view model after its view is gone, and a recreated view would add a second
        // one.
        fragmentManager.addOnBackStackChangedListener(viewModel);

        Bundle args = getArguments();
        // Missing arguments or a missing key both give null here, which falls back to an empty
        // draft on the next line.
        RequestDraftVO draft = args != null ? (RequestDraftVO) args.getSerializable("requestDraft") : null;
        viewModel.initView(draft != null ? draft : new RequestDraftVO(), fragmentManager);

        // args cannot be null inside this check, because a non-null draft could only come from it.
        if (draft != null && draft.getRequestType() != null
                && args.getBoolean("key_load_from_draft", false)) {
            loadedDraft = draft;
            // Hands the saved type on as if it had just been picked, so the screen opens past the
            // type list.
            viewModel.goToAddressSelection(draft.getRequestType());
        }
    }

    @Override
    public void onDestroyView() {
        // viewModel stays null if the view was destroyed before onViewCreated ran.
        if (viewModel != null) {
            getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(viewModel);
        }
        super.onDestroyView();
    }

    @Override
    public void goToConfirmation(RequestDraftVO requestDraft) {
        Bundle args = new Bundle();
        args.putSerializable("requestDraft", requestDraft);
        // The check is by reference, so only the very instance read from the arguments keeps the
        // flag. An equal but new RequestDraftVO is sent without it.
        if (requestDraft == loadedDraft) {
            args.putBoolean("key_load_from_draft", true);
        }

        FragmentRequestDetail requestDetail = new FragmentRequestDetail();
        requestDetail.setArguments(args);
        // On the back stack, so Back and the summary's "change type" return to the list.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, requestDetail, FragmentRequestDetail.class.getSimpleName())
                .addToBackStack(FragmentRequestDetail.class.getSimpleName())
                .commit();
    }
}
