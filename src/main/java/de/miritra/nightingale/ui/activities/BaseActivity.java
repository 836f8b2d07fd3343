/*
 * A subclass must call startPresenter after setContentView and binding its views, because
 * initialize may already push values into them. Injection in onCreate fills the subclass's @Inject
 * presenter field before the subclass's onCreate continues, so getPresenter returns it from then
 * on.
 */
package de.miritra.nightingale.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import de.miritra.nightingale.NightingaleApplication;
import de.miritra.nightingale.ui.presenters.BasePresenter;
import de.miritra.nightingale.ui.views.BaseView;

/**
 * Injects the activity and calls its presenter's lifecycle from the activity's own.
 */
public abstract class BaseActivity extends Activity implements BaseView {

    @SuppressWarnings("rawtypes")
    protected abstract BasePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NightingaleApplication) getApplication()).inject(this);
    }

    /**
     * Called by the subclass once its views are bound.
     */
    @SuppressWarnings("unchecked")
    protected void startPresenter(Bundle savedInstanceState) {
        // The view is set before loadState and initialize, so both can already call back into the
        // activity.
        getPresenter().setView(this);
        getPresenter().loadState(savedInstanceState);
        getPresenter().initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the presenter holds no view, so it must not be driven by this activity
        // again.
        getPresenter().destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getPresenter().saveState(outState);
    }
}
