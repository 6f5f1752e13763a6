package bundle.android.model.vo;

import java.io.Serializable;

/*
 * Icon-font glyph of a home widget.
 */
public class WidgetLogo implements Serializable {

    private String unicode;

    /**
     * Null when no glyph is set, so check it before drawing.
     */
    public String getUnicode() {
        return unicode;
    }
}
