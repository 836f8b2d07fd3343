/*
 * Settings kept on the phone: the gateway password and a display name for each profile number.
 */
package de.miritra.nightingale.domain.repository.interfaces;

/**
 * Data kept on the phone.
 */
public interface LocalDataRepository {

    String getPassword();
    void savePassword(String password);
    String getProfileName(int profile);
    void saveProfileName(int profile, String name);
}
