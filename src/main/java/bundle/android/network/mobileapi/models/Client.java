package bundle.android.network.mobileapi.models;

import org.parceler.Parcel;

/**
 * A city (client) the app can serve.
 */
@Parcel
public class Client extends AbstractModel {
    /**
     * Written and read by name in Client$$Parcelable; keep the names in step.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
