/*
 * Logs the Google API client's connection events under the "Lizard" tag and takes no other action.
 */
package com.torneto.lizardinphone;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

class ApiConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final MainActivity activity;

    ApiConnectionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionSuspended(int cause) { Log.e("Lizard", "Wearable API connection suspended. Cause: " + cause); }

    @Override
    public void onConnected(Bundle bundle) { Log.v("Lizard", "Wearable API connected"); }
}
