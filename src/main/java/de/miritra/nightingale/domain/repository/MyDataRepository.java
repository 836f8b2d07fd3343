/*
 * Holds the last known state of the connected device in memory and announces changes over the
 * default EventBus. Numeric fields use -1, and the Boolean fields null, for not yet known. Each
 * setter posts a sticky event only when the value differs from the one held, so a repeated value
 * is silent and a late subscriber still gets the last change. Text fields and the freetext log
 * post a plain event on every update. No event carries a payload, so subscribers read the new
 * value back through the getters.
 */
package de.miritra.nightingale.domain.repository;

import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.util.Events;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

public class MyDataRepository implements DataRepository {
    private int profile = -1;
    /**
     * Boxed so that null marks not yet reported; the first setChangeable() therefore always posts,
     * even with false.
     */
    private Boolean changeable = null;
    private int launch = -1;
    private int characteristic = -1;
    private int volume = -1;
    private Boolean on = null;
    private int profileChange = -1;
    private int profileAmount = -1;
    private int startProfile = -1;
    /**
     * Log of received freetext lines, oldest first, capped at 50 by addFreetext().
     */
    private ArrayList<String> freetext = new ArrayList<>();
    private String hardware = "";
    private String software = "";
    private String parameter = "";

    @Inject
    public MyDataRepository(){}

    @Override
    public void reset() {
    }

    @Override
    public int getProfile() {
        return profile;
    }

    @Override
    public void setProfile(int profile) {
        // Example: with profile held at -1, setProfile(3) posts DataProfileChangeEvent; a second
        // setProfile(3) posts nothing.
        if (this.profile != profile) {
            this.profile = profile;
            EventBus.getDefault().postSticky(new Events.DataProfileChangeEvent());
        } else {
            this.profile = profile;
        }
    }

    @Override
    public int getLaunch() {
        return launch;
    }

    @Override
    public void setLaunch(int launch) {
        if (this.launch != launch) {
            this.launch = launch;
            EventBus.getDefault().postSticky(new Events.DataLaunchChangeEvent());
        } else {
            this.launch = launch;
        }
    }

    @Override
    public int getCharacteristic() {
        return characteristic;
    }

    @Override
    public void setCharacteristic(int characteristic) {
        if (this.characteristic != characteristic) {
            this.characteristic = characteristic;
            EventBus.getDefault().postSticky(new Events.DataCharacteristicChangeEvent());
        } else {
            this.characteristic = characteristic;
        }
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public void setVolume(int volume) {
        if (this.volume != volume) {
            this.volume = volume;
            EventBus.getDefault().postSticky(new Events.DataVolumeChangeEvent());
        } else {
            this.volume = volume;
        }
    }

    @Override
    public boolean isOn() {
        // Reads as false while no on/off state has arrived.
        return on != null ? on : false;
    }

    @Override
    public void setOn(boolean on) {
        // Posts when the state was unknown or flips; a repeated value is stored without an event.
        if (this.on != null && this.on.equals(on)) {
            this.on = on;
        } else {
            this.on = on;
            EventBus.getDefault().postSticky(new Events.DataOnOffChangeEvent());
        }
    }

    @Override
    public boolean isChangeable() {
        return changeable != null ? changeable : false;
    }

    @Override
    public void setChangeable(boolean changeable) {
        if (this.changeable != null && this.changeable.equals(changeable)) {
            this.changeable = changeable;
        } else {
            this.changeable = changeable;
            EventBus.getDefault().postSticky(new Events.DataChangeableChangeEvent());
        }
    }

    @Override
    public void addFreetext(String freetext) {
        this.freetext.add(freetext);

        // Drops entries from the front, so adding the 51st line removes the oldest and keeps 50.
        while (this.freetext.size() > 50) {
            this.freetext.remove(0);
        }

        EventBus.getDefault().post(new Events.DataFreetextReceivedEvent());
    }

    @Override
    public ArrayList<String> getFreetext() {
        // Returns the live list itself, so callers see later additions and removals.
        return freetext;
    }

    @Override
    public String getHardware() {
        return hardware;
    }

    @Override
    public void setHardware(String hardware) {
        this.hardware = hardware;
        // Hardware, software and parameter share one non-sticky event, posted even when the text
        // is unchanged.
        EventBus.getDefault().post(new Events.DataParameterReceivedEvent());
    }

    @Override
    public String getSoftware() {
        return software;
    }

    @Override
    public void setSoftware(String software) {
        this.software = software;
        EventBus.getDefault().post(new Events.DataParameterReceivedEvent());
    }

    @Override
    public String getParameter() {
        return parameter;
    }

    @Override
    public void setParameter(String parameter) {
        this.parameter = parameter;
        EventBus.getDefault().post(new Events.DataParameterReceivedEvent());
    }

    @Override
    public void setProfileChange(int profileChange){
        // Same change-only sticky posting as setProfile(). Since -1 is also the start value,
        // setting -1 first is silent.
        if (this.profileChange != profileChange) {
            this.profileChange = profileChange;
            EventBus.getDefault().postSticky(new Events.DataProfileChangeChangeEvent());
        } else {
            this.profileChange = profileChange;
        }
    }

    @Override
    public int getProfileChange() {
        return profileChange;
    }

    @Override
    public void setProfileAmount(int profileAmount){
        if (this.profileAmount != profileAmount) {
            this.profileAmount = profileAmount;
            EventBus.getDefault().postSticky(new Events.DataProfileAmountChangeEvent());
        } else {
            this.profileAmount = profileAmount;
        }
    }

    @Override
    public int getProfileAmount() {
        return profileAmount;
    }

    @Override
    public void setStartProfile(int startProfile){
        if (this.startProfile != startProfile) {
            this.startProfile = startProfile;
            EventBus.getDefault().postSticky(new Events.DataStartProfileChangeEvent());
        } else {
            this.startProfile = startProfile;
        }
    }

    @Override
    public int getStartProfile() {
        return startProfile;
    }
}
