package de.syritia.blaetterkatalog.android.codebase.app.http

import android.os.StatFs
import java.io.File

/**
 * The size of a disk cache: 2 percent of the file system that holds its directory, kept between
 * 5 MB and a maximum (50 MB unless given).
 */
class DiskCacheSettings private constructor() {
    companion object {
        private const val minSize: Long = 5L * 1024 * 1024

        /** If the file system cannot be read, the minimum is returned. */
        @JvmOverloads
        fun create(dir: File, maxSize: Long = 50L * 1024 * 1024): Long {
            val size = try {
                val statFs = StatFs(dir.absolutePath)
                statFs.blockCountLong * statFs.blockSizeLong * 2 / 100
            } catch (e: IllegalArgumentException) {
                minSize
            }
            return size.coerceIn(minSize, maxSize)
        }
    }
}
