// Stand-in for the app's own server, which can't be had here: an okhttp MockWebServer that answers
// each service (the "service" query parameter of HOST/api/public/, or "m.a" of
// HOST/index.php?g=Appapi&m=…&a=…) with the reply that a test or a run gives it, and records each
// request with its parameters (the text parts of a multipart upload). A service that it was given
// nothing for gets HTTP 404 with a text that says so.
package com.pelbelia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AppServer {

    public static class Call {
        public final String service;
        public final Map<String, String> params;

        Call(String service, Map<String, String> params) {
            this.service = service;
            this.params = params;
        }

        @Override
        public String toString() {
            return service + " " + params;
        }
    }

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, Deque<String>> mReplies = new HashMap<>();
    private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<Call>());

    public AppServer() {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String service = url.queryParameter("service");
                if (service == null && url.queryParameter("m") != null) {
                    service = url.queryParameter("m") + "." + url.queryParameter("a");
                }
                MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
                byte[] bytes = request.getBody().readByteArray();
                mCalls.add(new Call(service, type != null && "multipart".equals(type.type())
                        ? multipart(bytes, type) : form(new String(bytes, StandardCharsets.UTF_8))));
                String body;
                synchronized (mReplies) {
                    Deque<String> replies = mReplies.get(service);
                    if (replies == null || replies.isEmpty()) {
                        return new MockResponse().setResponseCode(404).setBody("no reply given for service " + service);
                    }
                    body = replies.size() > 1 ? replies.poll() : replies.peek();
                }
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
            }
        });
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    /**
     * The text parts of a multipart body by name; file parts are left out.
     */
    private static Map<String, String> multipart(byte[] bytes, MediaType type) {
        Map<String, String> params = new LinkedHashMap<>();
        String boundary = null;
        for (String item : type.toString().split(";")) {
            item = item.trim();
            if (item.startsWith("boundary=")) {
                boundary = item.substring("boundary=".length()).replace("\"", "");
            }
        }
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back to bytes.
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find() || headers.contains("filename=")) {
                continue;
            }
            String value = part.substring(end + 4, part.length() - 2);
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return params;
    }

    public void start(int port) throws IOException {
        mServer.start(port);
    }

    public void shutdown() throws IOException {
        mServer.shutdown();
    }

    /**
     * Queues a whole reply text for the service; the last one queued is given again and again.
     */
    public AppServer reply(String service, String body) {
        synchronized (mReplies) {
            Deque<String> replies = mReplies.get(service);
            if (replies == null) {
                replies = new ArrayDeque<>();
                mReplies.put(service, replies);
            }
            replies.add(body);
        }
        return this;
    }

    /**
     * Queues the reply {"code":code,"msg":msg,"info":info} for the service; info is a JSON text.
     */
    public AppServer reply(String service, int code, String msg, String info) {
        JSONObject obj = new JSONObject(true);
        obj.put("code", code);
        obj.put("msg", msg);
        obj.put("info", info == null ? null : JSON.parse(info));
        return reply(service, obj.toJSONString());
    }

    /**
     * Queues the replies of a JSON file whose keys are services and values the replies.
     */
    public AppServer load(File file) throws IOException {
        JSONObject all = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (String service : all.keySet()) {
            reply(service, JSON.toJSONString(all.get(service)));
        }
        return this;
    }

    public List<Call> calls() {
        synchronized (mCalls) {
            return new ArrayList<>(mCalls);
        }
    }

    /**
     * The last request for the service, or null.
     */
    public Call last(String service) {
        List<Call> calls = calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).service.equals(service)) {
                return calls.get(i);
            }
        }
        return null;
    }
}
