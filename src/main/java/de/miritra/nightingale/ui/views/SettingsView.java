/*
 * Settings screen contract: the presenter pushes in device info, profile values and password
 * feedback, and reads back what the user typed.
 */
package de.miritra.nightingale.ui.views;

import java.util.ArrayList;

public interface SettingsView extends BaseView {

    void setHardware(String text);
    void setSoftware(String text);
    void setParameter(String text);
    void setFreetext(ArrayList<String> freetext);
    void setProfileAmount(int amount);
    void setProfileChange(int profileChange);
    void setStartProfile(int startProfile);
    void setProfileName(String profileName);
    void setEnabled(boolean enabled);
    void setChangeMode(boolean enabled);
    void showPasswordChangeError();
    void showProfileNameError();

    void showPasswordError();
    void showPasswordWrong();
    void showPasswordCorrect();
    void showPasswordChanged();
    /**
     * setPassword fills the field; getPassword and getProfileName return what the user has
     * entered.
     */
    void setPassword(String password);
    String getPassword();
    String getProfileName();


}
