package de.miritra.nightingale.domain.repository;

import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.util.SecurePreferences;

import javax.inject.Inject;

public class MyLocalDataRepository implements LocalDataRepository {
    private static final String PASSWORD = "password";

    private final SecurePreferences securePreferences;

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
}
