/*
 * Declares per-socket ALPN operations: support checks, protocol configuration for a host, reading
 * the selected protocol, and availability.
 */
package tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketProtocolAdapter {
    public boolean supportsAlpn(SSLSocket socket);

    public String getSelectedProtocol(SSLSocket socket);

    public void configureProtocols(SSLSocket socket, String hostName, List protocols);

    public boolean isSupported();
}
