package bundle.android.network.legacy.services;

/**
 * Base of the legacy API services.
 */
public abstract class AbstractService {
}
