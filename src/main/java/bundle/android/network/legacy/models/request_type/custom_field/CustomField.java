package bundle.android.network.legacy.models.request_type.custom_field;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One question of a request type. type is "display", "text", "checkbox", "singleselect" or
 * "multiselect"; required is 1 or 0. Fields are ordered by their order value.
 */
public class CustomField implements Serializable, Comparable<CustomField> {
    private int id;
    private String name;
    private String description;
    private String type;
    private int required;
    private String value;
    private double order;
    private List<OptionWrapper> options;
    private List<CustomFieldOption> optionsUnwrapped;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The options in order, built once; callers change this same list (checked states, extra
     * entries).
     */
    public List<CustomFieldOption> getOptionsUnwrapped() {
        // Built on first call only; later changes to options are not seen. The field is not
        // transient, so a serialized CustomField carries this list with the callers' changes.
        if (optionsUnwrapped == null) {
            optionsUnwrapped = new ArrayList<>();
            // No options key gives an empty list, never null.
            if (options != null) {
                for (OptionWrapper wrapper : options) {
                    // Null wrappers, or wrappers without an option, are dropped.
                    if (wrapper != null && wrapper.option != null) {
                        optionsUnwrapped.add(wrapper.option);
                    }
                }
            }
            // Sorted once, by CustomFieldOption's own ordering; entries callers add later stay
            // where they are put.
            Collections.sort(optionsUnwrapped);
        }
        return optionsUnwrapped;
    }

    @Override
    public int compareTo(CustomField o) {
        return Double.compare(order, o.order);
    }

    /**
     * Serializable because options is serialized with the field.
     */
    private static class OptionWrapper implements Serializable {
        CustomFieldOption option;
    }
}
