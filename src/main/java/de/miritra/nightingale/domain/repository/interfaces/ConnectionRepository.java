/*
 * Contract for the link to the gateway: connecting, logging in or changing the password, and
 * sending sound and profile settings. Callers read its state through getConnectionState,
 * isLoggedIn and isSaving; the commands return nothing, so the presenters learn their outcome from
 * bus events.
 */
package de.miritra.nightingale.domain.repository.interfaces;

/**
 * TCP connection to the ActiveSoundGateway and the commands sent over it.
 */
public interface ConnectionRepository {

    enum ConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    void reset();
    boolean isUsingWifi();
    void stopConnection();
    boolean startConnection();
    void sendPassword();
    void changePassword(String password);
    boolean isLoggedIn();
    ConnectionState getConnectionState();

    void setLaunch(int launch);
    void setCharacteristic(int characteristic);
    void setVolume(int volume);
    void save();
    boolean isSaving();
    void setOnOff();
    void nextProfile();

    void setProfileChange(int profileChange);
    void setProfileAmount(int profileAmount);
    void setStartProfile(int startProfile);
    void sendParameter(String parameter);
}
