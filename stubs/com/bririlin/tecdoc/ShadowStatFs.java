/*
 * Stands in for the device's file-system statistics: Robolectric's own StatFs shadow reports an
 * empty volume for every path no test has registered, so the app would find no free space for a
 * download. This Robolectric shadow of android.os.StatFs answers for the host volume that holds
 * the path, in 4 KiB blocks.
 */
package com.bririlin.tecdoc;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(StatFs.class)
public class ShadowStatFs {

    private static final int BLOCK_SIZE = 4096;

    private File path;

    @Implementation
    protected void __constructor__(String path) {
        this.path = new File(path);
    }

    @Implementation
    protected void restat(String path) {
        this.path = new File(path);
    }

    @Implementation
    protected int getBlockSize() {
        return BLOCK_SIZE;
    }

    @Implementation
    protected long getBlockSizeLong() {
        return BLOCK_SIZE;
    }

    @Implementation
    protected int getAvailableBlocks() {
        return (int) Math.min(Integer.MAX_VALUE, getAvailableBlocksLong());
    }

    @Implementation
    protected long getAvailableBlocksLong() {
        return path.getUsableSpace() / BLOCK_SIZE;
    }

    @Implementation
    protected long getBlockCountLong() {
        return path.getTotalSpace() / BLOCK_SIZE;
    }
}
