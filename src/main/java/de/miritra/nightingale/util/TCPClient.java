/*
 * Runs one line-based TCP session: run() blocks on its calling thread, connecting, calling
 * connected() and then passing each incoming line to the listener, while sendMessage hands
 * outgoing lines to a single sender thread so callers never block on the socket. The volatile
 * fields are shared between these threads and stopClient. When run() ends it shuts the sender
 * down, so an instance serves only one connection; sends after that are refused and only logged.
 */
package de.miritra.nightingale.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One line based TCP connection to the gateway. The address is read from the system properties
 * gateway.host and gateway.port; without them the gateway's own address is used.
 */
public class TCPClient {
    private static final String DEFAULT_HOST = "192.168.4.1";
    private static final String DEFAULT_PORT = "8888";
    /**
     * In milliseconds; an address that never answers makes run() fail with a timeout after five
     * seconds instead of waiting indefinitely.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    public interface ConnectionListener {
        void connected();
        void messageReceived(String message);
    }

    private final ConnectionListener listener;
    // Lines are written here, never on the caller's thread.
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile boolean running = false;
    private volatile Socket socket;
    private volatile PrintWriter out;

    public TCPClient(ConnectionListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void sendMessage(final String message) {
        try {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    // A line queued before the connection exists, or after run() has cleared out,
                    // is dropped without notice.
                    if (out != null) {
                        out.println(message);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            DebugLog.e("connection closed, not sent: " + message);
        }
    }

    public void stopClient() {
        // Closing the socket unblocks readLine, which then throws, so run() leaves its loop and
        // goes to its cleanup.
        running = false;
        closeSocket();
    }

    /**
     * Connects and hands each received line to the listener until the connection closes.
     */
    public void run() {
        running = true;
        try {
            socket = new Socket();
            // The properties are read on every run, so a test can redirect a client just before
            // starting it.
            socket.connect(new InetSocketAddress(System.getProperty("gateway.host", DEFAULT_HOST),
                    Integer.parseInt(System.getProperty("gateway.port", DEFAULT_PORT))), CONNECT_TIMEOUT);
            out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            listener.connected();

            String line;
            while (running && (line = in.readLine()) != null) {
                listener.messageReceived(line);
            }
        } catch (IOException e) {
            DebugLog.e("TCP error: " + e.getMessage());
        } finally {
            // Runs after a clean close, an error or a stop alike; shutdown still lets already
            // queued sends run, and they then find out null and do nothing.
            running = false;
            out = null;
            closeSocket();
            sender.shutdown();
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            DebugLog.e("TCP close error: " + e.getMessage());
        }
    }
}
