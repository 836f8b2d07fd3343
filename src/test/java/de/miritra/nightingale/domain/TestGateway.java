/*
 * Gives app tests one helper for the world around the app: it sets the Wi-Fi state through
 * Robolectric shadows, starts a GatewayStub on a free loopback port and points TCPClient at it
 * through system properties, launches activities and records the class of every EventBus event.
 * Set up Wi-Fi, stub and password before launching, so they are in place when the activity starts;
 * call close() last, which ends the activities, the stub and the bus registration.
 */
package de.miritra.nightingale.domain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import de.greenrobot.event.EventBus;
import de.miritra.nightingale.domain.repository.MyLocalDataRepository;
import de.miritra.nightingale.ui.activities.MainActivity;
import de.miritra.nightingale.util.Events;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.GatewayStub;

/**
 * The host's part for the app's tests: the gateway's Wi-Fi, the stand-in on 127.0.0.1, the stored
 * password, activities launched the way the system does, and the events the app posts.
 */
public class TestGateway {
    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds event classes, not the events; copy-on-write because events may be posted from other
     * threads while the test thread reads the list.
     */
    public final List<Object> events = new CopyOnWriteArrayList<>();
    public GatewayStub stub;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public TestGateway() {
        // Clears sticky events left by an earlier test, so each test starts from an empty bus
        // state.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    /**
     * The Object parameter makes EventBus deliver every posted event here; only the class is kept,
     * so tests match on types.
     */
    public void onEvent(Object event) {
        events.add(event.getClass());
    }

    public TestGateway onGatewayWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to ConnectivityManager and an SSID to WifiManager;
        // offTheGatewayWifiNoConnectionIsTried shows that without this the app makes no
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("ActiveSoundGateway");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        return this;
    }

    public TestGateway startStub(String password) throws IOException {
        // Port 0 lets the stub's ServerSocket pick a free port, read back with getPort(), so
        // repeated tests never collide on a port.
        stub = new GatewayStub(0, password);
        stub.start();
        pointAt(stub.getPort());
        return this;
    }

    public static void pointAt(int port) {
        // System properties are global to the JVM, so this redirects every TCPClient that runs
        // afterwards, including those of later tests.
        System.setProperty("gateway.host", "127.0.0.1");
        System.setProperty("gateway.port", String.valueOf(port));
    }

    public MyLocalDataRepository localData() {
        // Builds a fresh repository on each call in the same way PasswordStorageTest does, so a
        // test sees what the app stored.
        return new MyLocalDataRepository(new DomainModule().provideSecurePreferences(context));
    }

    public <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, as the system does on
        // launch; the controller is kept so close() can end the activity.
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the app's launcher activity and opens another screen with one of its buttons. */
    public <A extends Activity> A open(int buttonId, Class<A> activityClass) {
        Activity main = launch(MainActivity.class, null);
        // Under Robolectric the click only records the started intent; the second launch builds
        // the target activity from that intent, so it gets the extras the app set.
        main.findViewById(buttonId).performClick();
        return launch(activityClass, shadowOf(main).getNextStartedActivity());
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep come to roughly ten seconds plus idling time; the looper is
        // idled before each check so posted UI work has run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public boolean waitForEvent(Class<?> eventClass) throws InterruptedException {
        return waitFor(() -> events.contains(eventClass));
    }

    /** Ends the activities and the stand-in; the app gives up its connection after its tries. */
    public void close() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Each activity goes through pause, stop and destroy in the order the system uses.
            controller.pause().stop().destroy();
        }
        if (stub != null) {
            // Read before stop(), because stopping closes the client sockets and each client
            // thread then removes itself from the list.
            boolean connected = stub.clientCount() > 0;
            stub.stop();
            if (connected) {
                // Lets the app's connection attempts finish before the next test changes the
                // properties; the result is ignored, so a missing event costs ten seconds but
                // fails nothing.
                waitForEvent(Events.ConnectionBrokenEvent.class);
            }
        }
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
