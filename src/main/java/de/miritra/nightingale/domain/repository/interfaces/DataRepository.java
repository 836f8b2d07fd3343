/*
 * Holds the gateway's values as last received, and the presenters read them when an event reports
 * a change. Each value has a getter and a setter, except freetext, which is added to one entry at
 * a time and read back as a list.
 */
package de.miritra.nightingale.domain.repository.interfaces;

import java.util.ArrayList;

/**
 * The gateway's values as last received.
 */
public interface DataRepository {

    void reset();

    /**
     * This number is also the key under which LocalDataRepository keeps the profile's display
     * name.
     */
    int getProfile();
    void setProfile(int profile);
    int getLaunch();
    void setLaunch(int launch);
    int getCharacteristic();
    void setCharacteristic(int characteristic);
    int getVolume();
    void setVolume(int volume);
    boolean isOn();
    void setOn(boolean on);
    boolean isChangeable();
    void setChangeable(boolean changeable);

    void addFreetext(String freetext);
    /**
     * SettingsActivity shows this list one entry per line.
     */
    ArrayList<String> getFreetext();
    String getHardware();
    void setHardware(String hardware);
    String getSoftware();
    void setSoftware(String software);
    String getParameter();
    void setParameter(String parameter);

    /**
     * SettingsActivity shows a negative profile value as an empty field.
     */
    void setProfileChange(int profileChange);
    int getProfileChange();
    void setProfileAmount(int profileAmount);
    int getProfileAmount();
    void setStartProfile(int startProfile);
    int getStartProfile();
}
