/*
 * Connects the settings screen to the three repositories. User input is checked and then forwarded
 * to the connection or stored on the phone, and results come back as EventBus events handled on
 * the main thread. The presenter is registered with the bus only between resume and pause, so
 * initialize fills the view directly from the held data, because it runs before the first resume.
 */
package de.miritra.nightingale.ui.presenters;

import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.ui.views.SettingsView;
import de.miritra.nightingale.util.Event;
import de.miritra.nightingale.util.Events;
import de.miritra.nightingale.util.StringUtils;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    private ConnectionRepository connectionRepository;
    private DataRepository dataRepository;
    private LocalDataRepository localDataRepository;
    /**
     * false means a typed password is saved and sent as a login; true means it is sent as the new
     * password.
     */
    private boolean changeMode = false;

    @Inject
    public SettingsPresenter(ConnectionRepository connectionRepository, DataRepository dataRepository,
                             LocalDataRepository localDataRepository) {
        this.connectionRepository = connectionRepository;
        this.dataRepository = dataRepository;
        this.localDataRepository = localDataRepository;
    }

    @Override
    public void initialize() {
        super.initialize();

        view.setPassword(localDataRepository.getPassword());
        view.setEnabled(connectionRepository.isLoggedIn());
        view.setProfileName(localDataRepository.getProfileName(dataRepository.getProfile()));
        showProfiles();
        // The handlers are called directly with new events, so the same code fills the view now
        // and on later updates.
        onEventMainThread(new Events.DataParameterReceivedEvent());
        onEventMainThread(new Events.DataFreetextReceivedEvent());
    }

    @Override
    public void resume() {
        super.resume();

        // The check avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void pause() {
        super.pause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * User input
     */
    public void sendPassword() {
        String password = view.getPassword();
        if (StringUtils.isNullOrEmpty(password)) {
            view.showPasswordError();
        } else if (changeMode) {
            // In change mode the new password goes straight to the connection and is not saved on
            // the phone here.
            connectionRepository.changePassword(password);
        } else {
            // The password is stored first. sendPassword takes no argument, so whatever it sends
            // cannot come from this call.
            localDataRepository.savePassword(password);
            connectionRepository.sendPassword();
        }
    }

    public void setChangeMode(boolean enabled) {
        changeMode = enabled;
        view.setChangeMode(enabled);
    }

    public void saveProfileName() {
        String name = view.getProfileName();
        if (StringUtils.isNullOrEmpty(name)) {
            view.showProfileNameError();
        } else {
            // Stored under the gateway's current profile number at the moment done is pressed.
            localDataRepository.saveProfileName(dataRepository.getProfile(), name);
            view.setProfileName(name);
        }
    }

    public void setProfileAmount(int profileAmount) {
        connectionRepository.setProfileAmount(profileAmount);
    }

    public void setProfileChange(int profileChange) {
        connectionRepository.setProfileChange(profileChange);
    }

    public void setStartProfile(int startProfile) {
        connectionRepository.setStartProfile(startProfile);
    }

    public void sendParameter(String parameter) {
        connectionRepository.sendParameter(parameter);
    }

    private void showProfiles() {
        // All three values come from what the gateway last reported, not from what the user typed.
        view.setProfileAmount(dataRepository.getProfileAmount());
        view.setProfileChange(dataRepository.getProfileChange());
        view.setStartProfile(dataRepository.getStartProfile());
    }

    /**
     * Results
     */
    @Event
    public void onEventMainThread(Events.PasswordEmptyEvent event) {
        view.showPasswordError();
    }

    @Event
    public void onEventMainThread(Events.WrongPasswordEvent event) {
        view.showPasswordWrong();
    }

    @Event
    public void onEventMainThread(Events.LoggedInEvent event) {
        // A successful login also unlocks the profile and parameter inputs.
        view.showPasswordCorrect();
        view.setEnabled(true);
    }

    @Event
    public void onEventMainThread(Events.PasswordChangedEvent event) {
        if (event.success) {
            view.showPasswordChanged();
            // Leaving change mode unticks the checkbox, so the next send logs in again.
            setChangeMode(false);
        } else {
            view.showPasswordChangeError();
        }
    }

    @Event
    public void onEventMainThread(Events.DataParameterReceivedEvent event) {
        // One DataParameterReceivedEvent refreshes hardware, software and parameter together.
        view.setHardware(dataRepository.getHardware());
        view.setSoftware(dataRepository.getSoftware());
        view.setParameter(dataRepository.getParameter());
    }

    @Event
    public void onEventMainThread(Events.DataFreetextReceivedEvent event) {
        view.setFreetext(dataRepository.getFreetext());
    }

    @Event
    public void onEventMainThread(Events.DataProfileAmountChangeEvent event) {
        // Each profile event refreshes only its own field, so text typed in the other fields is
        // not overwritten.
        view.setProfileAmount(dataRepository.getProfileAmount());
    }

    @Event
    public void onEventMainThread(Events.DataProfileChangeChangeEvent event) {
        view.setProfileChange(dataRepository.getProfileChange());
    }

    @Event
    public void onEventMainThread(Events.DataStartProfileChangeEvent event) {
        view.setStartProfile(dataRepository.getStartProfile());
    }

    /**
     * A refused or timed out save leaves the gateway's values: show them again.
     */
    @Event
    public void onEventMainThread(Events.SaveEvent event) {
        showProfiles();
    }
}
