/*
 * Forwards a button tap to the activity, reached through the stub listener that created this
 * handler.
 */
package com.torneto.lizardinphone;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final WatchStubListener listener;

    ButtonClickListener(WatchStubListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        listener.activity.sendButtonPress();
    }
}
