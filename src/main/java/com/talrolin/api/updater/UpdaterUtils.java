/*
 * Helpers for checking a downloaded update. checkMD5 hashes the file behind a descriptor and
 * compares it with an expected hex digest, using calculateMD5 to produce that digest from a
 * stream. getDirectory gives the folder used both as the download target and for the install
 * fallback.
 */
package com.talrolin.api.updater;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.framework.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class UpdaterUtils {

    private static final String TAG = "UpdaterUtils";

    /**
     * Returns false instead of throwing on any error; a null expected digest throws in the logging
     * call and is caught. The comparison ignores case, so "AB12" matches "ab12".
     */
    public static boolean checkMD5(String md5, ParcelFileDescriptor parcelFileDescriptor) {
        try {
            FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            String calculatedDigest = calculateMD5(inputStream);
            if (calculatedDigest == null) {
                Logger.d(TAG, "calculatedDigest null");
                return false;
            }
            Logger.d(TAG, "Calculated digest          : " + calculatedDigest);
            Logger.d(TAG, "Provided digest            : " + md5);
            Logger.d(TAG, "Calculated digest uppercase: " + calculatedDigest.toUpperCase());
            Logger.d(TAG, "Provided digest   uppercase: " + md5.toUpperCase());

            return calculatedDigest.equalsIgnoreCase(md5);
        } catch (Exception e) {
            Logger.e(TAG, "Exception on closing MD5 input stream", e, true);
            return false;
        }
    }

    public static String calculateMD5(InputStream is) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads 8 KB chunks and stops when read returns 0 or -1.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the 16 bytes positive, but toString drops leading zero nibbles.
            // Padding to 32 characters restores them: a digest whose first byte is 0x0a prints as
            // 31 hex characters and gets one leading 0.
            String output = new BigInteger(1, md5sum).toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } finally {
            // The stream is closed here even on success, so callers must not reuse it afterwards.
            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.e(TAG, "Exception on closing MD5 input stream", e, true);
                }
        }
    }

    public static File getDirectory(Context context) {
        // Used for the download destination and the install fallback, so both resolve APK_NAME in
        // this same directory.
        return context.getExternalFilesDir(null);
    }
}
