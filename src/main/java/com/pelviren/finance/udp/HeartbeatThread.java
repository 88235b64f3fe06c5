/*
 * Keep-alive loop that, every 60 seconds, sends UdpClient.ackBytes through the shared UdpClient
 * socket and send packet while that socket is open.
 */
package com.pelviren.finance.udp;

import com.pelviren.finance.m1005.udp.UdpClient;

/**
 * 发送心跳包的线程
 */
public class HeartbeatThread extends Thread {
	private boolean running;

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			try {
				sleep(60 * 1000 * 1);
				if (UdpClient.socket != null && !UdpClient.socket.isClosed()) {
					UdpClient.sendPacket.setData(UdpClient.ackBytes);
					UdpClient.socket.send(UdpClient.sendPacket);
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
