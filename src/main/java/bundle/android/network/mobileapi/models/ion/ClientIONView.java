package bundle.android.network.mobileapi.models.ion;

import bundle.android.network.mobileapi.models.AbstractModel;

/**
 * The interests a city offers, with the text shown above them.
 */
public class ClientIONView extends AbstractModel {
    private String description;
    /**
     * Null when the response has no interest tree; check before walking it.
     */
    private IONTree interestTree;

    public String getDescription() {
        return description;
    }

    public IONTree getInterestTree() {
        return interestTree;
    }
}
