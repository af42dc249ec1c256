package com.talravo.movie.host;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the app's server stand-in (stubs/server) on a free port of this machine and points the
 * app's setting (system property movie.server.url) at it. One server serves the whole test run.
 */
public final class StandInServer {
    private static String url;

    private StandInServer() {
    }

    public static synchronized String start() throws IOException, InterruptedException {
        if (url != null) {
            return url;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new File("target").mkdirs();
        final Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                "--log", "target/server.log")
                .redirectErrorStream(true).redirectOutput(new File("target/server.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                url = "http://127.0.0.1:" + port;
                System.setProperty("movie.server.url", url);
                return url;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("the server stand-in did not start; see target/server.out");
    }
}
