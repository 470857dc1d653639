// Stand-in for the embedded web server library (com.www), which is not served: hands on to
// org.nanohttpd's NanoHTTPD. Listens on the given address from construction, serves the files of an
// AndroidFile, answers intercepted paths from their ResponseInterceptor; stop() frees the port.
package com.www;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import fi.iki.elonen.NanoHTTPD;

public class WebServer {
    private final AndroidFile source;
    private final Map<String, ResponseInterceptor> interceptors = new HashMap<>();
    private final NanoHTTPD server;

    public WebServer(InetSocketAddress address, AndroidFile source) throws IOException {
        this.source = source;
        server = new NanoHTTPD(address.getHostString(), address.getPort()) {
            @Override
            public NanoHTTPD.Response serve(IHTTPSession session) {
                return WebServer.this.serve(session);
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void addInterceptor(String path, ResponseInterceptor interceptor) {
        synchronized (interceptors) {
            interceptors.put(path, interceptor);
        }
    }

    public void stop() {
        server.stop();
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        ResponseInterceptor interceptor;
        synchronized (interceptors) {
            interceptor = interceptors.get(uri);
        }
        if (interceptor != null) {
            try {
                Properties files = new Properties();
                if (session.getMethod() == NanoHTTPD.Method.POST || session.getMethod() == NanoHTTPD.Method.PUT) {
                    Map<String, String> body = new HashMap<>();
                    session.parseBody(body);
                    files.putAll(body);
                }
                Properties header = new Properties();
                header.putAll(session.getHeaders());
                Properties parms = new Properties();
                parms.putAll(session.getParms());
                Response r = interceptor.processRequest(uri, session.getMethod().name(), header, parms, files);
                return NanoHTTPD.newChunkedResponse(status(r.status), r.mimeType, r.data);
            } catch (Exception e) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                        NanoHTTPD.MIME_PLAINTEXT, "500 Internal Server Error: " + e);
            }
        }
        InputStream in = source.open(uri);
        if (in == null) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    NanoHTTPD.MIME_PLAINTEXT, "404 Not Found: " + uri);
        }
        String name = uri.endsWith("/") ? uri + "index.html" : uri;
        return NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.getMimeTypeForFile(name), in);
    }

    /** A status line such as "200 OK" as NanoHTTPD's status. */
    private static NanoHTTPD.Response.IStatus status(final String line) {
        final int code = Integer.parseInt(line.trim().split(" ")[0]);
        return new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return line.trim();
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
    }
}
