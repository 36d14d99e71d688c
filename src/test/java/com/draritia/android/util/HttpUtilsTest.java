/*
 * Runs a local HttpServer on a free port and checks the request bodies that HttpUtils.postRequest
 * builds and the responses it returns, for both values of its last argument.
 */
package com.draritia.android.util;

import com.draritia.android.AppTest;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HttpUtilsTest extends AppTest {

  @Test
  public void bodyIsTheFieldsJoinedByAmpersandsThenTheSuffix() throws Exception {
    final List<String> bodies = new ArrayList<>();
    // Port 0 lets the system pick a free port, which is read back through getAddress().
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      // ISO-8859-1 maps each byte to one char, so the bodies are compared byte for byte.
      bodies.add(new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1"));
      ex.sendResponseHeaders(200, 2);
      ex.getResponseBody().write("ok".getBytes("ISO-8859-1"));
      ex.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    Map<String, String> fields = new LinkedHashMap<>();
    fields.put("a", "1");
    fields.put("b", "2");
    assertEquals("ok", HttpUtils.postRequest(url, fields, "c=3", true));
    assertEquals("ok", HttpUtils.postRequest(url, fields, null, false));
    HttpUtils.postRequest(url, new HashMap<String, String>(), "c=3", false);
    HttpUtils.postRequest(url, null, "", false);
    server.stop(0);
    // Fields are joined with & in insertion order and the suffix is appended as it is. An empty
    // map therefore gives &c=3, and null fields with an empty suffix give an empty body.
    assertEquals(Arrays.asList("a=1&b=2&c=3", "a=1&b=2", "&c=3", ""), bodies);
    // After stop(0) the request fails, and postRequest returns an empty string rather than
    // throwing.
    assertEquals("", HttpUtils.postRequest(url, fields, "c=3", false));
  }

  @Test
  public void responseBytesAboveAsciiComeBackWhole() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      byte[] body = "{\"msg\":\"Merci é\"}".getBytes("UTF-8");
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    // The é is sent as UTF-8 bytes and comes back as one character in both modes.
    assertEquals("{\"msg\":\"Merci é\"}", HttpUtils.postRequest(url, null, "a=1", true));
    assertEquals("{\"msg\":\"Merci é\"}", HttpUtils.postRequest(url, null, "a=1", false));
    server.stop(0);
  }
}
