package com.calvenia.vpn.util;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;

public abstract class PortUtil {
	public static final Inet6Address ANY_ADDRESS_V6;
	public static final InetAddress ANY_ADDRESS_V4;
	
	static {
		try {
			// Both addresses are wildcard addresses built from all-zero byte arrays. The "::" text
			// is used only as a host name label, and no lookup is made.
			ANY_ADDRESS_V6 = Inet6Address.getByAddress("::", new byte[16], 0);
			ANY_ADDRESS_V4 = InetAddress.getByAddress("::", new byte[4]);
		} catch (UnknownHostException e) {
			// Can not happen, we are only using numeric addresses. No dns lookups will occur.
			throw new RuntimeException(e);
		}
	}
	
	@Nullable
	public static Integer findFreePort(ArrayList<Integer> disallowed) {
		
		final int tries = 10, portRange = 10000, portBase = 15000;
		// Probe portBase + random(portRange) for availability several times.
		for (int i = 0; i < tries; i++) {
			Random random = new Random();
			// Values fall in 15000 to 25000 inclusive, because nextInt excludes its bound and the
			// code adds 1.
			int port = random.nextInt(portRange + 1) + portBase;
			if (!disallowed.isEmpty()) {
				while (disallowed.contains(port)) port = random.nextInt(portRange + 1) + portBase;
			}
			final InetSocketAddress listenerAddressV4 = new InetSocketAddress(ANY_ADDRESS_V4, port);
			final InetSocketAddress listenerAddressV6 = new InetSocketAddress(ANY_ADDRESS_V6, port);
			if (probeTcpPort(listenerAddressV6) == null || probeTcpPort(listenerAddressV4) == null) {
				continue;
			}
			if (probeUdpPort(listenerAddressV6) == null || probeUdpPort(listenerAddressV4) == null) {
				continue;
			}
			// Port is available for both tcp and udp in IPv4 and IPv6
			return port;
		}
		
		// Probing for a port within portRange failed. 
		// Try again with any port that is free for both TCP and UDP (up to several times).
		for (int i = 0; i < tries; i++) {
			// Port 0 lets the system choose an ephemeral port, which may lie outside 15000 to
			// 25000.
			final InetSocketAddress listenerAddressV4 = new InetSocketAddress(ANY_ADDRESS_V4, 0);
			final InetSocketAddress listenerAddressV6 = new InetSocketAddress(ANY_ADDRESS_V6, 0);
			final Integer port = probeTcpPort(listenerAddressV6);
			// The IPv4 probe is used only when the IPv6 bind fails.
			final Integer port4 = port != null ? port : probeTcpPort(listenerAddressV4);
			if (port4 != null && (disallowed.isEmpty() || !disallowed.contains(port4))) {
				final InetSocketAddress listenerAddressV4_ = new InetSocketAddress(ANY_ADDRESS_V4, port4);
				final InetSocketAddress listenerAddressV6_ = new InetSocketAddress(ANY_ADDRESS_V6, port4);
				if (probeUdpPort(listenerAddressV6_) == null || probeUdpPort(listenerAddressV4_) == null) {
					continue;
				}
				// Port is available for both tcp and udp in IPv4 and IPv6
				return port4;
			}
		}
		
		return null;
	}
	
	/**
	 * Binds and then closes a socket to test the address. The port can be taken again before the
	 * caller uses it. Returns null on failure or when no port number was assigned.
	 */
	public static Integer probeTcpPort(InetSocketAddress addr) {
		try (final var serverSocket = new Socket()) {
			serverSocket.bind(addr);
			int port = serverSocket.getLocalPort();
			return port > 0 ? port : null;
		} catch (IOException e) {
			return null;
		}
	}
	
	public static Integer probeUdpPort(InetSocketAddress addr) {
		try (final var serverSocket = new DatagramSocket(addr)) {
			int port = serverSocket.getLocalPort();
			return port > 0 ? port : null;
		} catch (SocketException e) {
			return null;
		}
	}
}
