/*
 * Builds one Dagger object graph from AppModule when the process starts, and activities fill their
 * @Inject fields from it by calling inject.
 */
package de.miritra.nightingale;

import android.app.Application;

import dagger.ObjectGraph;

import de.miritra.nightingale.di.AppModule;

public class NightingaleApplication extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new AppModule(this));
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }
}
