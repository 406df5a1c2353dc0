/*
 * Extracts a downloaded catalog ZIP into a per-element directory and reports the outcome on an
 * Otto bus. unzip checks the element and the archive, clears any earlier extraction, copies the
 * archive into that directory and then, from a main-thread coroutine, awaits a background
 * extraction job registered per identifier in pendingUnzips, so a second call for that identifier
 * is ignored while the job runs. The job walks every entry, refuses paths outside the target,
 * writes files through copyEntry, and fails unless some entry is a catalog.xml. Whatever the
 * result, the original and copied archives are deleted. A failure or cancellation also removes the
 * extracted directory and posts DownloadFailed, while success posts ElementRemoved.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadFailed
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementRemoved
import de.syritia.blaetterkatalog.android.shelf.ui.event.ShelfException
import com.squareup.otto.Bus
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

class CatalogUnzipper(private val bus: Bus, private val catalogStorageDirectory: File) {

    /**
     * Maps each identifier to its running extraction job. Entries are added from the main-thread
     * coroutine and removed by the completion handler, which can run on the job's thread, so the
     * map is synchronized.
     */
    private val pendingUnzips: MutableMap<String, Deferred<Unit>> = Collections.synchronizedMap(LinkedHashMap())

    fun unzip(zip: File, element: Element2) {
        val identifier: String? = element.identifier
        when {
            identifier.isNullOrBlank() -> {
                bus.post(DownloadFailed(element, IllegalArgumentException("Identifier of element that should be unzipped must not be null.")))
                return
            }
            // An extraction for this identifier is already registered, so the call returns without
            // posting any event.
            pendingUnzips.containsKey(element.identifier) -> return
            !zip.isFile -> {
                bus.post(DownloadFailed(element, IllegalArgumentException("ZIP-File at path ${zip.absolutePath} does not exist.")))
                return
            }
            else -> {
                val extractDir: File = getElementDirectory(element).also {
                    // Deletes leftovers of an earlier extraction so that files absent from the new
                    // archive do not survive.
                    if (it.isDirectory) IoUtils.deleteDirectory(it)
                }
                val path: String = zip.name.replace("\\", "/")
                // The copy lands inside extractDir, beside the files it will produce. copyTo
                // creates the just-deleted directory and replaces an existing file.
                val elementZip = zip.copyTo(File(extractDir, path), overwrite = true)

                launch {
                    var error: Throwable? = null
                    try {
                        val unzipDeferred = unzipFileAsync(elementZip, extractDir)
                        pendingUnzips[element.identifier] = unzipDeferred
                        unzipDeferred.invokeOnCompletion { pendingUnzips.remove(element.identifier) }
                        unzipDeferred.await()
                    } catch (e: CancellationException) {
                        error = e
                        Timber.i("Unzipping has been cancelled for element: '%s'.", element.name)
                    } catch (e: ShelfException) {
                        error = e
                    }
                    if (zip.isFile) zip.delete()
                    if (elementZip.isFile) elementZip.delete()
                    error?.let {
                        if (extractDir.isDirectory) IoUtils.deleteDirectory(extractDir)
                        bus.post(DownloadFailed(element, it))
                    } ?: bus.post(ElementRemoved(element))
                }
            }
        }
    }

    private fun unzipFileAsync(zip: File, extractDir: File) = GlobalScope.async {
        Timber.d("Start unzipFileForElement %s to %s", zip, extractDir)
        if (!extractDir.isDirectory && !extractDir.mkdirs())
            throw ShelfException("Unable to create destination-directory: '${extractDir.absolutePath}'.",
                    IOException())
        var zipFile: ZipFile? = null
        try {
            // Cancellation is checked before opening the archive and before each entry. Throwing
            // CancellationException ends the job, and unzip treats it as a failure.
            if (!isActive) {
                throw CancellationException()
            }
            Timber.i("File exists while in async? %b", zip.isFile)
            zipFile = ZipFile(zip)
            val entries = zipFile.entries()
            var isCatalogZip = false

            while (entries.hasMoreElements()) {
                if (!isActive) {
                    throw CancellationException()
                }
                val zipEntry = entries.nextElement()
                // The archive counts as a catalog once any entry is a catalog.xml.
                isCatalogZip = isCatalogZip || zipEntry.name.endsWith("catalog.xml")

                unzipEntry(zipFile, zipEntry, extractDir)
            }
            // This is checked only after every entry has been written, so a non-catalog archive is
            // fully extracted before the failure, and unzip then deletes the directory.
            if (!isCatalogZip) {
                throw ZipException("zip file does not contain a catalog.xml")
            }
        } catch (e: IOException) {
            // ZipException extends IOException, so the missing catalog.xml also becomes a
            // ShelfException here.
            throw ShelfException("Could not unzip properly", e)
        } finally {
            try {
                zipFile?.close()
            } catch (e: IOException) {
                Timber.v(e, "could not close properly")
            }

        }
    }

    private fun getElementDirectory(element: Element2) = File(catalogStorageDirectory, element.getIdentifierOr(element.catUrl))

    private fun ensureParentDirectory(file: File) {
        val dir = file.parentFile
        dir?.mkdirs()
    }
    @Throws(IOException::class)
    private fun unzipEntry(zip: ZipFile, pZipEntry: ZipEntry, targetDir: File) {
        val path: String = pZipEntry.name.replace("\\", "/")
        val entryDestination = File(targetDir, path)
        // Entries must not be written outside of the target directory.
        val targetPath = targetDir.canonicalPath
        val destinationPath = entryDestination.canonicalPath
        // The separator suffix stops a sibling such as /store/cat2 from matching the target
        // /store/cat. An entry ../x under /store/cat resolves to /store/x and is rejected.
        if (destinationPath != targetPath && !destinationPath.startsWith(targetPath + File.separator)) {
            throw IOException("Zip entry is outside of the target directory: $path")
        }
        // Names ending in a slash are directory entries and only create the directory.
        if (path.endsWith("/")) {
            entryDestination.mkdirs()
        } else {
            // The mkdirs result is ignored. If the parent is still missing, FileOutputStream fails
            // with an IOException.
            ensureParentDirectory(entryDestination)
            copyEntry(zip, pZipEntry, entryDestination)
        }
    }
    @Throws(IOException::class)
    private fun copyEntry(zip: ZipFile, entry: ZipEntry, target: File) {
        val inputStream = zip.getInputStream(entry)
        var outputStream: OutputStream? = null
        try {
            outputStream = BufferedOutputStream(FileOutputStream(target))
            val buffer = ByteArray(16384)
            // read returns -1 at end of stream. A zero-length read writes nothing and loops again.
            do {
                val read = inputStream.read(buffer)
                if (read > 0) {
                    outputStream.write(buffer, 0, read)
                }
            } while (read >= 0)
        } finally {
            IoUtils.closeQuietly(inputStream)
            IoUtils.closeQuietly(outputStream)
        }
    }
}
