package bundle.android.network.mobileapi.models;

/**
 * A response whose payload is not read.
 */
public class BasicResponse extends AbstractModel {
}
