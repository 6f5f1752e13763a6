/*
 * An interest category with its selection and expand state and an ordered list of IONItemVM
 * children. Categories sort by index through compareTo, and index stays 0.0 until setIndex is
 * called, because the constructor does not set it.
 */
package bundle.android.model.ion;

import java.util.ArrayList;
import java.util.List;

// Model representing an interest category and the interests under it
public class IONCategoryVM implements Comparable<IONCategoryVM> {

    private int id;
    private String title;
    private String description;
    private boolean isSelected;
    private boolean shouldExpand;
    private double index;
    private List<IONItemVM> children;

    public IONCategoryVM(final int id, final String title, final String description, final boolean isSelected,
                         final boolean shouldExpand) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.isSelected = isSelected;
        this.shouldExpand = shouldExpand;
        // Starts empty so callers can add to getChildren at once. setChildren replaces this list
        // with whatever it is given, null included.
        children = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(final boolean selected) {
        isSelected = selected;
    }

    public boolean shouldExpand() {
        return shouldExpand;
    }

    public void setShouldExpand(final boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setIndex(final double index) {
        this.index = index;
    }

    public List<IONItemVM> getChildren() {
        return children;
    }

    public void setChildren(final List<IONItemVM> children) {
        this.children = children;
    }

    @Override
    public int compareTo(final IONCategoryVM other) {
        // Double.compare gives a total order: for example, index 1.5 sorts before 2.0, and -0.0
        // sorts before 0.0.
        return Double.compare(index, other.index);
    }
}
