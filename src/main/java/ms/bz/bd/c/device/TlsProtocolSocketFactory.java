/*
 * Wraps another SSLSocketFactory so that each socket it creates has its enabled protocols replaced
 * by one fixed list. Cipher-suite queries pass straight through to the wrapped factory.
 * HttpRequester installs this wrapper below API 20. Every createSocket overload first delegates,
 * then restricts protocols only when the returned socket is an SSLSocket.
 */
package ms.bz.bd.c.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsProtocolSocketFactory extends SSLSocketFactory {
    /**
     * All socket creation is forwarded here; the wrapper only adjusts the sockets that come back.
     */
    public final SSLSocketFactory delegate;
    /**
     * A single-entry array built once at class load and shared by all instances, then applied to
     * every socket they create.
     */
    public static final String[] enabledProtocols = new String[] {(String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})};

    public TlsProtocolSocketFactory(SSLSocketFactory factory) {
        delegate = factory;
    }


    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        // Plain sockets from the delegate are returned unchanged. If the protocol entry is
        // unsupported, setEnabledProtocols throws IllegalArgumentException to the caller.
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over the existing socket s; with autoClose, closing the
        // returned socket also closes s.
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }
}
