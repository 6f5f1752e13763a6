package bundle.android.viewmodel;

import android.os.Bundle;

import bundle.android.model.vo.RequestDraftVO;

/**
 * What FragmentRequestDetailViewModel asks of the screen that shows a request draft.
 */
public interface FragmentRequestNewCaseImpl {

    void submitRequest(Bundle bundle);

    void redirectTo(Bundle bundle, Class<?> targetClass);

    void launchRegistrationActivity(RequestDraftVO requestDraftVO, Class<?> targetClass);

    /**
     * The draft is passed so the dialog knows which draft to delete.
     */
    void showDeleteConfirmationDialog(RequestDraftVO requestDraftVO);

    void showError(String message);

    /**
     * Takes a string resource id; the other overload takes text that is already resolved.
     */
    void showError(int messageResource);

    void quit();
}
