package com.ixvato.android.dal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.ixvato.android.util.Misc;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * This class makes REST Calls and passes the response to the requester if successful
 * Errors are sent back to the requester through onErrorResponse
 * Passes an encrypted cache location to volley
 * Passes the local trust store to volley
 */
public class RestClient {
    final static String TAG = "RestC";
    private HttpParams params;

    private RequestQueue queue;
    private static String userAgent;
    private ClientConnectionManager ccm;

    private Context caller;
    private Response.Listener JSONObjectlistener;
    private MTPErrorListener errorListener;
    private Object tag;

    private boolean shouldTrustSelfSignedCert; //whether or not to ignore self signed certificate

    private static KeyStore localTrustStore;

    private static final String DEFAULT_CACHE_DIR = "volley";

    protected static int timeout = 60 * 1000; // ms

    private SettingsManager keyManager;

    private RestClient(Context caller, Response.Listener JSONObjectlistener, Response.ErrorListener errorListener, boolean ignoreSelfSignedCert) {
        this.caller = caller;
        this.JSONObjectlistener = JSONObjectlistener;
        this.errorListener = new MTPErrorListener(caller, errorListener, false);
        this.tag = null;
        this.shouldTrustSelfSignedCert = ignoreSelfSignedCert;
        setUserAgent(caller);
        loadTrustStore(caller);
        queue = newRequestQueue(this.caller, new OkHttpStack(localTrustStore, ignoreSelfSignedCert)); // using OkHttpStack here
    }

    /**
     * static factory method
     * @param JSONObjectlistener
     * @param errorListener
     * @param caller
     */
    public static RestClient createJSONObjectDataLoader(Context caller, Response.Listener JSONObjectlistener, Response.ErrorListener errorListener, boolean ignoreSelfSignedCert) {
        RestClient rc = new RestClient(caller, JSONObjectlistener, errorListener, ignoreSelfSignedCert);
        rc.keyManager = SettingsManager.getInstance(caller);
        return rc;
    }

    /**
     * get a ThreadsafeHttpClient with customized trust manager
     */
    private DefaultHttpClient getHttpClient() {
        try {
            if (ccm == null) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);

                params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

                SSLSocketFactory sf;
                if (shouldTrustSelfSignedCert) {
                    sf = new TrustAllSSLSocketFactory(trustStore);
                    sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                } else {
                    sf = new MTPSSLSocketFactory(trustStore, localTrustStore);
                }

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                ccm = new ThreadSafeClientConnManager(params, registry);
            }

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // return regular DefaultHttpClient if there is any problem 
            return new DefaultHttpClient();
        }
    }


    /**
     *  get local store password
     */
    private static String getStorePwd() {
        String retVal = "";
        try {
            retVal = (String) Misc.class.getMethod("stpd")
                    .invoke(null, (Object []) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * tags the request, sets the user agent and adds it to the queue
     * @param request
     * @param tag
     */
    protected void call(MultipartRequest request, Object tag) {
        if (tag != null) {
            this.tag = tag;
            request.setTag(tag);
        }
        request.setUserAgent(RestClient.getUserAgent());
        queue.add(request);
    }

    public static String getUserAgent() {
        if (userAgent == null) return "FireEyeMSM/0";
        return userAgent;
    }

    /**
     * is network available now
     * @param context
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            Log.e(TAG, "Got a null context");
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net!=null && net.isConnected();
    }

    /**
     * load local trust store
     * used by all instances!
     * Only load the first time RestClient is created
     */
    private static void loadTrustStore(Context context) {
        if (localTrustStore == null) {
            try {
                localTrustStore = KeyStore.getInstance("BKS");

                // raw resource holding the local trust store
                InputStream in = context.getResources().openRawResource(2131099648);
                localTrustStore.load(in, getStorePwd().toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link android.content.Context} to use for creating the cache dir.
     * @param stack   An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                // fall back to the HttpClient based stack before API 9
                stack = new HttpClientStack (AndroidHttpClient.newInstance(getUserAgent()));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new EncryptedDiskBasedCache(cacheDir), network);

        queue.start();
        return queue;
    }


    /**
     * Sets user agent
     * @param context
     */
    public static void setUserAgent(Context context) {
        if (userAgent == null) {
            userAgent = "IxvaToMSM/";
            String packageName = null;
            int versionCode = 0;
            try {
                packageName = context.getPackageName();
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            userAgent = userAgent + versionCode;
        }
    }

    /**
     * cancel all requests carrying the last tag used
     */
    public void cancelAll(){
        if (this.tag != null) {
            queue.cancelAll(this.tag);
        }
    }

    /**
     * delete a resource on the server
     * Internally calls {@link #call(MultipartRequest, Object)}
     * @param serverPath
     * @param tag
     */
    public void delete(String serverPath, Object tag) {
        MTPJsonObjectRequest request = new MTPJsonObjectRequest(
                keyManager,
            	Method.DELETE, serverPath, null, null, JSONObjectlistener, errorListener);
        call(request, tag);
    }

    /**
     * get from server
     * Internally calls {@link #call(MultipartRequest, Object)}
     * @param serverPath
     * @param forceRefreshed
     * @param tag
     */
    public void get(String serverPath, boolean forceRefreshed, Object tag) {
        MultipartRequest request = new MTPJsonObjectRequest(
                keyManager,
          		Method.GET, serverPath, null, JSONObjectlistener, errorListener);
        if (forceRefreshed) {
            if (!isNetworkAvailable(caller)) {
                Log.d(TAG, "Network unavailable, skip force refreshed get...");
                errorListener.onErrorResponse(new VolleyError("Network unavailable, skip force refreshed get..."));
            } else {
                queue.getCache().remove(request.getCacheKey());
                call(request, tag);
            }
        } else {
            call(request, tag);
        }
    }

    public APIKeyManager getAPIKeyManager() {
    	return keyManager;
    }

    /**
     * is server still reachable?
     * @return  true alive, false server not reachable
     */
    public  boolean isServerReachable() {
        if (!isNetworkAvailable(caller)) {
            Log.d(TAG, "Server unreachable since there is no network");
            return false;
        }

        try {
            MultipartRequest dummy = new MTPJsonObjectRequest(
                    keyManager,
                    Request.Method.GET,
                    "/tool/alive",
                    null,
                    null,
                    JSONObjectlistener,
                    errorListener);
            Map<String, String> headers = dummy.getHeaders();

            HttpGet request = new HttpGet(keyManager.getBaseURL() + "/tool/alive");

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }

            request.setHeader("User-Agent", getUserAgent());

            HttpClient client = getHttpClient();
            Log.d(TAG, "Calling /tool/alive ...");
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (response.getEntity() != null) response.getEntity().consumeContent();
            Log.d(TAG, "alive check returns " + status);
            return status == HttpStatus.SC_OK;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Server unreachable");
            return false;
        }
    }

    /**
     * post to a remote server
     * Internally calls {@link #call(MultipartRequest, Object)}
     * @param serverPath  url
     * @param jsonData  json data to post
     * @param tag set the tag
     */
    public void post(String serverPath, String jsonData, Object tag) {
        if (!isNetworkAvailable(caller)) {
            Log.d(TAG, "Network unavailable, skip post...");
            errorListener.onErrorResponse(new VolleyError("Network unavailable, skip post..."));
        } else {
            MultipartRequest request = new MTPJsonObjectRequest(
                    keyManager,
                Method.POST, serverPath, jsonData, null, JSONObjectlistener, errorListener);
            call(request, tag);            
        }
    }

    /**
     * put to a remote server
     * Internally calls {@link #call(MultipartRequest, Object)}
     * @param serverPath  url
     * @param jsonData  json data to post
     * @param tag set the tag
     */
    public void put(String serverPath, String jsonData, Object tag) {
        MultipartRequest request = new MTPJsonObjectRequest(
                keyManager,
                Method.PUT, serverPath, jsonData, null, JSONObjectlistener, errorListener);
        call(request, tag);
    }

    /**
     * set whether to ignore 403
     * @param ignore
     */
    public void setIgnore403Error(boolean ignore) {
        errorListener.setIgnore403Error(ignore);
    }

    /**
     *used to upload a stream
     * @param resourceUrl
     * @param file
     * @param md5
     * @return true if the server answered 200
     */
    public boolean streamUpload(String resourceUrl, File file, String md5) {

        if (!isNetworkAvailable(caller)) {
            Log.d(TAG, "Network unavailable, skip streamUpload...");
            errorListener.onErrorResponse(new VolleyError("Network unavailable, skip streamUpload..."));
            return false;
        }


        try {

            MultipartRequest dummy = new MTPJsonObjectRequest(
            		keyManager,
                    Request.Method.POST,
                    resourceUrl,
                    null,
                    file,
                    JSONObjectlistener,
                errorListener);
            Map<String, String> headers = dummy.getHeaders();

            HttpPost request = new HttpPost(keyManager.getBaseURL()+resourceUrl);
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", new FileBody(file));


            request.setEntity(entity);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }

            request.setHeader("User-Agent", getUserAgent());
            request.setHeader("MD5", md5);

            HttpClient client = getHttpClient();
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (response.getEntity() != null) response.getEntity().consumeContent();
            return status == HttpStatus.SC_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * upload a file
     * Internally calls {@link #call(MultipartRequest, Object)}
     * @param serverPath   url
     * @param pathToFile   the file to upload
     * @param tag set the tag
     */
    public void upload(String serverPath, File pathToFile, Object tag) {
        MultipartRequest request = new MTPJsonObjectRequest(
                keyManager,
                Method.POST, serverPath, null, pathToFile, JSONObjectlistener, errorListener);
        call(request, tag);
    }

}
