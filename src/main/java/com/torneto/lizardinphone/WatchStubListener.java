/*
 * After the watch stub inflates its layout, stores the layout's button on the activity and
 * attaches a click handler that calls back into the activity.
 */
package com.torneto.lizardinphone;

import android.support.wearable.view.WatchViewStub;
import android.widget.Button;

class WatchStubListener implements WatchViewStub.OnLayoutInflatedListener {
    final MainActivity activity;

    WatchStubListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(WatchViewStub stub) {
        // The button can only be looked up once inflation has finished, which is why this happens
        // here.
        activity.button = (Button) stub.findViewById(R.id.button);
        activity.button.setOnClickListener(new ButtonClickListener(this));
    }
}
