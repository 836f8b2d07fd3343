/*
 * Supplies domain-layer objects to Dagger 1: the three repository interfaces are bound to their
 * concrete classes, and preferences are built from an injected Context. The module is marked
 * incomplete and library, so Context and the concrete repositories must be bound by other modules,
 * and providers nobody uses raise no error.
 */
package de.miritra.nightingale.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

import de.miritra.nightingale.domain.repository.MyConnectionRepository;
import de.miritra.nightingale.domain.repository.MyDataRepository;
import de.miritra.nightingale.domain.repository.MyLocalDataRepository;
import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.util.SecurePreferences;

import javax.inject.Singleton;

@Module(
        complete = false,
        library = true
)
public final class DomainModule {

    @Provides
    @Singleton
    ConnectionRepository provideConnectionRepository(MyConnectionRepository repository) {
        // Returns the injected instance unchanged; this only binds the interface to
        // MyConnectionRepository, and @Singleton makes every ConnectionRepository injection share
        // it.
        return repository;
    }

    @Provides
    @Singleton
    DataRepository provideDataRepository(MyDataRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    LocalDataRepository provideLocalDataRepository(MyLocalDataRepository repository) {
        return repository;
    }

    @Provides
    SecurePreferences provideSecurePreferences(Context context) {
        // Without @Singleton, each injection constructs a new SecurePreferences from the
        // preference-file name, key string and boolean flag given here.
        return new SecurePreferences(
                context,
                "My_Secure_Pref",
                "SECURE_PREFERENCES_KEY_PLACEHOLDER",
                true
        );
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(Context context) {
        // Default preferences of the context's package; the singleton keeps one reference for the
        // whole graph.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    @Singleton
    SharedPreferences.Editor provideSharedPreferencesEditor(SharedPreferences sharedPreferences) {
        // Built from the singleton preferences, so changes made through the shared Editor go to
        // the default preferences file.
        return sharedPreferences.edit();
    }
}
