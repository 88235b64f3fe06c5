/*
 * Receives on the shared UdpClient socket while running is true and the socket is open, reading
 * one datagram per pass. It keeps only text containing both { and }. With a listener it hands over
 * the raw string; with none it parses a QuoteData with the QuoteParser and posts it to the handler
 * as message 903.
 */
package com.pelviren.finance.udp;

import android.os.Handler;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.callback.TextListener;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.m1005.udp.UdpClient;

public class UdpReceiveThread extends Thread {
	private volatile boolean running;
	private TextListener listener;
	private Handler handler;
	private QuoteParser config;

	public UdpReceiveThread(TextListener listener, QuoteParser config, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        this.config = config;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (UdpClient.socket != null && !UdpClient.socket.isClosed()) {
					UdpClient.initReceiver();
					UdpClient.socket.receive(UdpClient.receivePacket);
					// Decodes a fixed 1000 bytes of the receive buffer with the platform charset;
					// the trim only affects the log line, and the listener gets the untrimmed
					// string.
					String msg = new String(UdpClient.receivePacket.getData(), 0, 1000);
					MainApplication.log.info("UDPThread_freshnews - run -> " + msg.trim());
					//只处理包含{}的udp数据
					if (msg.indexOf("{") >= 0 && msg.indexOf("}") >= 0) {
						if (listener != null) {
							listener.onMessage(msg);
						} else {
							// 没有监听者时（行情列表）解析成行情，交给 handler 的 903
							QuoteData quote = config.parseQuote(msg, null);
							if (quote != null) {
								handler.obtainMessage(903, quote).sendToTarget();
							}
						}
					}
				}
            }catch(Exception e){
                e.printStackTrace();
                }
            }
    }
}
