package bundle.android.network.legacy.models;

/**
 * A city's settings. color is six or eight hex digits without '#'.
 */
public class CityView extends AbstractModel {
    public int client_id;
    public String name;
    public String app_name;
    public String state;
    public String color;
    public double latitude;
    public double longitude;
    public int geo_fence_id;
    public boolean allow_anonymous;
    public String about_text;
    public String website;
    public boolean is_ion_active;
    /**
     * Boxed, unlike the other flags, so a missing key stays null instead of becoming false.
     */
    public Boolean is_user_auth_enabled;
}
