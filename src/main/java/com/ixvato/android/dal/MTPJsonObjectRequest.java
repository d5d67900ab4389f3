/*
 * Volley request built on MultipartRequest that decodes the response body as one JSON object. The
 * two constructors differ only in whether a file is attached, and the shorter one passes null.
 * Parsing hands the raw response to cacheResponse before decoding, and any decoding failure is
 * returned as a ParseError instead of being thrown.
 */
package com.ixvato.android.dal;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MTPJsonObjectRequest extends MultipartRequest {

    public MTPJsonObjectRequest(APIKeyManager apiKeyManager, int method,String url, String requestBody,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(apiKeyManager, method, url, requestBody, null, listener, errorListener);
        
    }
    
    public MTPJsonObjectRequest(APIKeyManager apiKeyManager, int method,String url, String requestBody, File fileUpload,
            Response.Listener listener, Response.ErrorListener errorListener) {
    	super(apiKeyManager, method, url, requestBody, fileUpload, listener, errorListener);

}

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
    	Response parsedResponse;

        try {
            cacheResponse(response);
            // Charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when the header names none.
            String jsonString = new String(response.data,
            		HttpHeaderParser.parseCharset(response.headers));
            // An empty body yields an empty JSONObject, because parsing empty text would throw
            // JSONException; a body holding a JSON array or malformed text still ends as a
            // ParseError.
            if(jsonString.length() > 0) {
                parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
            else {
                parsedResponse = Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (UnsupportedEncodingException e) {
            parsedResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            parsedResponse = Response.error(new ParseError(je));
        }
        return parsedResponse;
    }

}
