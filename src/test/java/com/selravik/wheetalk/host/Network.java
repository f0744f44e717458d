package com.selravik.wheetalk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The phone's network going away and coming back, which Robolectric never does: while it is off
 * the app sees no active network, and its HTTP connections (Volley's, the image loader's) are
 * refused, as a phone without signal refuses them; each change is sent, sticky, as the
 * CONNECTIVITY_ACTION broadcast a phone sends. The IM socket already open stays open.
 */
final class Network {
    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private static NetworkInfo up;

    private Network() {
    }

    static void turn(boolean on) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on == (manager.getActiveNetworkInfo() != null)) {
            return;
        }
        if (!on) {
            up = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? up : null);
        ProxySelector.setDefault(on ? DIRECT : nowhere());
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on);
        app.sendStickyBroadcast(change);
    }

    /** Sends every connection to a port of this machine that nothing listens on. */
    private static ProxySelector nowhere() throws IOException {
        InetSocketAddress closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = (InetSocketAddress) socket.getLocalSocketAddress();
        }
        List<Proxy> dead = Collections.singletonList(new Proxy(Proxy.Type.HTTP, closed));
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return dead;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }
}
