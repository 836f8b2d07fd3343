/*
 * View that StartPresenter updates with the repository's current connection state.
 */
package de.miritra.nightingale.ui.views;

import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;

public interface MainView extends BaseView {

    void setConnectionState(ConnectionRepository.ConnectionState connectionState);

}
