package de.miritra.nightingale.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import de.miritra.nightingale.NightingaleApplication;
import de.miritra.nightingale.R;
import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.ui.presenters.StartPresenter;
import de.miritra.nightingale.ui.views.MainView;

import javax.inject.Inject;

public class MainActivity extends Activity implements MainView {

    @Inject
    StartPresenter presenter;

    private TextView connectionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        connectionState = (TextView) findViewById(R.id.connection_state);

        ((NightingaleApplication) getApplication()).inject(this);
        presenter.setView(this);
        presenter.loadState(savedInstanceState);
        presenter.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    public void setConnectionState(ConnectionRepository.ConnectionState state) {
        switch (state) {
            case CONNECTING:
                connectionState.setText(R.string.state_connecting);
                break;
            case CONNECTED:
                connectionState.setText(R.string.state_connected);
                break;
            case DISCONNECTED:
                connectionState.setText(R.string.state_disconnected);
                break;
        }
    }
}
