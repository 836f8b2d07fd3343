/*
 * Dagger module that gives the Context received at construction to every injection asking for one,
 * and pulls in DomainModule's bindings. NightingaleApplication builds it with itself, so that
 * Context is the application, which outlives the activities it is injected into.
 */
package de.miritra.nightingale.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import de.miritra.nightingale.domain.DomainModule;
import de.miritra.nightingale.ui.activities.LicensesActivity;
import de.miritra.nightingale.ui.activities.MainActivity;
import de.miritra.nightingale.ui.activities.SettingsActivity;
import de.miritra.nightingale.ui.activities.SoundActivity;

/**
 * Binds the application context for DomainModule and names the activities that get injected.
 */
@Module(
        includes = DomainModule.class,
        injects = {
                MainActivity.class,
                SettingsActivity.class,
                SoundActivity.class,
                LicensesActivity.class
        }
)
public final class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }
}
