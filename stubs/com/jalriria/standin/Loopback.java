// Part of the stand-in servers (the game's and the rewards store's, not rebuilt): binds their JDK
// HTTP server on this machine.
package com.jalriria.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;

final class Loopback {

    private Loopback() {
    }

    /** A server on 127.0.0.1:port. A busy port is tried again for up to 20 s. */
    static HttpServer bind(int port, String name) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                System.out.println(name + " listening on 127.0.0.1:" + port);
                return server;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("port " + port + " stays busy", busy);
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
