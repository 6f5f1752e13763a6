package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.Result;

/**
 * Outcome of one mobile API call, filled from its Result and posted on the EventBus.
 */
public abstract class ResultEvent<T> {
    private boolean successful;
    private T model;

    public boolean isSuccessful() {
        return successful;
    }

    public T getModel() {
        return model;
    }

    /**
     * A null result gives an unsuccessful event with a null model.
     */
    public void setResult(Result<T> result) {
        successful = result != null && result.isSuccessful();
        model = result != null ? result.getResponse() : null;
    }

    /**
     * model is left unchanged, so a reused event keeps the model from an earlier call.
     */
    public void setFailed() {
        successful = false;
    }
}
