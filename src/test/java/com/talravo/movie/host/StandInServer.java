package com.talravo.movie.host;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the app's server stand-in (stubs/server) on a free port of this machine and points the
 * app's setting (system property movie.server.url) at it. One server with the shipped data serves
 * the whole test run; a test may start another on a data file of its own.
 */
public final class StandInServer {
    private static String url;

    private StandInServer() {
    }

    /** Points the app at the stand-in with the shipped data (stubs/server/data.json), started once. */
    public static synchronized String start() throws IOException, InterruptedException {
        if (url == null) {
            url = launch("stubs/server/data.json");
        }
        System.setProperty("movie.server.url", url);
        return url;
    }

    /** Points the app at a new stand-in serving the given data file. */
    public static synchronized String start(File data) throws IOException, InterruptedException {
        String other = launch(data.getPath());
        System.setProperty("movie.server.url", other);
        return other;
    }

    private static String launch(String data) throws IOException, InterruptedException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new File("target").mkdirs();
        final Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                "--data", data, "--log", "target/server.log")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/server.out")))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return "http://127.0.0.1:" + port;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("the server stand-in did not start; see target/server.out");
    }
}
