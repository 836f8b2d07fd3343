/*
 * Checks that MyLocalDataRepository, built on the preferences DomainModule provides, gives back a
 * saved password unchanged while the raw contents of the My_Secure_Pref file contain neither the
 * password nor the word password.
 */
package de.miritra.nightingale.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import de.miritra.nightingale.domain.repository.MyLocalDataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordStorageTest {

    @Test
    public void passwordReadsBackAndIsNotStoredPlain() {
        Context context = RuntimeEnvironment.getApplication();
        MyLocalDataRepository repository = new MyLocalDataRepository(new DomainModule().provideSecurePreferences(context));
        repository.savePassword("nightjar42");

        assertEquals("nightjar42", repository.getPassword());
        String stored = context.getSharedPreferences("My_Secure_Pref", Context.MODE_PRIVATE).getAll().toString();
        // Passing the stored map as the message shows what was actually written when the check
        // fails.
        assertFalse(stored, stored.contains("nightjar42") || stored.contains("password"));
    }
}
