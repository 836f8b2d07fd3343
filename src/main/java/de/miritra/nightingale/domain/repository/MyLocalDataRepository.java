/*
 * Keeps the gateway password encrypted in SecurePreferences and the per-profile display names in
 * plain SharedPreferences. Dagger passes SecurePreferences to the constructor and sets both
 * preference fields after construction, so the profile-name methods work only once injection is
 * done; before that the fields are null.
 */
package de.miritra.nightingale.domain.repository;

import android.content.SharedPreferences;

import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.util.SecurePreferences;

import javax.inject.Inject;

public class MyLocalDataRepository implements LocalDataRepository {
    private static final String PASSWORD = "password";
    /**
     * Prefix for one key per profile, e.g. profile 3 is stored under profile_name_3.
     */
    private static final String PROFILE_NAME = "profile_name_";

    private final SecurePreferences securePreferences;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SharedPreferences.Editor editor;

    @Inject
    public MyLocalDataRepository(SecurePreferences securePreferences) {
        this.securePreferences = securePreferences;
    }

    @Override
    public String getPassword() {
        return securePreferences.getString(PASSWORD);
    }

    @Override
    public void savePassword(String password) {
        securePreferences.put(PASSWORD, password);
    }

    @Override
    public String getProfileName(int profile) {
        // A profile with no saved name yields the empty string rather than null.
        return sharedPreferences.getString(PROFILE_NAME + profile, "");
    }

    @Override
    public void saveProfileName(int profile, String name) {
        editor.putString(PROFILE_NAME + profile, name).commit();
    }
}
