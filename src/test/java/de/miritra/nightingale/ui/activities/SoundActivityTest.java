/*
 * Checks the sound screen's controls against a logged-in GatewayStub: moves sent to the gateway,
 * state coming back in the alive lines the stub sends each second, the save flow, and locking once
 * the gateway reports it cannot be changed. start() opens the screen from the main screen and
 * waits for the login before any test acts.
 */
package de.miritra.nightingale.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.domain.TestGateway;
import de.miritra.nightingale.util.Events;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {
    private final TestGateway gateway = new TestGateway();
    private SoundActivity sound;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private void start() throws Exception {
        gateway.onGatewayWifi().startStub("secret");
        gateway.localData().savePassword("secret");
        sound = gateway.open(R.id.open_sound, SoundActivity.class);
        assertTrue(gateway.waitForEvent(Events.LoggedInEvent.class));
    }

    @Test
    public void volumeMoveReachesGatewayAndComesBackInAlive() throws Exception {
        start();
        SeekBar volume = sound.findViewById(R.id.volume);
        // 30 is the stub's starting volume, which reaches the bar with the first alive line after
        // login.
        assertTrue(gateway.waitFor(() -> volume.getProgress() == 30 && volume.isEnabled()));

        // The listener is called directly with fromUser true, as a drag would; setProgress would
        // report a change not made by the user.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 70, true);
        assertTrue(gateway.waitFor(() -> gateway.stub.volume == 70));
        // The bar reaching 70 shows the value made the round trip back through a later alive line.
        assertTrue(gateway.waitFor(() -> volume.getProgress() == 70));
    }

    @Test
    public void onOffAndNextProfileChangeGateway() throws Exception {
        // Profile 2 gets a stored name before start, so after switching the label shows that name,
        // while profile 1 without a name shows its number.
        PreferenceManager.getDefaultSharedPreferences(gateway.context).edit().putString("profile_name_2", "Rock").commit();
        start();
        TextView profile = sound.findViewById(R.id.profile);
        assertTrue(gateway.waitFor(() -> profile.getText().toString().equals(sound.getString(R.string.profile, "1"))));

        sound.findViewById(R.id.on_off).performClick();
        assertTrue(gateway.waitFor(() -> !gateway.stub.on));
        sound.findViewById(R.id.next_profile).performClick();
        // The stub's pn step wraps modulo the profile amount, so from profile 1 with three
        // profiles it gives 2.
        assertTrue(gateway.waitFor(() -> gateway.stub.profile == 2));
        assertTrue(gateway.waitFor(() -> profile.getText().toString().equals(sound.getString(R.string.profile, "Rock"))));
    }

    @Test
    public void saveShowsSavingThenSaved() throws Exception {
        start();
        Button save = sound.findViewById(R.id.save);
        assertTrue(gateway.waitFor(save::isEnabled));

        save.performClick();
        // Checked right after the click, before the looper idles, so this is the immediate state;
        // after SaveEvent the label must return to save with no toast shown.
        assertEquals(sound.getString(R.string.saving), save.getText().toString());
        assertTrue(gateway.waitForEvent(Events.SaveEvent.class));
        assertTrue(gateway.waitFor(() -> save.getText().toString().equals(sound.getString(R.string.save))));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unchangeableGatewayLocksControls() throws Exception {
        start();
        SeekBar volume = sound.findViewById(R.id.volume);
        assertTrue(gateway.waitFor(volume::isEnabled));

        // changeable goes out in every alive line, so flipping it in the stub reaches the app
        // within about a second.
        gateway.stub.changeable = false;
        assertTrue(gateway.waitFor(() -> !volume.isEnabled()));
        assertFalse(sound.findViewById(R.id.save).isEnabled());
    }
}
