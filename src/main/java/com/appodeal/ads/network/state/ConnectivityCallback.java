/*
 * Forwards the system ConnectivityManager callbacks to NetworkStateManager. onAvailable reports
 * the given Network as Enabled and onLost reports it as Disabled, always after the base class
 * handler has run.
 */
package com.appodeal.ads.network.state;

import android.net.ConnectivityManager;
import android.net.Network;

import com.appodeal.ads.network.NetworkState;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStateManager manager;

    public ConnectivityCallback(NetworkStateManager networkStateManager) {
        this.manager = networkStateManager;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        // The Network object is passed along with the state, so the manager sees which connection
        // changed, not just that something did.
        this.manager.updateNetworkState(network, NetworkState.Enabled);
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        this.manager.updateNetworkState(network, NetworkState.Disabled);
    }
}
