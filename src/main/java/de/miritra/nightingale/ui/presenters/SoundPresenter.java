/*
 * Connects the sound screen to the connection and data repositories. Slider, switch and button
 * input is forwarded to the connection, and events handled on the main thread push the held values
 * back into the view. The bus registration lasts from resume to pause, so before that, initialize
 * runs every handler once with a new event to fill the view. The saving flag is set when save is
 * sent and cleared by the SaveEvent that reports the outcome.
 */
package de.miritra.nightingale.ui.presenters;

import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.ui.views.SoundView;
import de.miritra.nightingale.util.Event;
import de.miritra.nightingale.util.Events;
import de.miritra.nightingale.util.StringUtils;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SoundPresenter extends BasePresenter<SoundView> {

    private ConnectionRepository connectionRepository;
    private DataRepository dataRepository;
    private LocalDataRepository localDataRepository;

    @Inject
    public SoundPresenter(ConnectionRepository connectionRepository, DataRepository dataRepository,
                          LocalDataRepository localDataRepository) {
        this.connectionRepository = connectionRepository;
        this.dataRepository = dataRepository;
        this.localDataRepository = localDataRepository;
    }

    @Override
    public void initialize() {
        super.initialize();

        onEventMainThread(new Events.DataProfileChangeEvent());
        onEventMainThread(new Events.DataLaunchChangeEvent());
        onEventMainThread(new Events.DataCharacteristicChangeEvent());
        onEventMainThread(new Events.DataVolumeChangeEvent());
        onEventMainThread(new Events.DataOnOffChangeEvent());
        onEventMainThread(new Events.DataChangeableChangeEvent());
        onEventMainThread(new Events.AliveEvent());
        // Taken from the connection rather than assumed false, so a save still running when this
        // screen opens keeps save disabled.
        view.setSaving(connectionRepository.isSaving());
    }

    @Override
    public void resume() {
        super.resume();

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
    public void setVolume(int volume) {
        // Each value goes only to the connection; the slider stays where the user left it until a
        // data event moves it.
        connectionRepository.setVolume(volume);
    }

    public void setCharacteristic(int characteristic) {
        connectionRepository.setCharacteristic(characteristic);
    }

    public void setLaunch(int launch) {
        connectionRepository.setLaunch(launch);
    }

    public void switchOnOff() {
        connectionRepository.setOnOff();
    }

    public void nextProfile() {
        connectionRepository.nextProfile();
    }

    public void save() {
        connectionRepository.save();
        // The connection is told first; the view then disables save and shows the saving label
        // until a SaveEvent arrives.
        view.setSaving(true);
    }

    /**
     * Results
     */
    @Event
    public void onEventMainThread(Events.DataProfileChangeEvent event) {
        // The name kept on the phone, or else the profile's number.
        String name = localDataRepository.getProfileName(dataRepository.getProfile());
        // For example, profile 3 with no saved name shows "3", and with the name "Hall" it shows
        // "Hall".
        view.setProfile(StringUtils.isNullOrEmpty(name) ? String.valueOf(dataRepository.getProfile()) : name);
    }

    @Event
    public void onEventMainThread(Events.DataLaunchChangeEvent event) {
        view.setLaunch(dataRepository.getLaunch());
    }

    @Event
    public void onEventMainThread(Events.DataCharacteristicChangeEvent event) {
        view.setCharacteristic(dataRepository.getCharacteristic());
    }

    @Event
    public void onEventMainThread(Events.DataVolumeChangeEvent event) {
        view.setVolume(dataRepository.getVolume());
    }

    @Event
    public void onEventMainThread(Events.DataOnOffChangeEvent event) {
        view.setOnOff(dataRepository.isOn());
    }

    @Event
    public void onEventMainThread(Events.DataChangeableChangeEvent event) {
        view.setChangeable(dataRepository.isChangeable());
    }

    @Event
    public void onEventMainThread(Events.LoggedInEvent event) {
        // Login and alive events both read isLoggedIn instead of trusting the event type, so the
        // enabled state always follows the connection's current answer.
        view.setEnabled(connectionRepository.isLoggedIn());
    }

    @Event
    public void onEventMainThread(Events.AliveEvent event) {
        view.setEnabled(connectionRepository.isLoggedIn());
    }

    @Event
    public void onEventMainThread(Events.SaveEvent event) {
        view.setSaving(false);
        // The flag clears either way; only a failed save adds the error toast.
        if (!event.isSaved) {
            view.showSaveError();
        }
    }
}
