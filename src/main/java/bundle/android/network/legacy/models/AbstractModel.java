package bundle.android.network.legacy.models;

/**
 * Base of every legacy response: the status block sits next to the payload fields.
 */
public abstract class AbstractModel {
    /**
     * Null when the JSON has no status object; subclasses add payload fields beside it.
     */
    public Status status;
}
