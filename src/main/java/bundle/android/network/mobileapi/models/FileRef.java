package bundle.android.network.mobileapi.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An uploaded file. Read by both the legacy and the mobile client, so the keys are named here.
 */
public class FileRef extends AbstractModel implements Serializable {
    /**
     * Explicit names keep these keys fixed under any naming policy; with the identity policy,
     * urlSmall would otherwise read "urlSmall".
     */
    @SerializedName("id")
    private int id;
    @SerializedName("url")
    private String url;
    @SerializedName("url_small")
    private String urlSmall;
    @SerializedName("url_large")
    private String urlLarge;
    @SerializedName("content_type")
    private String contentType;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlSmall() {
        return urlSmall;
    }

    public String getUrlLarge() {
        return urlLarge;
    }

    public String getContentType() {
        return contentType;
    }
}
