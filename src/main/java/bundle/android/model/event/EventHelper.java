/*
 * Final class with no members, so it carries no state or behavior.
 */
package bundle.android.model.event;

public final class EventHelper {
}
