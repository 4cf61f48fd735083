/*
 * Logs a failed Google API client connection as an error under the "Lizard" tag.
 */
package com.torneto.lizardinphone;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MainActivity activity;

    ConnectionFailedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only whether the result has a resolution is logged; no resolution is started here.
        Log.e("Lizard", "Wearable API connection failed: Has resolution? " + connectionResult.hasResolution());
    }
}
