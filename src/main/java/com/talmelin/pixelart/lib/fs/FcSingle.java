package com.talmelin.pixelart.lib.fs;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's asset files. The launcher hands it the app's context before anything is read.
 */
public class FcSingle {
    private static final FcSingle inst = new FcSingle();

    private Context context;

    public static FcSingle getInst() {
        return inst;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the bytes of the asset with this name, or throws IOException when there is none.
     */
    public byte[] readFile(String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
