package bundle.android.network.mobileapi.models;

/**
 * Base of the mobile API models; the status travels in the Result around them.
 */
public abstract class AbstractModel {
}
