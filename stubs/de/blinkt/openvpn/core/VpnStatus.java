// Stand-in for the OpenVPN for Android status hub; no registry serves it, and the tunnel itself is
// a host that is absent here.
package de.blinkt.openvpn.core;

import java.util.ArrayList;

/**
 * Hands the byte counts of the tunnel to the listeners: a(listener) adds one, y(listener) removes it.
 */
public class VpnStatus {
    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public static final ArrayList<ByteCountListener> listeners = new ArrayList<>();
    public static long lastIn = 0;
    public static long lastOut = 0;

    public static synchronized void a(ByteCountListener listener) {
        listeners.add(listener);
    }

    public static synchronized void y(ByteCountListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the VPN service with the totals: each listener gets them and the difference since
     * the last call.
     */
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : new ArrayList<>(listeners)) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
