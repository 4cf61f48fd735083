/*
 * Sends a "/button_pressed" message with no payload to every wearable node connected through the
 * activity's API client.
 */
package com.torneto.lizardinphone;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

class NodeMessageSender implements Runnable {
    final MainActivity activity;

    NodeMessageSender(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * await() blocks, so run this off the UI thread.
     */
    @Override
    public void run() {
        // Blocks until the connected nodes are known, then notifies each of them
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(activity.apiClient).await();

        for (Node node : nodes.getNodes()) {
            // Each send is fired without waiting for its result; with zero nodes nothing is sent.
            Wearable.MessageApi.sendMessage(activity.apiClient, node.getId(), "/button_pressed", null);
        }
    }
}
