/*
 * Wraps a connection's body stream so that closing the stream also disconnects the connection,
 * leaving one close call for the caller to make.
 */
package com.miui.zeus.mimo.sdk;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponse {
    private final InputStream inputStream;

    /**
     * The body stream is opened here, so a failure to open it throws from this constructor.
     */
    public HttpResponse(final HttpURLConnection connection) throws IOException {
        this.inputStream = new FilterInputStream(connection.getInputStream()) {
            @Override
            public void close() throws IOException {
                // disconnect sits in finally, so it still runs when closing the stream throws.
                try {
                    super.close();
                } finally {
                    connection.disconnect();
                }
            }
        };
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
