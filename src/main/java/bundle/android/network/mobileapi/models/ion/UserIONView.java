/*
 * Holds a user's chosen ION interests, is parcelable through Parceler, and offers a helper that
 * flattens the interests into their ids.
 */
package bundle.android.network.mobileapi.models.ion;

import bundle.android.network.mobileapi.models.AbstractModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class UserIONView extends AbstractModel {
    private List<IONInterest> interests;

    public List<IONInterest> getInterests() {
        return interests;
    }

    public void setInterests(List<IONInterest> interests) {
        this.interests = interests;
    }

    public List<Integer> getInterestIds() {
        List<Integer> interestIds = new ArrayList<>();
        // Null and empty lists both yield a new empty list, never null. Otherwise ids keep list
        // order, so interests with ids 3 and 7 give [3, 7].
        if (interests == null || interests.isEmpty()) return interestIds;
        for (IONInterest interest : interests) {
            interestIds.add(interest.getId());
        }
        return interestIds;
    }
}
