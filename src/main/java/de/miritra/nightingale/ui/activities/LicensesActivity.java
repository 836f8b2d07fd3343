/*
 * Shows the license text in one TextView. onCreate binds the view first and then calls
 * startPresenter, because LicensesPresenter reads the raw resource and calls renderContent during
 * initialize, which needs the content field to be set.
 */
package de.miritra.nightingale.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import de.miritra.nightingale.R;
import de.miritra.nightingale.ui.presenters.BasePresenter;
import de.miritra.nightingale.ui.presenters.LicensesPresenter;
import de.miritra.nightingale.ui.views.LicensesView;

import javax.inject.Inject;

public class LicensesActivity extends BaseActivity implements LicensesView {

    @Inject
    LicensesPresenter presenter;

    private TextView content;

    @Override
    protected BasePresenter<LicensesView> getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        content = findViewById(R.id.content);
        startPresenter(savedInstanceState);
    }

    @Override
    public void renderContent(String text) {
        content.setText(text);
    }
}
