/*
 * Serializable widget description filled by Gson or by hand. JSON "name" lands in title and "id"
 * in widget_id, so getId and setId read and write widget_id. It holds two separate field lists:
 * mfields of FieldVO, reached through getFields and setFields, and fields of Field_Type, which has
 * no accessor and is read as a public field.
 */
package bundle.android.model.vo;

import bundle.android.model.vo.streaming.Field_Type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WidgetVO implements Serializable {

    @SerializedName("name")
    private String title;
    private String description;
    private String url;
    private int image;
    /**
     * Exposed through getIsActiveMobile and setIsActiveMobile; Gson fills it from the key
     * is_active_mobile.
     */
    private int is_active_mobile;
    private int client_id;
    private int widget_type_id;
    /**
     * Public and also wrapped by getLogo and setLogo; a separate value from widget_logo.
     */
    public String logo;
    private WidgetLogo widget_logo;
    public ArrayList<FieldVO> mfields;
    /**
     * Gson fills this from the JSON key "fields"; setFields and getFields touch mfields only,
     * never this list.
     */
    public ArrayList<Field_Type> fields;
    @SerializedName("id")
    private int widget_id;

    public String getLogo() {
        return logo;
    }

    public void setLogo(final String value) {
        logo = value;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(final int client_id) {
        this.client_id = client_id;
    }

    public WidgetVO() {

    }

    /**
     * Routes through the setters, so the id ends up in widget_id and comes back from getId.
     */
    public WidgetVO(final int image, final String title, final int id) {
        setImage(image);
        setTitle(title);
        setId(id);
    }

    public void setIsActiveMobile(final int is_active_mobile) {
        this.is_active_mobile = is_active_mobile;
    }

    public int getIsActiveMobile() {
        return is_active_mobile;
    }

    public int getImage() {
        return image;
    }

    public void setWidgetTypeId(final int widget_type_id) {
        this.widget_type_id = widget_type_id;
    }

    public int getWidgetTypeId() {
        return widget_type_id;
    }

    public void setImage(final int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getId() {
        return widget_id;
    }

    public void setId(final int id) {
        this.widget_id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFields(final ArrayList<FieldVO> mfields) {
        this.mfields = mfields;
    }

    public ArrayList<FieldVO> getFields() {
        return mfields;
    }

    public void setWidget_logo(final WidgetLogo widget_logo) {
        this.widget_logo = widget_logo;
    }

    public WidgetLogo getWidget_logo() {
        return widget_logo;
    }
}
