/*
 * Selectable interest item shown as a chip, whose getText returns its title for the chip view. It
 * keeps an id, a title, selected and deactivated flags, and a list of parent categories.
 * isAParentSelected scans those parents to tell whether any of them is selected. Every constructor
 * starts parents as an empty list, so the scan needs no null check unless setParents is handed
 * null.
 */
package bundle.android.model.ion;

import com.plumillonforge.android.chipview.Chip;

import java.util.ArrayList;
import java.util.List;

// Model representing an IONInterestVM
public class IONInterestVM implements Chip {

    private int id;
    private String title;
    private List<IONCategoryVM> parents;
    private boolean isSelected;
    private boolean isDeactivated;

    public IONInterestVM() {
        parents = new ArrayList<>();
    }

    public IONInterestVM(final int id, final String title) {
        this.id = id;
        this.title = title;
        parents = new ArrayList<>();
    }

    public IONInterestVM(final int id, final String title, final boolean isSelected) {
        this.id = id;
        this.title = title;
        this.isSelected = isSelected;
        parents = new ArrayList<>();
    }

    /**
     * Stops at the first selected parent; an empty parents list yields false.
     */
    public boolean isAParentSelected() {
        boolean ret = false;
        for (IONCategoryVM category : parents) {
            if (category.isSelected()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public List<IONCategoryVM> getParents() {
        return parents;
    }

    /**
     * Stores the caller's list itself, so later changes to it show here; a null list makes
     * isAParentSelected throw.
     */
    public void setParents(final List<IONCategoryVM> parents) {
        this.parents = parents;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(final boolean selected) {
        isSelected = selected;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

    public void setDeactivated(final boolean deactivated) {
        isDeactivated = deactivated;
    }

    @Override
    public String getText() {
        return title;
    }
}
