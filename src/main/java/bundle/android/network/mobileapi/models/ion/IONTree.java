package bundle.android.network.mobileapi.models.ion;

import java.util.List;

/**
 * Interests and categories, flat, with the relations that place them under one another.
 */
public class IONTree {
    /**
     * Flat and unordered; nesting and order come only from orderRelations, matched by id.
     */
    private List<IONInterest> interests;
    private List<IONOrderRelation> orderRelations;

    public List<IONInterest> getInterests() {
        return interests;
    }

    public List<IONOrderRelation> getOrderRelations() {
        return orderRelations;
    }
}
