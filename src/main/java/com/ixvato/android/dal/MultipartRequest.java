package com.ixvato.android.dal;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Base request of every call to the management server.
 * The URL is the key manager's base URL plus the path. Each request is signed: the headers carry
 * the device's api key, the signing time and the HMAC (keyed with the api secret) of
 * method + path + body + time. With a file to upload, the body is a multipart form holding it.
 */
public abstract class MultipartRequest extends Request {

    public static final String HEADER_API_KEY = "API-Key";
    public static final String HEADER_TIME = "Time";
    public static final String HEADER_HMAC = "HMAC";

    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    // a cached answer is served at once, then refreshed from the server, for this long
    private static final String CACHE_CONTROL = "max-age=0, stale-while-revalidate=86400";

    private final APIKeyManager apiKeyManager;
    private final String path;
    private final String body;
    private final File upload;
    private final Response.Listener listener;
    private MultipartEntity multipart;
    private String userAgent;

    public MultipartRequest(APIKeyManager apiKeyManager, int method, String path, String body, File upload,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, apiKeyManager.getBaseURL() + path, errorListener);
        this.apiKeyManager = apiKeyManager;
        this.path = path;
        this.body = body;
        this.upload = upload;
        this.listener = listener;
        setRetryPolicy(new MTPRetryPolicy(RestClient.timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // answers to POST, PUT and DELETE belong to their own request: never kept or served from the cache
        setShouldCache(method == Method.GET);
    }

    /** the string a request's signature covers (before HMAC appends the time) */
    public static String signedData(String method, String path, String body) {
        return method + path + (body == null ? "" : body);
    }

    private String methodName() {
        switch (getMethod()) {
            case Method.POST: return "POST";
            case Method.PUT: return "PUT";
            case Method.DELETE: return "DELETE";
            default: return "GET";
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        String key = apiKeyManager.getAPIKey();
        String secret = apiKeyManager.getAPISecret();
        if (key != null && secret != null) {
            Map signature = HMAC.getHMAC(signedData(methodName(), path, body), secret);
            headers.put(HEADER_API_KEY, key);
            headers.put(HEADER_TIME, (String) signature.get("time"));
            headers.put(HEADER_HMAC, (String) signature.get("hmac"));
        }
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return headers;
    }

    private MultipartEntity getMultipart() {
        if (multipart == null) {
            multipart = new MultipartEntity();
            multipart.addPart("file", new FileBody(upload));
        }
        return multipart;
    }

    @Override
    public String getBodyContentType() {
        if (upload != null) {
            return getMultipart().getContentType().getValue();
        }
        return JSON_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            if (upload != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                getMultipart().writeTo(out);
                return out.toByteArray();
            }
            return body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            throw new AuthFailureError("Cannot read " + upload, e);
        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * lets a GET answer that carries no caching headers of its own be kept in the cache
     */
    protected void cacheResponse(NetworkResponse response) {
        if (response.headers != null && !response.headers.containsKey("Cache-Control")
                && !response.headers.containsKey("Expires")) {
            response.headers.put("Cache-Control", CACHE_CONTROL);
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
