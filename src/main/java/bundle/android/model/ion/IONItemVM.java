package bundle.android.model.ion;

// Model placing an interest at its order index inside a category
public class IONItemVM implements Comparable<IONItemVM> {

    private final IONInterestVM interest;
    private final double index;

    public IONItemVM(final IONInterestVM interest, final double index) {
        this.interest = interest;
        this.index = index;
    }

    public IONInterestVM getInterest() {
        return interest;
    }

    @Override
    public int compareTo(final IONItemVM other) {
        // Orders by index only. Collections.sort keeps ties in their original order.
        return Double.compare(index, other.index);
    }
}
