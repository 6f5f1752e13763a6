/*
 * Declares an abstract source of three int values, each read through its own getter.
 */
package bundle.android.utils.values;

public abstract class IntProvider {
	public abstract int getFirstValue();
	public abstract int getSecondValue();
	public abstract int getThirdValue();
}
