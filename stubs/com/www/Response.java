// Stand-in for the embedded web server library (com.www), which is not served: what a
// ResponseInterceptor answers, a status line such as "200 OK", a MIME type and the body.
package com.www;

import java.io.InputStream;

public class Response {
    public final String status;
    public final String mimeType;
    public final InputStream data;

    public Response(String status, String mimeType, InputStream data) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
    }
}
