/*
 * Generic envelope pairing a status with a typed payload; it counts as successful only when a
 * status is present and that status reports success.
 */
package bundle.android.network.mobileapi.models;

import bundle.android.network.legacy.models.Status;

public class Result<T> {
    private Status status;
    private T response;

    public Status getStatus() {
        return status;
    }

    public T getResponse() {
        return response;
    }

    public boolean isSuccessful() {
        return this.status != null && this.status.isSuccessful();
    }
}
