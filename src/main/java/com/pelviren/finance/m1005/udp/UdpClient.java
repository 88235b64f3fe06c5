package com.pelviren.finance.m1005.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * 行情/快讯推送的 UDP 连接（全应用共用一个 socket）。
 * 服务器为 host（QuoteTracker 按 flag 设置）的 9696 端口；系统属性 udp.quote.host / udp.quote.port
 * 设置时用属性的值。
 * 先发心跳（带订阅的代码），服务器随后把推送发到这个 socket；之后每分钟发 ackBytes 保持连接。
 */
public class UdpClient {

	/**
	 * 推送服务器，默认 "hq" 的行情服务器
	 */
	public static String host = "hq.quote.example";
	public static DatagramSocket socket;
	public static DatagramPacket sendPacket;
	public static DatagramPacket receivePacket;
	/**
	 * 保持连接的心跳内容
	 */
	public static byte[] ackBytes = "ACK".getBytes();

	/**
	 * 新开 socket 并发出第一个心跳 "SUB 代码|代码..."。codes 为交易所代码或商品代码，用 "|" 分隔。
	 */
	public static void sendHeartbeat(String codes) throws IOException {
		closeSocket();
		InetSocketAddress server = new InetSocketAddress(
				System.getProperty("udp.quote.host", host),
				Integer.parseInt(System.getProperty("udp.quote.port", "9696")));
		byte[] data = ("SUB " + codes).getBytes("UTF-8");
		socket = new DatagramSocket();
		sendPacket = new DatagramPacket(data, data.length, server);
		socket.send(sendPacket);
	}

	/**
	 * 每次接收前换一个清空的 1000 字节缓冲区，UdpReceiveThread 总是读满 1000 字节
	 */
	public static void initReceiver() {
		receivePacket = new DatagramPacket(new byte[1000], 1000);
	}

	public static void closeSocket() {
		if (socket != null) {
			socket.close();
		}
	}
}
