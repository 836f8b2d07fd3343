/*
 * Sound screen with three sliders, an on/off switch, a next-profile button and a save button, all
 * forwarded to SoundPresenter. Values the gateway reports arrive through the setters and move the
 * controls without being sent back. Whether the controls are enabled depends on three flags that
 * the presenter sets separately, so each of those setters stores its flag and recomputes every
 * control.
 */
package de.miritra.nightingale.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import de.miritra.nightingale.R;
import de.miritra.nightingale.ui.presenters.BasePresenter;
import de.miritra.nightingale.ui.presenters.SoundPresenter;
import de.miritra.nightingale.ui.views.SoundView;
import de.miritra.nightingale.util.MySeekBar;

import java.util.function.IntConsumer;

import javax.inject.Inject;

public class SoundActivity extends BaseActivity implements SoundView {

    @Inject
    SoundPresenter presenter;

    private MySeekBar volume, characteristic, launch;
    private Switch onOff;
    private TextView profile;
    private Button next, save;
    /**
     * enabled follows the login, changeable follows the gateway's changeable flag, and saving
     * marks a save in progress; all three start false until the presenter's initialize sets them.
     */
    private boolean enabled, changeable, saving;

    @Override
    protected BasePresenter<SoundView> getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        volume = findViewById(R.id.volume);
        characteristic = findViewById(R.id.characteristic);
        launch = findViewById(R.id.launch);
        onOff = findViewById(R.id.on_off);
        profile = findViewById(R.id.profile);
        next = findViewById(R.id.next_profile);
        save = findViewById(R.id.save);

        onUserMove(volume, presenter::setVolume);
        onUserMove(characteristic, presenter::setCharacteristic);
        onUserMove(launch, presenter::setLaunch);
        // The click toggles the switch locally, but setOnOff later sets it to whatever the gateway
        // reports.
        onOff.setOnClickListener(v -> presenter.switchOnOff());
        next.setOnClickListener(v -> presenter.nextProfile());
        save.setOnClickListener(v -> presenter.save());
        startPresenter(savedInstanceState);
    }

    /**
     * Only the user's moves go to the gateway, not the values the gateway reports.
     */
    private void onUserMove(SeekBar bar, final IntConsumer setter) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from the setters arrive with fromUser false. During a drag,
                // every progress change is sent, not just the final one.
                if (fromUser) {
                    setter.accept(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void updateControls() {
        for (View control : new View[]{volume, characteristic, launch, onOff, next}) {
            // Every control needs both flags, e.g. logged in but not changeable leaves them all
            // disabled.
            control.setEnabled(enabled && changeable);
        }
        // Save also stays disabled while saving, so a second save cannot start before the first
        // one's SaveEvent arrives.
        save.setEnabled(enabled && changeable && !saving);
        save.setText(saving ? R.string.saving : R.string.save);
    }

    @Override
    public void setOnOff(boolean onOff) {
        this.onOff.setChecked(onOff);
    }

    @Override
    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
        updateControls();
    }

    @Override
    public void setVolume(int volume) {
        this.volume.setProgress(volume);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateControls();
    }

    @Override
    public void setSaving(boolean saving) {
        this.saving = saving;
        updateControls();
    }

    @Override
    public void setCharacteristic(int characteristic) {
        this.characteristic.setProgress(characteristic);
    }

    @Override
    public void setLaunch(int launch) {
        this.launch.setProgress(launch);
    }

    @Override
    public void setProfile(String profile) {
        this.profile.setText(getString(R.string.profile, profile));
    }

    @Override
    public void showSaveError() {
        Toast.makeText(this, R.string.save_error, Toast.LENGTH_SHORT).show();
    }
}
