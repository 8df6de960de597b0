// Stand-in for the distance-matrix web service at maps.googleapis.com (served inside the JVM, for
// running the app without that server). It takes the distance between two pincodes plainly, as
// the difference between the two six-digit numbers, in metres; nothing leaves the machine.
package com.google.maps;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DistanceMatrixService {
    public static final String HOST = "maps.googleapis.com";
    private static boolean installed;

    private DistanceMatrixService() {
    }

    /** Points https at this stand-in: requests for HOST are answered here, any other host fails. */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!HOST.equals(url.getHost())) {
                    throw new UnknownHostException(url.getHost());
                }
                return new Answer(url);
            }
        } : null);
        installed = true;
    }

    /** The JSON the service gives for the query's origins and destinations. */
    static String answer(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String element;
        try {
            long metres = Math.abs(Long.parseLong(params.get("origins")) - Long.parseLong(params.get("destinations")));
            element = String.format(Locale.US, "{\"distance\":{\"text\":\"%.1f km\",\"value\":%d},\"status\":\"OK\"}",
                    metres / 1000.0, metres);
        } catch (NumberFormatException notAPincode) {
            element = "{\"status\":\"NOT_FOUND\"}";
        }
        return "{\"rows\":[{\"elements\":[" + element + "]}],\"status\":\"OK\"}";
    }

    private static final class Answer extends HttpURLConnection {
        Answer(URL url) {
            super(url);
        }

        @Override
        public void connect() {
            connected = true;
            responseCode = HTTP_OK;
        }

        @Override
        public InputStream getInputStream() {
            connect();
            return new ByteArrayInputStream(answer(url.getQuery()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
