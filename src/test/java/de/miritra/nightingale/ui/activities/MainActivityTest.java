/*
 * Covers what the main screen does with the gateway connection: login with the right, wrong or no
 * stored password, reconnecting after drops, giving up when nothing listens, and staying idle off
 * the gateway Wi-Fi. Each test gets a fresh TestGateway through field initialisation and closes it
 * in tearDown, so stubs and event registrations never carry over between tests.
 */
package de.miritra.nightingale.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.domain.TestGateway;
import de.miritra.nightingale.util.Events;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final TestGateway gateway = new TestGateway();

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private TextView start() {
        return gateway.launch(MainActivity.class, null).findViewById(R.id.connection_state);
    }

    @Test
    public void rightPasswordConnectsAndLogsIn() throws Exception {
        gateway.onGatewayWifi().startStub("secret");
        gateway.localData().savePassword("secret");
        TextView state = start();

        assertTrue(gateway.waitForEvent(Events.LoggedInEvent.class));
        assertEquals(gateway.context.getString(R.string.state_connected), state.getText().toString());
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        gateway.onGatewayWifi().startStub("secret");
        gateway.localData().savePassword("guess");
        start();

        assertTrue(gateway.waitForEvent(Events.WrongPasswordEvent.class));
    }

    @Test
    public void missingPasswordIsReported() throws Exception {
        gateway.onGatewayWifi().startStub("secret");
        start();

        assertTrue(gateway.waitForEvent(Events.PasswordEmptyEvent.class));
    }

    @Test
    public void droppedConnectionsAreMadeAgainEachTime() throws Exception {
        gateway.onGatewayWifi().startStub("secret");
        gateway.localData().savePassword("secret");
        start();

        // Each drop closes the sockets while the stub keeps listening; the app logs in again every
        // time, so three drops give four LoggedInEvents and no ConnectionBrokenEvent.
        for (int drops = 0; drops < 3; drops++) {
            assertTrue(waitForLogins(drops + 1));
            gateway.stub.dropClients();
        }
        assertTrue(waitForLogins(4));
        assertFalse(gateway.events.contains(Events.ConnectionBrokenEvent.class));
    }

    private boolean waitForLogins(long logins) throws InterruptedException {
        // The count must match exactly, so the wait times out if more logins arrive than expected.
        return gateway.waitFor(() -> gateway.events.stream().filter(Events.LoggedInEvent.class::equals).count() == logins);
    }

    @Test
    public void noGatewayGivesUpAfterThreeTries() throws Exception {
        int port;
        // Binding port 0 and closing the socket again yields a port where nothing listens, so
        // every connect is refused.
        try (ServerSocket unused = new ServerSocket(0)) {
            port = unused.getLocalPort();
        }
        gateway.onGatewayWifi();
        TestGateway.pointAt(port);
        TextView state = start();

        assertTrue(gateway.waitForEvent(Events.ConnectionBrokenEvent.class));
        String disconnected = gateway.context.getString(R.string.state_disconnected);
        // Polled, because the label may change only after the event has been posted.
        assertTrue(gateway.waitFor(() -> state.getText().toString().equals(disconnected)));
    }

    @Test
    public void offTheGatewayWifiNoConnectionIsTried() throws Exception {
        gateway.startStub("secret");
        TextView state = start();

        // A plain sleep, because the test checks that nothing happens; the always-true waitFor
        // then idles the looper once so pending UI updates are applied.
        Thread.sleep(1500);
        gateway.waitFor(() -> true);
        assertEquals(0, gateway.stub.clientCount());
        assertEquals(gateway.context.getString(R.string.state_none), state.getText().toString());
    }
}
