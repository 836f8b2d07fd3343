/*
 * Start screen with buttons that open the sound, settings and license screens, and a label for the
 * gateway connection state. StartPresenter reaches the label through setConnectionState once
 * startPresenter has run, while the buttons start the other activities directly without going
 * through the presenter.
 */
package de.miritra.nightingale.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.ui.presenters.BasePresenter;
import de.miritra.nightingale.ui.presenters.StartPresenter;
import de.miritra.nightingale.ui.views.MainView;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements MainView {

    @Inject
    StartPresenter presenter;

    private TextView connectionState;

    @Override
    protected BasePresenter<MainView> getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Bound before startPresenter, whose initialize step is the first point where the
        // presenter can reach the view.
        connectionState = findViewById(R.id.connection_state);
        findViewById(R.id.open_sound).setOnClickListener(v -> startActivity(new Intent(this, SoundActivity.class)));
        findViewById(R.id.open_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.open_licenses).setOnClickListener(v -> startActivity(new Intent(this, LicensesActivity.class)));
        startPresenter(savedInstanceState);
    }

    @Override
    public void setConnectionState(ConnectionRepository.ConnectionState state) {
        // Each of the three states maps to its own string resource; a null state would throw
        // NullPointerException at the switch.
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
