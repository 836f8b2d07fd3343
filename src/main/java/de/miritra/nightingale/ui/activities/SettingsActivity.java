/*
 * Settings screen for the gateway password, the profile settings, the current profile's name and a
 * free parameter line, with read-only hardware, software, parameter and freetext readouts.
 * onCreate binds every view, wires each listener or keyboard action to a SettingsPresenter method
 * and only then starts the presenter, which fills the fields through the setters below. Numbers
 * reach the presenter only when a field is not empty, and negative numbers coming back show as
 * blanks.
 */
package de.miritra.nightingale.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.ui.presenters.BasePresenter;
import de.miritra.nightingale.ui.presenters.SettingsPresenter;
import de.miritra.nightingale.ui.views.SettingsView;

import java.util.ArrayList;
import java.util.function.IntConsumer;

import javax.inject.Inject;

public class SettingsActivity extends BaseActivity implements SettingsView {

    @Inject
    SettingsPresenter presenter;

    private EditText password, profileAmount, profileChange, startProfile, profileName, parameterLine;
    private CheckBox changeMode;
    private TextView passwordStatus, hardware, software, parameter, freetext;

    @Override
    protected BasePresenter<SettingsView> getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        password = findViewById(R.id.password);
        changeMode = findViewById(R.id.password_change_mode);
        passwordStatus = findViewById(R.id.password_status);
        profileAmount = findViewById(R.id.profile_amount);
        profileChange = findViewById(R.id.profile_change);
        startProfile = findViewById(R.id.start_profile);
        profileName = findViewById(R.id.profile_name);
        parameterLine = findViewById(R.id.parameter_line);
        hardware = findViewById(R.id.hardware);
        software = findViewById(R.id.software);
        parameter = findViewById(R.id.parameter);
        freetext = findViewById(R.id.freetext);

        findViewById(R.id.password_send).setOnClickListener(v -> presenter.sendPassword());
        // setChecked in setChangeMode below also fires this listener. For example, after a
        // password change the presenter unticks the box, hears false once more and sets it again;
        // setChecked with an unchanged value does not fire, so the loop ends there.
        changeMode.setOnCheckedChangeListener((button, checked) -> presenter.setChangeMode(checked));
        onNumber(profileAmount, presenter::setProfileAmount);
        onNumber(profileChange, presenter::setProfileChange);
        onNumber(startProfile, presenter::setStartProfile);
        onDone(profileName, presenter::saveProfileName);
        // Unlike the number fields, an empty line is still passed on.
        onDone(parameterLine, () -> presenter.sendParameter(parameterLine.getText().toString()));
        startPresenter(savedInstanceState);
    }

    /**
     * The keyboard's done action on a field.
     */
    private void onDone(TextView field, Runnable action) {
        // Every editor action runs the callback, since actionId is not checked; returning true
        // consumes the action, so the keyboard's default handling does not follow.
        field.setOnEditorActionListener((view, actionId, event) -> {
            action.run();
            return true;
        });
    }

    private void onNumber(final EditText field, final IntConsumer setter) {
        onDone(field, () -> {
            // Empty text is skipped, so nothing is sent; otherwise the text goes through
            // Integer.parseInt, e.g. "12" sends 12 to the setter.
            if (field.length() > 0) {
                setter.accept(Integer.parseInt(field.getText().toString()));
            }
        });
    }

    private static String number(int value) {
        // For example, -1 shows a blank field and 4 shows "4".
        return value < 0 ? "" : String.valueOf(value);
    }

    @Override
    public void setHardware(String text) {
        hardware.setText(getString(R.string.hardware, text));
    }

    @Override
    public void setSoftware(String text) {
        software.setText(getString(R.string.software, text));
    }

    @Override
    public void setParameter(String text) {
        parameter.setText(getString(R.string.parameter, text));
    }

    @Override
    public void setFreetext(ArrayList<String> freetext) {
        // One entry per line, e.g. [a, b] shows a above b; an empty list clears the text.
        this.freetext.setText(TextUtils.join("\n", freetext));
    }

    @Override
    public void setProfileAmount(int amount) {
        profileAmount.setText(number(amount));
    }

    @Override
    public void setProfileChange(int profileChange) {
        this.profileChange.setText(number(profileChange));
    }

    @Override
    public void setStartProfile(int startProfile) {
        this.startProfile.setText(number(startProfile));
    }

    @Override
    public void setProfileName(String profileName) {
        this.profileName.setText(profileName);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the profile and parameter inputs follow the login; the password field and change
        // mode stay usable, so a login can still be sent.
        for (TextView field : new TextView[]{profileAmount, profileChange, startProfile, profileName, parameterLine}) {
            field.setEnabled(enabled);
        }
    }

    @Override
    public void setChangeMode(boolean enabled) {
        changeMode.setChecked(enabled);
        // The hint tells whether the typed password is the current one or a new one.
        password.setHint(enabled ? R.string.password_new : R.string.password);
    }

    @Override
    public void showPasswordChangeError() {
        passwordStatus.setText(R.string.password_change_error);
    }

    @Override
    public void showProfileNameError() {
        // The error marks the name field itself, not the shared password status line.
        profileName.setError(getString(R.string.profile_name_empty));
    }

    @Override
    public void showPasswordError() {
        passwordStatus.setText(R.string.password_empty);
    }

    @Override
    public void showPasswordWrong() {
        passwordStatus.setText(R.string.password_wrong);
    }

    @Override
    public void showPasswordCorrect() {
        passwordStatus.setText(R.string.password_correct);
    }

    @Override
    public void showPasswordChanged() {
        passwordStatus.setText(R.string.password_changed);
    }

    @Override
    public void setPassword(String password) {
        this.password.setText(password);
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    public String getProfileName() {
        return profileName.getText().toString();
    }
}
