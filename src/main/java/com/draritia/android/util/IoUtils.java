/*
 * Closes a Closeable without letting a close failure reach the caller, so cleanup code can call it
 * on any path.
 */
package com.draritia.android.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
