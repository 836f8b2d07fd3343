/*
 * Opens the licenses screen through its button on the main screen, with no Wi-Fi or gateway set
 * up, and checks that the text starts with the expected heading and names three libraries.
 */
package de.miritra.nightingale.ui.activities;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.domain.TestGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {

    @Test
    public void licensesOpenFromMainScreen() throws Exception {
        TestGateway gateway = new TestGateway();
        LicensesActivity licenses = gateway.open(R.id.open_licenses, LicensesActivity.class);
        String text = ((TextView) licenses.findViewById(R.id.content)).getText().toString();
        // The text is read before close(), so the assertions never touch a destroyed activity.
        gateway.close();

        assertTrue(text, text.startsWith("Nightingale ships these libraries:"));
        assertTrue(text, text.contains("Dagger") && text.contains("javax.inject") && text.contains("EventBus"));
    }
}
