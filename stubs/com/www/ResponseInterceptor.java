// Stand-in for the embedded web server library (com.www), which is not served: answers the requests
// of one path in place of the files under the server's AndroidFile folder.
package com.www;

import java.util.Properties;

public interface ResponseInterceptor {
    Response processRequest(String uri, String method, Properties header, Properties parms, Properties files)
            throws Exception;
}
