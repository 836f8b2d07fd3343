/*
 * Presenter for a MainView that keeps the view's connection state in line with the
 * ConnectionRepository. On initialize and on resume it subscribes to the default greenrobot
 * EventBus, then starts the connection and sends the password. On pause it unsubscribes, so state
 * events are handled only between resume and pause.
 */
package de.miritra.nightingale.ui.presenters;

import android.os.Bundle;

import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.ui.views.MainView;
import de.miritra.nightingale.util.Event;
import de.miritra.nightingale.util.Events;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class StartPresenter extends BasePresenter<MainView> {

    private ConnectionRepository connectionRepository;

    @Inject
    public StartPresenter(ConnectionRepository connectionRepository) {
        this.connectionRepository = connectionRepository;
    }

    @Override
    public void initialize() {
        super.initialize();

        // The guard is needed because EventBus rejects a second registration of the same
        // subscriber, and initialize and resume can both run before a pause. Sticky registration
        // also delivers the last posted ConnectionStateChangedEvent at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        connectionRepository.startConnection();
        connectionRepository.sendPassword();
    }

    @Override
    public void resume() {
        super.resume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        connectionRepository.startConnection();
        connectionRepository.sendPassword();
    }

    @Override
    public void pause() {
        super.pause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
    }

    @Override
    public void loadState(Bundle savedInstanceState) {
        super.loadState(savedInstanceState);
    }

    /**
     * Results
     */
    @Event
    public void onEventMainThread(Events.ConnectionStateChangedEvent event) {
        // view is null while no view is attached. The state is read from the repository because
        // the event carries no data.
        if (view != null) {
            view.setConnectionState(connectionRepository.getConnectionState());
        }
    }
}
