/*
 * Checks that a SocketAsyncTimeout entered with a 50 ms deadline closes its socket once that
 * deadline passes, polling for up to 5 s, and that exit then returns true.
 */
package io.bytes;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SocketAsyncTimeoutTest {
	@Test
	public void closesTheSocketWhenTheTimeoutPasses() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(server.getInetAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			SocketAsyncTimeout timeout = new SocketAsyncTimeout(socket);
			timeout.timeout(50, TimeUnit.MILLISECONDS);
			timeout.enter();
			for (int i = 0; i < 250 && !socket.isClosed(); i++) {
				Thread.sleep(20);
			}
			assertTrue(socket.isClosed());
			assertTrue(timeout.exit());
		}
	}
}
