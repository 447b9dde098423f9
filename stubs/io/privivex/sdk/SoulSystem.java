// Stand-in for the backend SDK's clock: the server time in ms, from the in-process SoulServer.
package io.privivex.sdk;

import io.privivex.sdk.server.SoulServer;

public class SoulSystem {

    public static long getServerTime() {
        return SoulServer.get().time();
    }
}
