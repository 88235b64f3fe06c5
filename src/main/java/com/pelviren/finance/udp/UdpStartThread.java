/*
 * Runs UdpManager start-up off the caller's thread, holding the manager's lock so stop() cannot
 * run in the middle of it.
 */
package com.pelviren.finance.udp;

import com.pelviren.finance.m1005.udp.UdpClient;

class UdpStartThread extends Thread {
    final UdpManager manager;

    UdpStartThread(UdpManager manager, String threadName) {
        super(threadName);
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager) {
            // A stop() that already ran wins, and nothing is opened. If the heartbeat send throws,
            // neither thread starts and the error is dropped.
            if (manager.stopped) {
                return;
            }
            try {
                UdpClient.sendHeartbeat(manager.host);
                manager.startReceiver();
                manager.startHeartbeat();
            } catch (Exception ignored) {

            }
        }
    }
}
