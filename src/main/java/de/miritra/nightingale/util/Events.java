/*
 * Event types for the greenrobot EventBus, grouped as static nested classes. Subscribers pick
 * events by parameter type, so most classes carry no data and only signal that something happened.
 * Receivers then read the new state elsewhere, as StartPresenter does with the
 * ConnectionRepository. Only PasswordChangedEvent and SaveEvent carry a result flag.
 */
package de.miritra.nightingale.util;

public class Events {

    @Event
    public static class AliveEvent {}

    @Event
    public static class ConnectionBrokenEvent {}


    @Event
    public static class PasswordEmptyEvent {}

    @Event
    public static class WrongPasswordEvent {}

    @Event
    public static class LoggedInEvent {}


    @Event
    public static class ConnectionStateChangedEvent {}


    @Event
    public static class PasswordChangedEvent {
        /**
         * True when the password change went through.
         */
        public boolean success;

        public PasswordChangedEvent(boolean success) {
            this.success = success;
        }
    }

    @Event
    public static class DataParameterReceivedEvent {}

    @Event
    public static class DataFreetextReceivedEvent {}

    @Event
    public static class DataProfileChangeEvent {}

    @Event
    public static class DataLaunchChangeEvent {}

    @Event
    public static class DataCharacteristicChangeEvent {}

    @Event
    public static class DataVolumeChangeEvent {}

    @Event
    public static class DataChangeableChangeEvent {}

    @Event
    public static class DataOnOffChangeEvent {}

    @Event
    public static class SaveEvent {
        /**
         * True when the save succeeded.
         */
        public boolean isSaved;

        public SaveEvent(boolean isSaved) {
            this.isSaved = isSaved;
        }
    }

    @Event
    public static class DataProfileChangeChangeEvent {}

    @Event
    public static class DataProfileAmountChangeEvent {}

    @Event
    public static class DataStartProfileChangeEvent {}

}
