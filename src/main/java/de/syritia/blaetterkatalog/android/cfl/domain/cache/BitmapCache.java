/*
 * Bitmap cache contract that adds file lookup by entry id, with a helper that derives cache keys
 * from an id plus an optional page number.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cache;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public interface BitmapCache extends ObjectCache<Bitmap> {
    class CacheKeys {
        /**
         * MD5-hashes the id, falling back to Base64 when MD5 is unavailable; page 3 appends _3,
         * while a page of 0 or below adds nothing.
         */
        public static String buildKey(String id, int pageSequenceNumber) {
            String idHash;

            try {
                idHash = StringUtils.md5(id);
            } catch (NoSuchAlgorithmException e) {
                idHash = StringUtils.base64Encode(id);
            }

            if (pageSequenceNumber > 0) {
                idHash += "_" + String.valueOf(pageSequenceNumber);
            }

            return idHash;
        }
    }

    Single<File> getFile(String atomEntryId);
}
