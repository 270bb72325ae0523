// Stand-in for a device in its hotspot (AP) mode: the UDP service that takes the home Wi-Fi's credentials from the app
// (set_wifi_info) and answers its status (get_device_info), as the app's viewmodel/WifiProvisioner.kt speaks to it.
// Loopback only. Once it holds credentials it connects to the backend stand-in and reports there whether that counts it online.
// Run: java stubs/device/Device.java [--port N] [--id ID] [--backend URL]
//      (port default 7070; id: 12 hex digits, default random; backend default http://127.0.0.1:$RALLATO_BACKEND_PORT/)
// Stdout: "listening on 127.0.0.1:<port> as <id>" once, then "wifi <essid>" for each set_wifi_info and "online <id> <true|false>".
// The app reaches it through the settings RALLATO_DEVICE_AP_HOST, RALLATO_DEVICE_AP_PORT and RALLATO_DEVICE_UDP_PORT
// (or the system properties rallato.device.ap_host, ap_port, udp_port).

import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device {
    static String id = String.format("%012x", new SecureRandom().nextLong() & 0xFFFFFFFFFFFFL);
    static String backend = "http://127.0.0.1:" + System.getenv().getOrDefault("RALLATO_BACKEND_PORT", "8080") + "/";
    static volatile String essid = null;
    static volatile boolean online = false;

    public static void main(String[] args) throws Exception {
        int port = 7070;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--id")) id = args[++i].toLowerCase();
            else if (args[i].equals("--backend")) backend = args[++i].endsWith("/") ? args[i] : args[i] + "/";
        }
        try (DatagramSocket socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("listening on 127.0.0.1:" + socket.getLocalPort() + " as " + id);
            System.out.flush();
            byte[] buf = new byte[2048];
            while (true) {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                String reply = answer(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                if (reply == null) continue;
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            }
        }
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** The reply to one request, or null for one the device does not know. */
    static String answer(String request) {
        String method = field(request, "method");
        if ("set_wifi_info".equals(method)) {
            String ssid = field(request, "essid");
            if (ssid == null || ssid.isEmpty()) return null;
            essid = ssid;
            System.out.println("wifi " + ssid);
            System.out.flush();
            new Thread(Device::connect).start();
            return "{\"method\":\"ack\",\"parameter\":{\"method\":\"set_wifi_info\",\"device_id\":\"" + id + "\"}}";
        }
        if ("get_device_info".equals(method)) {
            return "{\"method\":\"ack\",\"parameter\":{\"method\":\"get_device_info\",\"server_connect_state\":\"" + (online ? "ok" : "fail")
                    + "\",\"device_id\":\"" + id + "\"}}";
        }
        return null;
    }

    /** Joins the home network (here: this machine) and connects to the backend, which answers whether it counts the device online. */
    static void connect() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend + "api/device/getDeviceOnOldAndNewAppOnlineStatus?deviceId=" + id)
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().close();
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            online = body.contains("\"success\":true") && body.matches("(?s).*\"data\"\\s*:\\s*1\\b.*");
        } catch (Exception e) {
            online = false;
        }
        System.out.println("online " + id + " " + online);
        System.out.flush();
    }
}
