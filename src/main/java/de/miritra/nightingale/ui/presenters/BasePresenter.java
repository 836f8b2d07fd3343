/*
 * Every hook does nothing except destroy, which drops the view. Subclasses override only the steps
 * they need.
 */
package de.miritra.nightingale.ui.presenters;

import android.os.Bundle;

import de.miritra.nightingale.ui.views.BaseView;

/**
 * Lifecycle shared by the presenters; the activity hands itself over as view.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    public void setView(V view) {
        this.view = view;
    }

    public void initialize() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        // Dropping the reference lets the finished activity be collected; any later call that
        // touches view throws NullPointerException.
        view = null;
    }

    public void saveState(Bundle outState) {
    }

    public void loadState(Bundle savedInstanceState) {
    }
}
