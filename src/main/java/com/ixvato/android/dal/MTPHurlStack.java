package com.ixvato.android.dal;

import com.android.volley.toolbox.HurlStack;

/**
 * The HurlStack the app's stacks build on; subclasses open their connections in createConnection(URL).
 */
public class MTPHurlStack extends HurlStack {

    /** connect timeout chosen by the subclass, in ms */
    protected int connectTimeoutMS;
}
