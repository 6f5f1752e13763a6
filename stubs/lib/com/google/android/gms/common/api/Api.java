// Stand-in for Google Play services common (not served): names an API a GoogleApiClient is built
// with (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public interface ApiOptions {

        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }
}
