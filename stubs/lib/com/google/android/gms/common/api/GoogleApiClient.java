// Stand-in for Google Play services common (not served): a client that is always able to
// connect; connect() calls onConnected back on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects without Play services: connect() posts onConnected(null) to the main looper for each
 * Builder callback, and disconnect() drops a pending post. Unlike the real Builder, addApi and
 * failure listeners are ignored, so build() never requires an API and a connection never fails.
 */
public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract Context getContext();

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            mConnectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new LocalClient(mContext, mConnectionCallbacks);
        }
    }

    private static final class LocalClient extends GoogleApiClient {

        private final Context mContext;
        private final List<ConnectionCallbacks> mConnectionCallbacks;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mConnecting;
        private boolean mConnected;

        private final Runnable mConnectedRunnable = new Runnable() {
            @Override
            public void run() {
                mConnecting = false;
                mConnected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(mConnectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        };

        LocalClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
            mContext = context;
            mConnectionCallbacks = new ArrayList<>(connectionCallbacks);
        }

        @Override
        public void connect() {
            if (mConnected || mConnecting) {
                return;
            }
            mConnecting = true;
            mHandler.post(mConnectedRunnable);
        }

        @Override
        public void disconnect() {
            mHandler.removeCallbacks(mConnectedRunnable);
            mConnecting = false;
            mConnected = false;
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public Context getContext() {
            return mContext;
        }
    }
}
