package com.ixvato.android.dal;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The disk cache of RestClient's request queue, kept in the app's private cache directory.
 */
public class EncryptedDiskBasedCache extends DiskBasedCache {

    public EncryptedDiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }
}
