/*
 * Stand-in for the ActiveSoundGateway, a device that is not here: a small TCP server on this
 * machine that keeps the gateway's state and answers the app's lines from it, one per line.
 * Every client that connects gets an alive line each second.
 *
 * Run on its own: java stubs/GatewayStub.java <port> <password>
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayStub {
    public volatile String password;
    public volatile int profile = 1, profileAmount = 3, profileChange = 0, startProfile = 1;
    public volatile int launch = 20, characteristic = 50, volume = 30;
    public volatile boolean on = true, changeable = true;
    public volatile String hardware = "ASG-1 stand-in", software = "stub 1.0";
    private final Map<String, String> parameters = new HashMap<>();

    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    public GatewayStub(int port, String password) throws IOException {
        this.password = password;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        GatewayStub stub = new GatewayStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("gateway stand-in on 127.0.0.1:" + stub.getPort());
        stub.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        new Thread(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();
                    synchronized (this) {
                        if (!running) {
                            socket.close();
                            break;
                        }
                        Client client = new Client(socket);
                        clients.add(client);
                        new Thread(client).start();
                    }
                } catch (IOException e) {
                    running = false;
                }
            }
        }).start();
        new Thread(() -> {
            while (running) {
                for (Client client : clients) {
                    client.send(alive());
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    public void stop() throws IOException {
        synchronized (this) {
            running = false;
        }
        server.close();
        dropClients();
    }

    /** Closes the open connections and goes on listening, as when the gateway loses its clients. */
    public void dropClients() throws IOException {
        for (Client client : clients) {
            client.socket.close();
        }
    }

    public int clientCount() {
        return clients.size();
    }

    public String alive() {
        return "alive:" + profile + "," + launch + "," + characteristic + "," + volume + ","
                + (on ? 1 : 0) + "," + (changeable ? 1 : 0);
    }

    private class Client implements Runnable {
        final Socket socket;
        final PrintWriter out;
        boolean loggedIn = false;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(socket.getOutputStream(), true);
        }

        synchronized void send(String line) {
            out.println(line);
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String answer = answer(line);
                    if (answer != null) {
                        send(answer);
                    }
                }
            } catch (IOException e) {
                // the connection is gone
            } finally {
                clients.remove(this);
            }
        }

        private String answer(String line) {
            int colon = line.indexOf(':');
            String command = colon < 0 ? "" : line.substring(0, colon);
            String value = line.substring(colon + 1);
            if (command.equals("pw")) {
                loggedIn = value.equals(password);
                if (!loggedIn) {
                    return "pw:nok";
                }
                send("pw:ok");
                send("hw:" + hardware);
                send("ap:" + profileAmount);
                send("pc:" + profileChange);
                send("sp:" + startProfile);
                return "fw:" + software;
            }
            if (command.equals("alive")) {
                return null;
            }
            if (!loggedIn) {
                return command.equals("chpw") ? "chpw:nok" : null;
            }
            synchronized (GatewayStub.this) {
                switch (command) {
                    case "chpw":
                        if (value.isEmpty()) {
                            return "chpw:nok";
                        }
                        password = value;
                        return "chpw:ok";
                    case "el":
                        launch = Integer.parseInt(value);
                        return null;
                    case "sc":
                        characteristic = Integer.parseInt(value);
                        return null;
                    case "vc":
                        volume = Integer.parseInt(value);
                        return null;
                    case "on":
                        on = value.equals("1");
                        return null;
                    case "pn":
                        profile = profile % profileAmount + 1;
                        return null;
                    case "save":
                        return "save:ok";
                    case "pc":
                        profileChange = Integer.parseInt(value);
                        return "pc:ok";
                    case "ap":
                        profileAmount = Integer.parseInt(value);
                        return "ap:ok:" + profileAmount;
                    case "sp":
                        startProfile = Integer.parseInt(value);
                        return "sp:ok";
                    default:
                        // a parameter line: "name=value" sets it, "name" reads it
                        String[] parts = line.split("=", 2);
                        if (parts.length == 2) {
                            parameters.put(parts[0], parts[1]);
                        }
                        send("ft:parameter " + parts[0] + " asked");
                        return "p:" + parts[0] + "=" + parameters.getOrDefault(parts[0], "");
                }
            }
        }
    }
}
