// Stand-in for the support library's customtabs (not served): the receiver of a browser
// session's events; no browser service runs here, so none arrive.
package android.support.customtabs;

/**
 * Empty here. The library's class has callbacks such as onNavigationEvent for a subclass to
 * override.
 */
public class CustomTabsCallback {
}
