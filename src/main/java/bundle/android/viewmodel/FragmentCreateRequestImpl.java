package bundle.android.viewmodel;

import bundle.android.model.vo.RequestDraftVO;

/**
 * Implemented by the screen that hosts the request type lists; it shows the details of the draft
 * once a type is chosen.
 */
public interface FragmentCreateRequestImpl {

    /**
     * The draft passed here is the one whose details the host then shows.
     */
    void goToConfirmation(RequestDraftVO requestDraft);
}
