/*
 * Tracks whether any network has internet capability and reports that to a listener. The
 * constructor registers a callback for internet-capable networks straight away. Each onAvailable
 * or onLost event rescans every network and passes the combined result to the listener.
 * isConnected gives a similar answer on demand, and shutdown unregisters the callback so no
 * further events arrive.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkConnectivityMonitor implements NetworkMonitor {
    public final ConnectivityManager connectivityManager;

    public final NetworkMonitor.NetworkStateListener listener;

    /**
     * Kept so that shutdown can unregister the same callback instance the constructor registered.
     */
    public final ConnectivityManager.NetworkCallback networkCallback;

    public NetworkConnectivityMonitor(ConnectivityManager connectivityManager, NetworkMonitor.NetworkStateListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
        // Both events go through onNetworkChanged, which recomputes the overall state across all
        // networks instead of reporting only the one network's change.
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                onNetworkChanged(NetworkConnectivityMonitor.this, network, true);
            }

            @Override
            public void onLost(Network network) {
                onNetworkChanged(NetworkConnectivityMonitor.this, network, false);
            }
        };
        // 12 is NetworkCapabilities.NET_CAPABILITY_INTERNET
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), this.networkCallback);
    }

    public static final void onNetworkChanged(NetworkConnectivityMonitor networkConnectivityMonitor, Network network, boolean bool) {
        networkConnectivityMonitor.updateState(network, bool);
    }

    public final void updateState(Network network, boolean bl) {
        Network[] networkArray = this.connectivityManager.getAllNetworks();
        int n = 0;
        int n2 = networkArray.length;
        boolean bl2 = false;
        while (n < n2) {
            Network network2 = networkArray[n];
            // The network named in the event uses the flag passed in, and every other network is
            // judged by its queried capabilities. For example, with A just lost and B having
            // internet, A gives false and B gives true, so true is reported.
            bl2 = Intrinsics.areEqual(network2, network) ? bl : this.hasInternetCapability(network2);
            if (!bl2) {
                ++n;
                continue;
            }
            bl2 = true;
            break;
        }
        // Called on every event, even when the result is unchanged; an empty network list reports
        // false.
        this.listener.onStateChanged(bl2);
    }

    public final boolean hasInternetCapability(Network network) {
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        // Null capabilities count as no internet.
        boolean bl = networkCapabilities != null && networkCapabilities.hasCapability(12);
        return bl;
    }

    @Override
    public boolean isConnected() {
        // Unlike updateState, this judges every network by its current capabilities; it returns
        // false for an empty list or when no network has internet.
        Network[] networkArray = this.connectivityManager.getAllNetworks();
        int n = 0;
        int n2 = networkArray.length;
        boolean bl = false;
        while (n < n2) {
            Network network = networkArray[n];
            if (this.hasInternetCapability(network)) {
                bl = true;
            }
            if (!bl) {
                ++n;
                continue;
            }
            bl = true;
            break;
        }
        return bl;
    }

    @Override
    public void shutdown() {
        // After this, no more onStateChanged calls come from network events.
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }
}
