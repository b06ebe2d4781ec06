package com.cysara;

import stub.server.ShopServer;

/**
 * Starts the shop's server stand-in once per test JVM, on the port the build reserved (surefire
 * sets shop.port, and shop.server, the app's setting, to the same address), with the app's
 * replies handed to the main thread as on Android.
 */
public final class TestShop {
    private static ShopServer server;

    private TestShop() {
    }

    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = ShopServer.start(Integer.getInteger("shop.port"));
        }
        AppHost.repliesOnTheMainThread();
        return server;
    }
}
