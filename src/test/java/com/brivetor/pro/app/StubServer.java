/*
 * A JUnit rule that runs the Python stub server for the lifetime of a test class. before starts it
 * on a port the system picks, reads the chosen port from its output and exposes it as host. after
 * stops the process and removes the update URL property that before set.
 */
package com.brivetor.pro.app;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the stub servers (stubs/server.py) on a free port of this machine for a test class,
 * points the app's update server setting at it, and stops it afterwards.
 */
public final class StubServer extends ExternalResource {
    private Process process;
    private final String data;
    /** host:port of the stub, as a server bundle is added. */
    public String host;

    public StubServer() {
        this("stubs/data.json");
    }

    /** A stub serving the catalogue of another data file. */
    public StubServer(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws IOException {
        process = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data", data).redirectErrorStream(true).start();
        // This blocks until the server prints; the second space-separated word of that first line
        // is taken as the port.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        host = "localhost:" + line.split(" ")[1];
        System.setProperty("iptv.update_url", "https://" + host + "/updates/");
    }

    @Override
    protected void after() {
        process.destroy();
        System.clearProperty("iptv.update_url");
    }
}
