package com.appodeal.ads.network.state;

import android.net.Network;

import com.appodeal.ads.network.NetworkState;

/**
 * Takes the state of each network that ConnectivityCallback hears of.
 */
public interface NetworkStateManager {
    void updateNetworkState(Network network, NetworkState state);
}
