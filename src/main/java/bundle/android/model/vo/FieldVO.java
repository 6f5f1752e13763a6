package bundle.android.model.vo;

import java.io.Serializable;

/*
 * One name/value setting of a home widget, e.g. {"name":"category_id","value":"12"}.
 */
public class FieldVO implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    /**
     * Always text, even for numbers like "12". Parse it where a number is needed.
     */
    public String getValue() {
        return value;
    }
}
