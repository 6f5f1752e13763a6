package bundle.android.model.vo.streaming;

import bundle.android.model.vo.FieldVO;

import java.io.Serializable;

/*
 * Wrapper {"field":{...}} inside a widget's fields.
 */
public class Field_Type implements Serializable {

    /**
     * Unwrap this to reach the name/value pair. It may be null.
     */
    public FieldVO field;
}
