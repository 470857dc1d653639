// Stand-in for the embedded web server library (com.www), which is not served: the files the
// server serves, read from one folder of the app's assets (e.g. "pro").
package com.www;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AndroidFile {
    private final String root;
    private final AssetManager assets;

    public AndroidFile(String root, AssetManager assets) {
        this.root = root;
        this.assets = assets;
    }

    /** The asset for a request path ("/" and folders give their index.html), or null if there is none. */
    InputStream open(String path) {
        String name = path.endsWith("/") ? path + "index.html" : path;
        try {
            return assets.open(root + name);
        } catch (IOException e) {
            return null;
        }
    }
}
