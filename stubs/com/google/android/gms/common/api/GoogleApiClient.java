// Stand-in for the Google Play services client (com.google.android.gms): connecting signs a local
// player in at once, disconnecting signs them out. No server is asked.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
