package com.velbeno.utility;

import com.kwai.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.channels.Selector;
import java.util.zip.ZipFile;

public class CloseableUtil {

    public static void close(URLConnection conn) {
        if (PatchProxy.applyVoidOneRefs(conn, null, CloseableUtil.class, "5")) {
            return;
        }
        // Only HTTP connections can be disconnected. Other connection types, and null, are
        // ignored.
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
    }

    public static void closeQuietly(ZipFile closeable) {
        if (PatchProxy.applyVoidOneRefs(closeable, null, CloseableUtil.class, "1")) {
            return;
        }
        try {
            if (closeable == null) {
                return;
            }
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }

    public static void closeSocket(Socket socket) {
        if (PatchProxy.applyVoidOneRefs(socket, null, CloseableUtil.class, "2")) {
            return;
        }
        // Input and output are shut down before the socket is closed. Each step swallows its own
        // failure, so a failed shutdown still leads to close.
        closeSocketInput(socket);
        closeSocketOutput(socket);
        closeQuietly(socket);
    }

    public static void closeSocketInput(Socket socket) {
        if (PatchProxy.applyVoidOneRefs(socket, null, CloseableUtil.class, "3")) {
            return;
        }
        // A null socket throws here, and the catch only prints the stack trace.
        try {
            if (!socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void closeSocketOutput(Socket socket) {
        if (PatchProxy.applyVoidOneRefs(socket, null, CloseableUtil.class, "4")) {
            return;
        }
        try {
            if (!socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unconditionally close a <code>Reader</code>.
     * <p>
     * Equivalent to {@link Reader#close()}, except any exceptions will be ignored. This is typically used in finally
     * blocks.
     *
     * @param input A (possibly null) Reader
     */
    public static void closeQuietly(Reader input) {
        if (PatchProxy.applyVoidOneRefs(input, null, CloseableUtil.class, "6")) {
            return;
        }
        closeQuietly((Closeable)input);
    }

    /**
     * Unconditionally close a <code>Writer</code>.
     * <p>
     * Equivalent to {@link Writer#close()}, except any exceptions will be ignored. This is typically used in finally
     * blocks.
     *
     * @param output A (possibly null) Writer
     */
    public static void closeQuietly(Writer output) {
        if (PatchProxy.applyVoidOneRefs(output, null, CloseableUtil.class, "7")) {
            return;
        }
        closeQuietly((Closeable)output);
    }

    /**
     * Unconditionally close an <code>InputStream</code>.
     * <p>
     * Equivalent to {@link InputStream#close()}, except any exceptions will be ignored. This is typically used in
     * finally blocks.
     *
     * @param input A (possibly null) InputStream
     */
    public static void closeQuietly(InputStream input) {
        if (PatchProxy.applyVoidOneRefs(input, null, CloseableUtil.class, "8")) {
            return;
        }
        closeQuietly((Closeable)input);
    }

    /**
     * Unconditionally close an <code>OutputStream</code>.
     * <p>
     * Equivalent to {@link OutputStream#close()}, except any exceptions will be ignored. This is typically used in
     * finally blocks.
     *
     * @param output A (possibly null) OutputStream
     */
    public static void closeQuietly(OutputStream output) {
        if (PatchProxy.applyVoidOneRefs(output, null, CloseableUtil.class, "9")) {
            return;
        }
        closeQuietly((Closeable)output);
    }

    /**
     * Unconditionally close a <code>Closeable</code>.
     * <p>
     * Equivalent to {@link Closeable#close()}, except any exceptions will be ignored. This is typically used in finally
     * blocks.
     *
     * @param closeable The object to close, may be null or already closed
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.applyVoidOneRefs(closeable, null, CloseableUtil.class, "10")) {
            return;
        }
        try {
            // Only IOException is ignored. Runtime exceptions from close still propagate.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Unconditionally close a <code>Socket</code>.
     * <p>
     * Equivalent to {@link Socket#close()}, except any exceptions will be ignored. This is typically used in finally
     * blocks.
     *
     * @param sock A (possibly null) Socket
     */
    public static void closeQuietly(Socket sock) {
        if (PatchProxy.applyVoidOneRefs(sock, null, CloseableUtil.class, "11")) {
            return;
        }
        try {
            if (sock != null) {
                sock.close();
            }
        } catch (IOException ioe) {
            // ignored
        }
    }

    /**
     * Unconditionally close a <code>Selector</code>.
     * <p>
     * Equivalent to {@link Selector#close()}, except any exceptions will be ignored. This is typically used in finally
     * blocks.
     *
     * @param selector A (possibly null) Selector
     */
    public static void closeQuietly(Selector selector) {
        if (PatchProxy.applyVoidOneRefs(selector, null, CloseableUtil.class, "12")) {
            return;
        }
        try {
            if (selector != null) {
                selector.close();
            }
        } catch (IOException ioe) {
            // ignored
        }
    }

    /**
     * Unconditionally close a <code>ServerSocket</code>.
     * <p>
     * Equivalent to {@link ServerSocket#close()}, except any exceptions will be ignored. This is typically used in
     * finally blocks.
     *
     * @param sock A (possibly null) ServerSocket
     */
    public static void closeQuietly(ServerSocket sock) {
        if (PatchProxy.applyVoidOneRefs(sock, null, CloseableUtil.class, "13")) {
            return;
        }
        try {
            if (sock != null) {
                sock.close();
            }
        } catch (IOException ioe) {
            // ignored
        }
    }
}
