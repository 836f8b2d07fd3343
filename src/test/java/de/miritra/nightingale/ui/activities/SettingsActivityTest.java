/*
 * Drives the settings screen against a GatewayStub whose password is secret: logging in, changing
 * the gateway password, refusing empty input, saving the start profile and asking for a parameter.
 * start() stores a password, opens the screen from the main screen and waits for the first event
 * that password should cause. The helpers type into views and then poll until the screen shows a
 * given text, because the answers come back asynchronously over TCP.
 */
package de.miritra.nightingale.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.domain.TestGateway;
import de.miritra.nightingale.util.Events;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final TestGateway gateway = new TestGateway();
    private SettingsActivity settings;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private void start(String storedPassword, Class<?> firstEvent) throws Exception {
        gateway.onGatewayWifi().startStub("secret");
        gateway.localData().savePassword(storedPassword);
        settings = gateway.open(R.id.open_settings, SettingsActivity.class);
        assertTrue(gateway.waitForEvent(firstEvent));
    }

    private TextView view(int id) {
        return (TextView) settings.findViewById(id);
    }

    private boolean shows(int id, String text) throws Exception {
        return gateway.waitFor(() -> view(id).getText().toString().equals(text));
    }

    /**
     * Types the password, clicks send and polls the status label until it shows the given string
     * resource.
     */
    private void sendPassword(String password, int expectedStatus) throws Exception {
        view(R.id.password).setText(password);
        settings.findViewById(R.id.password_send).performClick();
        assertTrue(shows(R.id.password_status, settings.getString(expectedStatus)));
    }

    private void enter(int id, String text) {
        view(id).setText(text);
        // Fires the done action as the soft keyboard would after typing.
        view(id).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void passwordIsEnteredAndChanged() throws Exception {
        start("guess", Events.WrongPasswordEvent.class);
        // With a wrong stored password the start profile field stays disabled until a login
        // succeeds.
        assertFalse(view(R.id.start_profile).isEnabled());
        sendPassword("nope", R.string.password_wrong);

        ((CheckBox) settings.findViewById(R.id.password_change_mode)).setChecked(true);
        // Not logged in, the stub answers chpw with chpw:nok, so the change fails and its password
        // stays secret.
        sendPassword("new1", R.string.password_change_error);
        assertEquals("secret", gateway.stub.password);

        ((CheckBox) settings.findViewById(R.id.password_change_mode)).setChecked(false);
        // The right password logs in, which enables the field and stores the password locally.
        sendPassword("secret", R.string.password_correct);
        assertTrue(view(R.id.start_profile).isEnabled());
        assertEquals("secret", gateway.localData().getPassword());

        ((CheckBox) settings.findViewById(R.id.password_change_mode)).setChecked(true);
        // Once logged in, chpw replaces the stub's password; the app stores the new one too and
        // leaves change mode.
        sendPassword("new1", R.string.password_changed);
        assertEquals("new1", gateway.stub.password);
        assertEquals("new1", gateway.localData().getPassword());
        assertFalse(((CheckBox) settings.findViewById(R.id.password_change_mode)).isChecked());
    }

    @Test
    public void passwordChangeWithoutConnectionFails() throws Exception {
        // No Wi-Fi and no stub here, so the change has to fail without any connection.
        settings = gateway.open(R.id.open_settings, SettingsActivity.class);
        ((CheckBox) settings.findViewById(R.id.password_change_mode)).setChecked(true);
        sendPassword("new1", R.string.password_change_error);
    }

    @Test
    public void emptyPasswordAndProfileNameAreRefused() throws Exception {
        start("secret", Events.LoggedInEvent.class);
        sendPassword("", R.string.password_empty);

        enter(R.id.profile_name, "");
        // An empty profile name only sets an error on the field; a non-empty one is saved, and
        // since its preference key is not fixed here only the value is checked.
        assertNotNull(((EditText) view(R.id.profile_name)).getError());
        enter(R.id.profile_name, "Rock");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getAll().containsValue("Rock"));
    }

    @Test
    public void startProfileIsSavedAndConfirmed() throws Exception {
        start("secret", Events.LoggedInEvent.class);
        // The stub announces three profiles after login; clearing the events afterwards means the
        // wait below sees only events caused by the entry.
        assertTrue(shows(R.id.profile_amount, "3"));
        gateway.events.clear();

        enter(R.id.start_profile, "2");
        assertTrue(gateway.waitForEvent(Events.DataStartProfileChangeEvent.class));
        // The stub's startProfile proves the new value reached the gateway, not just the screen.
        assertEquals(2, gateway.stub.startProfile);
        assertTrue(shows(R.id.start_profile, "2"));
    }

    @Test
    public void parameterLineIsAnswered() throws Exception {
        start("secret", Events.LoggedInEvent.class);
        // The expected text is the stub's hardware string formatted into R.string.hardware.
        assertTrue(shows(R.id.hardware, settings.getString(R.string.hardware, gateway.stub.hardware)));

        enter(R.id.parameter_line, "gain=5");
        assertTrue(shows(R.id.parameter, settings.getString(R.string.parameter, "gain=5")));
        // The stub answers a parameter line with a free-text line and the parameter's value, and
        // both must appear on screen.
        assertTrue(shows(R.id.freetext, "parameter gain asked"));
    }
}
