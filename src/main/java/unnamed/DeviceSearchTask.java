/*
 * start sets the running flag and runs search on the shared executor. stop clears the flag and
 * closes the socket, which makes a blocked receive throw and ends the loop. Each answer is parsed
 * on the worker thread and handed to the UI thread. There it reaches the listener only if the
 * search is still running and a listener is set.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Searches the local network for devices until stopped: it asks the devices at the search address
 * (AppConfig.searchHost, searchPort) to answer, asks again after each quiet second, and reports
 * each answer ("sn;name;address;altAddress") as a DeviceInfo on the main thread.
 */
public class DeviceSearchTask {
    public interface OnDeviceFoundListener {
        void onDeviceFound(DeviceInfo device);
    }

    private static final int QUIET_MS = 1000;
    private volatile OnDeviceFoundListener listener;
    private volatile boolean running;
    /**
     * The socket is held here so that stop, called on another thread, can close the socket the
     * worker opened.
     */
    private volatile DatagramSocket socket;

    public void start() {
        running = true;
        ThreadUtils.getExecutor().execute(this::search);
    }

    public void stop() {
        running = false;
        DatagramSocket open = socket;
        if (open != null) {
            open.close();
        }
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
        this.listener = listener;
    }

    private void search() {
        try (DatagramSocket open = new DatagramSocket()) {
            socket = open;
            open.setSoTimeout(QUIET_MS);
            byte[] probe = "search".getBytes();
            // A single 512-byte packet is reused for every answer, so any answer longer than 512
            // bytes is cut short.
            DatagramPacket answer = new DatagramPacket(new byte[512], 512);
            while (running) {
                open.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(AppConfig.searchHost), AppConfig.searchPort));
                try {
                    while (running) {
                        // receive shrinks the packet's length to the last answer's size. Resetting
                        // it to 512 each time keeps a short earlier answer from truncating the
                        // next one.
                        answer.setLength(512);
                        open.receive(answer);
                        // The -1 limit keeps trailing empty fields. For example, "sn;name;addr;"
                        // splits into four fields with an empty altAddress, instead of three
                        // fields that found would drop.
                        found(new String(answer.getData(), 0, answer.getLength()).split(";", -1));
                    }
                } catch (SocketTimeoutException quiet) {
                    // no more answers: ask again
                }
            }
        } catch (IOException e) {
            // Closing the socket in stop makes receive throw. With running already false that is
            // the normal end of the search, so nothing is logged.
            if (running) {
                LogUtil.e("DeviceSearchTask: %s", e);
            }
        }
    }

    private void found(String[] fields) {
        // Answers with fewer than four fields are dropped. Any fields after the fourth are
        // ignored.
        if (fields.length < 4) {
            return;
        }
        DeviceInfo device = new DeviceInfo();
        device.sn = fields[0];
        device.devId = fields[0];
        device.name = fields[1];
        device.address = fields[2];
        device.altAddress = fields[3];
        ThreadUtils.runOnUi(() -> {
            OnDeviceFoundListener current = listener;
            // running is checked again on the UI thread, because stop may have run between parsing
            // and delivery.
            if (running && current != null) {
                current.onDeviceFound(device);
            }
        });
    }
}
