/*
 * Sends one synchronous form-style POST and returns the response body as a string. Parameters are
 * joined as key=value pairs, an optional raw suffix is appended, and the body is written as
 * ISO-8859-1 bytes, optionally passed through M9Secure encoding, with the response decoded the
 * same way. Any failure is printed and yields an empty string.
 */
package com.draritia.android.util;

import com.draritia.android.upload.UploadLog;
import com.uc.M9Secure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class HttpUtils {

    /**
     * Blocks while connecting and reading, so it must not run on the main thread. Each entry
     * becomes key=value&; e.g. {a=1, b=2} with suffix c=3 gives a=1&b=2&c=3, in map iteration
     * order.
     */
    public static String postRequest(final String url, final Map<String, String> params, final String suffix, boolean encrypt) {

        PrintStream out = null;
        InputStream in = null;
        StringBuffer param = new StringBuffer();
        if (params != null) {
            for (final Map.Entry<String, String> e : params.entrySet()) {
                param.append(e.getKey());
                param.append("=");
                param.append(e.getValue());
                param.append("&");
            }
            // Drops the trailing '&' left after the last pair.
            if (param.length() > 0) {
                int len = param.length();
                param.delete(len - 1, len);
            }
        }

        // With no params and a suffix the body starts with '&', e.g. &c=3.
        if (suffix != null && !suffix.isEmpty()) {
            param.append("&");
            param.append(suffix);
        }

        String result = "";
        try {
            URL realUrl = new URL(url);
            final URLConnection conn = realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // Enabling output makes the connection send its request as a POST with a body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            out = new PrintStream(conn.getOutputStream());

            UploadLog.verbose(">>>>>>>>>>>>HttpRequest Start: %s, %s", url, param.toString());

            if (encrypt) {
                byte payload[] = M9Secure.m9Encode(param.toString().getBytes("ISO-8859-1"));
                out.write(payload);
            } else {
                String payload = param.toString();
                out.write(payload.getBytes("ISO-8859-1"));
            }
            out.flush();

            in = conn.getInputStream();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte buffer[] = new byte[8192];
            int count = 0;
            // Reads to end of stream in 8 KB chunks, so the whole response is held in memory.
            while ((count = in.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }

            if (encrypt) {
                byte decoded[] = M9Secure.m9Decode(output.toByteArray());
                result = new String(decoded);
            } else {
                // Response bytes are turned into text with the platform default charset, not
                // ISO-8859-1.
                result = new String(output.toByteArray());
            }

            UploadLog.verbose(">>>>>>>>>>>>HttpRequest Finished: %s, %s, %s", url, param.toString(), result);

        } catch (Exception e) {
            // Because result is assigned only after a full read, any exception leaves it as the
            // empty string.
            System.out.println("Have exception" + e);
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the request succeeded.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
}
