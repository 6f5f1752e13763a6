/*
 * Holds one entry of the interest tree. Entries sit flat in IONTree's list, and the child and
 * parent ids of IONOrderRelation refer to getId to place them.
 */
package bundle.android.network.mobileapi.models.ion;

import java.io.Serializable;

/**
 * An interest, or a category of interests when isCategory().
 */
public class IONInterest implements Serializable {
    private int id;
    private String name;
    private String description;
    private boolean isCategory;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCategory() {
        return isCategory;
    }
}
