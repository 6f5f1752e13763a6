package bundle.android.network.legacy.models;

/**
 * A response that carries only its status.
 */
public class BasicResponse extends AbstractModel {
}
