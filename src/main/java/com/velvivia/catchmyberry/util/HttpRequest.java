/*
 * Appends URL-encoded parameters to a URL, fetches it with HttpURLConnection and returns the body
 * as UTF-8 text. Any exception and any status outside 2xx is logged under one tag and turned into
 * null. Whenever a connection was opened, it is disconnected in the finally block.
 */
package com.velvivia.catchmyberry.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP GET with the parameters in the query string; run it off the main thread.
 */
public final class HttpRequest
{
    /**
     * The limit applies separately to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Returns the response body, or null when the request fails or the server answers with an
     * error status.
     */
    public static String request(final String url, final HashMap<String, String> params)
    {
        HttpURLConnection connection = null;
        try
        {
            final StringBuilder query = new StringBuilder();
            if (params != null)
            {
                for (final Map.Entry<String, String> entry : params.entrySet())
                {
                    // The first pair gets no separator and later pairs get "&". Keys and values
                    // are form-encoded, so a space becomes "+". The pair order follows the
                    // HashMap's iteration, which is not fixed. A null key or value throws, and the
                    // request returns null.
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            // A url that already contains "?" gets "&b=2" appended, one without gets "?b=2", and
            // with no parameters the url is used unchanged.
            final String target = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;

            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("GET");

            final int status = connection.getResponseCode();
            // Any status outside 200 to 299 is logged and yields null, and the error body is never
            // read.
            if (status < 200 || status >= 300)
            {
                Log.d("Game Debug", "HttpRequest: " + url + " answered " + status);
                return null;
            }

            final InputStream in = connection.getInputStream();
            try
            {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                // The bytes are gathered first and decoded only once, so a multi-byte UTF-8
                // character split across two reads comes out whole.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer))
                {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
            finally
            {
                in.close();
            }
        }
        catch (final Exception e)
        {
            Log.d("Game Debug", "HttpRequest: " + url + " failed: " + e.getMessage());
            return null;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
