/*
 * Answer to a legacy login: the status block next to the returned api_key string.
 */
package bundle.android.network.legacy.models;

public class UserLoginResponse extends AbstractModel {
    public String api_key;
}
