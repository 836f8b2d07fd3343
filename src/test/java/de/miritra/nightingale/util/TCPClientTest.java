/*
 * Runs a TCPClient against a plain ServerSocket on a free loopback port: the client's run() loop
 * gets its own thread, the test accepts the connection, checks one line in each direction and then
 * that stopClient ends the loop. The latch makes sure connected() has fired, so out is set before
 * the first send; a send before that would be dropped silently.
 */
package de.miritra.nightingale.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCPClientTest {

    @Test
    public void linesGoBothWaysUntilStopped() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // The properties point the client at this server and stay set after the test.
            System.setProperty("gateway.host", "127.0.0.1");
            System.setProperty("gateway.port", String.valueOf(server.getLocalPort()));
            final CountDownLatch connected = new CountDownLatch(1);
            final BlockingQueue<String> received = new LinkedBlockingQueue<>();
            final TCPClient client = new TCPClient(new TCPClient.ConnectionListener() {
                @Override
                public void connected() {
                    connected.countDown();
                }

                @Override
                public void messageReceived(String message) {
                    received.add(message);
                }
            });
            Thread thread = new Thread(client::run);
            thread.start();

            try (Socket socket = server.accept()) {
                assertTrue(connected.await(5, TimeUnit.SECONDS));
                client.sendMessage("pw:secret");
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                assertEquals("pw:secret", in.readLine());
                new PrintWriter(socket.getOutputStream(), true).println("pw:ok");
                // poll with a timeout turns a missing line into null and a failed assertion
                // instead of a hang.
                assertEquals("pw:ok", received.poll(5, TimeUnit.SECONDS));

                // stopClient closes the socket, which unblocks readLine, so the thread ends well
                // within the five seconds join waits.
                client.stopClient();
                thread.join(5000);
                assertFalse(client.isRunning());
                assertFalse(thread.isAlive());
            }
        }
    }
}
