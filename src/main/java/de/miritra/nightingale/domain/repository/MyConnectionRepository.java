/*
 * Talks to a device over a TCP link that is started only while the phone is on a Wi-Fi network
 * whose SSID contains ActiveSoundGateway. startConnection() launches AsyncConnection. On a pool
 * thread, AsyncConnection keeps opening a TCPClient while running is set and passes each received
 * line to onProgressUpdate(). There the line's prefix picks a handler that writes into
 * DataRepository and posts EventBus events. Outgoing commands are short prefixed strings sent
 * through the shared tcpClient. Launch, characteristic and volume changes go through
 * PublishingQueue, which merges fast repeated calls. The flags running, loggedIn, sendPassword and
 * saving are shared by the calling thread, the background loops and the message handler.
 */
package de.miritra.nightingale.domain.repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import de.miritra.nightingale.domain.repository.interfaces.ConnectionRepository;
import de.miritra.nightingale.domain.repository.interfaces.DataRepository;
import de.miritra.nightingale.domain.repository.interfaces.LocalDataRepository;
import de.miritra.nightingale.util.DebugLog;
import de.miritra.nightingale.util.Events;
import de.miritra.nightingale.util.StringUtils;
import de.miritra.nightingale.util.TCPClient;
import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class MyConnectionRepository implements ConnectionRepository {
    /**
     * Password waiting for a chpw reply. It is stored locally only when chpw:ok arrives.
     */
    private String changePassword;

    private ConnectionState connectionState;

    TCPClient tcpClient;
    /**
     * Clearing this ends both the AsyncConnection reconnect loop and any PublishingQueue loop.
     */
    boolean running = false;
    boolean loggedIn = false;
    /**
     * Set on each successful connect. It is cleared by a pw reply or by an empty stored password.
     * While it is set, every alive message triggers another sendPassword().
     */
    boolean sendPassword = false;
    boolean initializing = false;
    long initializingStart = -1;
    /**
     * While saving is set, savingStart holds the time of the last request. onProgressUpdate()
     * reports a failed save once more than 1000 ms pass without a confirmation.
     */
    boolean saving = false;
    long savingStart = -1;
    /**
     * Requested values are kept here until the device confirms with ok; -1 means nothing is
     * pending.
     */
    int savingProfileChange = -1,
            savingProfileAmount = -1,
            savingStartProfile = -1;

    /**
     * The queue last started by setLaunch, setCharacteristic or setVolume, reused while it is
     * still running.
     */
    private PublishingQueue publishingQueue = null;

    @Inject
    Context context;

    @Inject
    DataRepository dataRepository;

    @Inject
    LocalDataRepository localDataRepository;

    /**
     * Counts consecutive closed connections with no connected() callback in between. It is reset
     * on start and on each connect.
     */
    int reconnectCount = 0;

    @Inject
    public MyConnectionRepository() {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isUsingWifi() {
        // check if we are connected to ActiveSoundGateway via WiFi

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no Wi-Fi network type, hence the null check before
        // isConnected().
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // A substring match, so any SSID containing ActiveSoundGateway counts, with or without
            // the quotes Android puts around the name.
            if (wifiInfo.getSSID().contains("ActiveSoundGateway")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void stopConnection() {
        running = false;
        initializingStart = -1;
        initializing = false;
        if (tcpClient != null) {
            // running is cleared before the client stops, so the reconnect loop does not open a
            // new client after this one ends.
            tcpClient.stopClient();
        }
    }

    @Override
    public boolean startConnection() {
        // try to start a tcp connection
        // return true if started or already started
        // return false if could not connect to wlan

        if (isUsingWifi())  {
            // an AsyncConnection started before may not have made its tcpClient yet
            boolean started = running;
            // The old value was read into started first. If an earlier AsyncConnection still
            // loops, no second task starts. Either way the caller gets true before any link is
            // actually up.
            running = true;
            setConnectionState(ConnectionState.CONNECTING);
            // Gives a fresh start three attempts before the loop gives up.
            reconnectCount = 0;

            // wifi is available
            // check if tcpClient is available
            if (started || tcpClient != null && tcpClient.isRunning()) {
                return true;
            } else {
                // The empty string argument is never read by doInBackground().
                new AsyncConnection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                return true;
            }

        }

        // if connection was not started return false
        return false;
    }

    @Override
    public void sendPassword() {

        if (tcpClient != null && running) {
            // loggedIn stays false until the device answers pw:ok.
            loggedIn = false;
            String password = localDataRepository.getPassword();

            if (StringUtils.isNullOrEmpty(password)) {
                // Clearing the flag stops later alive messages from retrying. The sticky event
                // stays available to subscribers that register later.
                sendPassword = false;
                EventBus.getDefault().postSticky(new Events.PasswordEmptyEvent());
                return;
            }

            // Sends pw:<password>; the pw:ok or pw:nok reply is handled in onProgressUpdate().
            tcpClient.sendMessage("pw:" + localDataRepository.getPassword());

        }
    }

    @Override
    public void changePassword(String password) {

        changePassword = password;
        // Without a live connection the change fails at once with PasswordChangedEvent(false),
        // though the value is still kept in changePassword.
        if (tcpClient == null || !running) {
            EventBus.getDefault().post(new Events.PasswordChangedEvent(false));
            return;
        }
        tcpClient.sendMessage("chpw:" + password);
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    private void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
        // Sticky and without a payload: subscribers read the new state back through
        // getConnectionState().
        EventBus.getDefault().postSticky(new Events.ConnectionStateChangedEvent());
    }

    @Override
    public void setLaunch(int launch) {
        // First tries to merge the value into the running queue. A new queue starts when there is
        // no queue, when it has left RUNNING, or when its setter reports it finished. The new
        // queue carries only this value, with -1 for the others.
        if (publishingQueue == null || publishingQueue.getStatus() != AsyncTask.Status.RUNNING || !publishingQueue.setLaunch(launch)) {
            publishingQueue = new PublishingQueue(launch, -1, -1);
            publishingQueue.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void setCharacteristic(int characteristic) {
        // Same merge-or-start rule as setLaunch().
        if (publishingQueue == null || publishingQueue.getStatus() != AsyncTask.Status.RUNNING || !publishingQueue.setCharacteristic(characteristic)) {
            publishingQueue = new PublishingQueue(-1, characteristic, -1);
            publishingQueue.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void setVolume(int volume) {
        // Same merge-or-start rule as setLaunch().
        if (publishingQueue == null || publishingQueue.getStatus() != AsyncTask.Status.RUNNING || !publishingQueue.setVolume(volume)) {
            publishingQueue = new PublishingQueue(-1, -1, volume);
            publishingQueue.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void save() {
        // Marks a save as in flight. A save:ok reply clears it and posts SaveEvent(true);
        // otherwise the timeout check in onProgressUpdate() posts SaveEvent(false).
        saving = true;
        savingStart = System.currentTimeMillis();
        tcpClient.sendMessage("save:" + dataRepository.getProfile());
    }

    @Override
    public boolean isSaving() {
        return saving;
    }

    @Override
    public void setOnOff() {
        // Sends the opposite of the cached state: on:0 when the device is reported on, on:1 when
        // it is off.
        tcpClient.sendMessage("on:" + (dataRepository.isOn() ? "0" : "1"));
    }

    @Override
    public void nextProfile() {
        // Carries the current profile; replies starting with pn are dropped by the message
        // handler.
        tcpClient.sendMessage("pn:" + dataRepository.getProfile());
    }

    @Override
    public void setProfileChange(int profileChange) {
        // Opens a save in flight like save(). The requested value waits in savingProfileChange
        // until pc:ok arrives.
        saving = true;
        savingStart = System.currentTimeMillis();
        savingProfileChange = profileChange;

        tcpClient.sendMessage("pc:" + profileChange);
    }

    @Override
    public void setProfileAmount(int profileAmount) {
        saving = true;
        savingStart = System.currentTimeMillis();
        savingProfileAmount = profileAmount;

        tcpClient.sendMessage("ap:" + profileAmount);
    }

    @Override
    public void setStartProfile(int startProfile){
        saving = true;
        savingStart = System.currentTimeMillis();
        savingStartProfile = startProfile;

        tcpClient.sendMessage("sp:" + startProfile);
    }

    @Override
    public void sendParameter(String parameter) {

        // Sent exactly as given, with no prefix added.
        tcpClient.sendMessage(parameter);
    }

    private void handleAlive(String value) {
        // substring(6) skips the alive: prefix; an error payload only logs.
        if (value.substring(6).equals("error")) {
            DebugLog.e("wrong profile in app");
        } else {
            // Example: alive:2,1,0,7,1,0 gives profile 2, launch 1, characteristic 0, volume 7, on
            // true and changeable false, then replies alive:2.
            String[] values = value.substring(6).split(",");
            // A message with fewer than six fields is dropped. A non-numeric field throws
            // NumberFormatException, which onProgressUpdate() catches.
            if (values.length < 6) {
                DebugLog.e("malformed alive message");
                return;
            }
            int profile = Integer.parseInt(values[0]);
            int launch = Integer.parseInt(values[1]);
            int characteristic = Integer.parseInt(values[2]);
            int volume = Integer.parseInt(values[3]);
            dataRepository.setProfile(profile);
            dataRepository.setLaunch(launch);
            dataRepository.setCharacteristic(characteristic);
            dataRepository.setVolume(volume);
            dataRepository.setOn(values[4].equals("1"));
            dataRepository.setChangeable(values[5].equals("1"));
            // Echoes the profile just stored back to the device.
            tcpClient.sendMessage("alive:" + dataRepository.getProfile());

            EventBus.getDefault().post(new Events.AliveEvent());
        }
    }

    private void handleProfileChange(String value) {
        if (value.startsWith("ok")) {
            // An ok with no save pending is ignored. The value stored is the one that was
            // requested, not one taken from the reply.
            if (saving) {
                dataRepository.setProfileChange(savingProfileChange);
                savingProfileChange = -1;
                EventBus.getDefault().post(new Events.SaveEvent(true));
                saving = false;
            }
        } else {
            // A plain number is the device reporting its own value and is stored as is.
            dataRepository.setProfileChange(Integer.parseInt(value));
        }
    }

    private void handleProfileAmount(String value) {
        if (value.startsWith("ok")) {
            if (saving) {
                // Unlike pc and sp, the value comes from the reply: for ap:ok:5 the handler gets
                // ok:5, and substring(3) yields 5.
                dataRepository.setProfileAmount(Integer.parseInt(value.substring(3)));
                savingProfileAmount = -1;
                EventBus.getDefault().post(new Events.SaveEvent(true));
                saving = false;
            }
        } else {
            dataRepository.setProfileAmount(Integer.parseInt(value));
        }
    }

    private void handleStartProfile(String value){
        if (value.startsWith("ok")) {
            if (saving) {
                dataRepository.setStartProfile(savingStartProfile);
                savingStartProfile = -1;
                EventBus.getDefault().post(new Events.SaveEvent(true));
                saving = false;
            }
        } else {
            dataRepository.setStartProfile(Integer.parseInt(value));
        }
    }

    private void handleFreetext(String value) {
        // Receives the whole message, so substring(3) removes the ft: prefix.
        dataRepository.addFreetext(value.substring(3));
    }

    public class AsyncConnection extends AsyncTask<String, String, TCPClient> {
        @Override
        protected TCPClient doInBackground(String... message) {
            // One TCPClient per pass. When run() returns, the connection has ended, and the loop
            // tries again while running is set.
            while (running) {
                tcpClient = new TCPClient(new TCPClient.ConnectionListener() {
                    @Override
                    public void connected() {
                        DebugLog.e("CONNECTED");
                        reconnectCount = 0;
                        // A successful connect resets the failure count and asks for the password
                        // to be sent on the next alive message.
                        sendPassword = true;
                    }

                    @Override
                    public void messageReceived(String message) {
                        // publishProgress() passes the line to onProgressUpdate(), which runs on
                        // the UI thread.
                        publishProgress(message);
                    }
                });
                tcpClient.run();
                DebugLog.e("TCP connection closed. Trying to reconnect...");

                reconnectCount++;

                // give up after the third failed attempt
                if (reconnectCount > 2) {
                    // stopConnection() clears running, so the while loop ends after this pass.
                    // Example: three closes with no connect in between bring the count to 3.
                    stopConnection();
                    EventBus.getDefault().postSticky(new Events.ConnectionBrokenEvent());
                }
            }

            // Reached only once running is false, set either by stopConnection() or by the give-up
            // branch.
            setConnectionState(ConnectionState.DISCONNECTED);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // received new message

            if (values == null) {
                DebugLog.d("values == null");
                return;
            }

            if (values.length > 0 && values[0] != null) {
                DebugLog.e("MESSAGE: " + values[0]);

                try {
                    // Order matters: pc, pn and pw also start with p, so they must be tested
                    // before the generic p branch.
                    if (values[0].startsWith("alive")) {
                        // Any alive message counts as a working link, even before login.
                        setConnectionState(ConnectionState.CONNECTED);
                        handleAlive(values[0]);
                        if (sendPassword) {
                            sendPassword();
                        }
                    } else if (values[0].startsWith("pw:ok")) {
                        loggedIn = true;
                        setConnectionState(ConnectionState.CONNECTED);
                        EventBus.getDefault().post(new Events.LoggedInEvent());
                        sendPassword = false;
                    } else if (values[0].startsWith("pw:nok")) {
                        loggedIn = false;
                        EventBus.getDefault().post(new Events.WrongPasswordEvent());
                        sendPassword = false;
                    } else if (values[0].startsWith("chpw:ok")) {
                        localDataRepository.savePassword(changePassword);
                        EventBus.getDefault().post(new Events.PasswordChangedEvent(true));
                    } else if (values[0].startsWith("chpw:nok")) {
                        EventBus.getDefault().post(new Events.PasswordChangedEvent(false));
                    } else if (values[0].startsWith("pc")) {
                        // substring(3) strips the two-letter prefix and its separator, so pc:4
                        // passes 4.
                        handleProfileChange(values[0].substring(3));
                    } else if (values[0].startsWith("ap")) {
                        handleProfileAmount(values[0].substring(3));
                    } else if (values[0].startsWith("sp")) {
                        handleStartProfile(values[0].substring(3));
                    } else if (values[0].startsWith("ft")) {
                        handleFreetext(values[0]);
                    } else if (values[0].startsWith("hw")) {
                        dataRepository.setHardware(values[0].substring(3));
                    } else if (values[0].startsWith("fw")) {
                        // The generic p branch below keeps everything after the first two
                        // characters, so p:abc stores abc as the parameter.
                        dataRepository.setSoftware(values[0].substring(3));
                    } else if (values[0].startsWith("pn")) {
                        // "pn" messages are ignored
                    } else if (values[0].startsWith("p")) {
                        // parameter
                        dataRepository.setParameter(values[0].substring(2));
                    } else if (saving && values[0].startsWith("save:ok")) {
                        // save:ok is honoured only while a save is pending.
                        EventBus.getDefault().post(new Events.SaveEvent(true));
                        saving = false;
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    // A malformed line is logged and skipped, and the connection loop keeps going.
                    DebugLog.e("malformed message: " + values[0]);
                }
            }

            // Checked only when a line arrives, so a failed save is reported on the first message
            // that comes more than 1000 ms after the last request.
            if (saving && savingStart < System.currentTimeMillis() - 1000) {
                EventBus.getDefault().post(new Events.SaveEvent(false));
                saving = false;
            }
        }
    }

    public class PublishingQueue extends AsyncTask<Void, String, Void> {

        private int launch = -1;
        private int characteristic = -1;
        private int volume = -1;
        // set under the lock when the loop has ended: the setters then refuse the value
        private boolean finished = false;

        public PublishingQueue(int launch, int characteristic, int volume) {
            this.launch = launch;
            this.characteristic = characteristic;
            this.volume = volume;
        }

        /**
         * Stores the value even when finished. A false return tells the caller to start a new
         * queue that carries the value.
         */
        public synchronized boolean setLaunch(int launch) {
            this.launch = launch;
            return !finished;
        }

        public synchronized boolean setCharacteristic(int characteristic) {
            this.characteristic = characteristic;
            return !finished;
        }

        public synchronized boolean setVolume(int volume) {
            this.volume = volume;
            return !finished;
        }

        /**
         * Holds the monitor throughout except inside wait(100), so the setters can change pending
         * values only between sends. Each pass sends every value that is not -1 and resets it. The
         * loop ends after a pass that finds nothing new. Example: setVolume(5) then setVolume(6)
         * during one wait sends only vc:6.
         */
        @Override
        protected synchronized Void doInBackground(Void... voids) {

            try {
                boolean changeData = launch >= 0 || characteristic >= 0 || volume >= 0;

                // Also stops when the connection ends or the task is cancelled, dropping any
                // values still pending.
                while (running && !isCancelled() && changeData) {

                    if (launch >= 0) {
                        tcpClient.sendMessage("el:" + launch);
                        launch = -1;
                    }

                    if (characteristic >= 0) {
                        tcpClient.sendMessage("sc:" + characteristic);
                        characteristic = -1;
                    }

                    if (volume >= 0) {
                        tcpClient.sendMessage("vc:" + volume);
                        volume = -1;
                    }

                    // lets the setters in while waiting
                    wait(100);

                    changeData = launch >= 0 || characteristic >= 0 || volume >= 0;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Set before the monitor is released, so any setter that runs afterwards returns
            // false.
            finished = true;
            return null;
        }
    }
}
