package bundle.android.network.mobileapi.models;

public class Result<T> {
    private Status status;
    private T response;

    public Status getStatus() {
        return status;
    }

    public T getResponse() {
        return response;
    }

    /**
     * A missing status counts as failure rather than throwing.
     */
    public boolean isSuccessful() {
        return this.status != null && this.status.isSuccessful();
    }
}
