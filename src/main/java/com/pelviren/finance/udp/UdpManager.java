/*
 * Manages one UDP quote session. start2 hands the work to a UdpStartThread, which sends a
 * heartbeat to host and then starts a UdpReceiveThread and a HeartbeatThread, both working on the
 * static socket in UdpClient. stop() closes that socket and stops both threads. The start work and
 * stop() synchronize on this manager, so they do not interleave. Because stopped is only ever set
 * to true, a stopped manager cannot be started again.
 */
package com.pelviren.finance.udp;

import android.os.Handler;

import com.pelviren.finance.callback.TextListener;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.m1005.udp.UdpClient;

/***************************************************
 * new一个UdpManager 调用start2()开启，停止调用stop()
 *
 ***************************************************/
public class UdpManager {
    private UdpReceiveThread receiveThread;
    private HeartbeatThread heartbeatThread;
    private TextListener listener;
    private QuoteParser config;
    private Handler handler;
    String host;
    /**
     * Set by stop(). UdpStartThread checks it under the same lock, so a start that has not run
     * yet opens no socket and starts no threads after a stop.
     */
    boolean stopped;


    public UdpManager(String host,TextListener listener, QuoteParser config, Handler handler){
        this.host = host;
        this.listener = listener;
        this.config = config;
        this.handler = handler;
    }

    final void startReceiver(){
        receiveThread = new UdpReceiveThread(listener,config,handler);
        receiveThread.setRunning(true);
        receiveThread.start();
    }

    final void startHeartbeat(){
        heartbeatThread = new HeartbeatThread();
        heartbeatThread.setRunning(true);
        heartbeatThread.start();
    }

    /**
     * 启动UDP，这个方法用于在onResume()里调用
     */
    public void start2(){// 首先发送一个心跳连接,用接受udp
        new UdpStartThread(this, "onResume").start();// 首先发送一个心跳连接
    }

    /**
     * 关闭UDP
     *
     */
    public synchronized void stop() {
        stopped = true;
        UdpClient.closeSocket();
        if (receiveThread != null) {
            receiveThread.setRunning(false);
            try {
                receiveThread.interrupt();
            } catch (Exception e) {}finally{
                receiveThread = null;
            }
        }

        if (heartbeatThread != null) {
            heartbeatThread.setRunning(false);
            try {
                // Interrupting wakes the heartbeat thread from its 60-second sleep, so it exits
                // now rather than after the next send.
                heartbeatThread.interrupt();
            } catch (Exception e) {}finally{
                heartbeatThread = null;
            }
        }
    }

}
