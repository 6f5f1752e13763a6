/*
 * Holds one custom field under its custom_field key; Serializable so a request type's field list
 * can be serialized with it.
 */
package bundle.android.network.legacy.models.request_type.custom_field;

import java.io.Serializable;

public class CustomFieldWrapper implements Serializable {
    public CustomField custom_field;
}
