// Stand-in for Google Play services common (not served): the connection result codes; here
// Play services are always available.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
