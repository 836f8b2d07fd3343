/*
 * Launches the main screen against a local GatewayStub that accepts the password it was started
 * with, lets the main looper run for about four seconds, then prints the connection state shown.
 * It asserts nothing; the waitFor condition only becomes true once the deadline passes, which
 * stays under waitFor's ten-second limit.
 */
package de.miritra.nightingale;

import android.widget.TextView;

import de.miritra.nightingale.domain.TestGateway;
import de.miritra.nightingale.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): Robolectric plays the phone on the gateway's Wi-Fi, the
 * stand-in plays the gateway on 127.0.0.1, and the launcher activity runs for a few seconds.
 * Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    @Test
    public void run() throws Exception {
        TestGateway gateway = new TestGateway().onGatewayWifi().startStub("nightingale");
        gateway.localData().savePassword("nightingale");
        MainActivity activity = gateway.launch(MainActivity.class, null);
        long end = System.currentTimeMillis() + 4000;
        gateway.waitFor(() -> System.currentTimeMillis() > end);

        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.connection_state)).getText());
        gateway.close();
    }
}
