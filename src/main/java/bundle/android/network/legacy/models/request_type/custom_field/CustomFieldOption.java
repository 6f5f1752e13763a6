/*
 * Models one selectable option of a custom field and can be serialized and cloned. Equality and
 * the hash use only customFieldId, id and name, so options that differ just in order, description
 * or checked state are equal. Sorting uses order alone.
 */
package bundle.android.network.legacy.models.request_type.custom_field;

import java.io.Serializable;

public class CustomFieldOption implements Serializable, Cloneable, Comparable<CustomFieldOption> {
    private int customFieldId;
    private int id;
    private String name;
    private String description;
    /**
     * This field is boxed, so it stays null until it is set or deserialized. getOrder and
     * compareTo unbox it, so it must be set before either is called.
     */
    private Double order;
    private boolean checked;

    public int getCustomFieldId() {
        return customFieldId;
    }

    public void setCustomFieldId(int customFieldId) {
        this.customFieldId = customFieldId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOrder() {
        return order;
    }

    public void setOrder(double order) {
        this.order = order;
    }

    /**
     * Sorts in ascending order: with orders 2.0 and 1.5, the 1.5 option comes first. Equal orders
     * compare as 0 even when the options are not equal.
     */
    @Override
    public int compareTo(CustomFieldOption o) {
        return this.order.compareTo(o.getOrder());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomFieldOption that = (CustomFieldOption) o;

        if (customFieldId != that.customFieldId) return false;
        if (id != that.id) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same three fields that equals checks, with a
        // null name counting as 0, so equal options get equal hash codes.
        int result = customFieldId;
        result = 31 * result + id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    // Just Shallow... not using nested objs
    @Override
    public CustomFieldOption clone() {
        // co stays null only if super.clone throws, and the class's Cloneable declaration keeps
        // Object.clone from throwing.
        CustomFieldOption co = null;
        try {
            co = (CustomFieldOption) super.clone();
        } catch (CloneNotSupportedException ex) {

        }
        return co;
    }
}
