/*
 * Sound screen contract: setters for each sound value, flags for enabled, changeable and saving,
 * and a save error.
 */
package de.miritra.nightingale.ui.views;

public interface SoundView extends BaseView {

    void setOnOff(boolean onOff);
    void setChangeable(boolean changeable);
    void setVolume(int volume);
    void setEnabled(boolean enabled);
    void setSaving(boolean saving);
    void setCharacteristic(int characteristic);
    void setLaunch(int launch);
    void setProfile(String profile);
    void showSaveError();

}
