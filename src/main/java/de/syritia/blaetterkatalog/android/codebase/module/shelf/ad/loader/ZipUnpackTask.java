/*
 * Downloads a zip from the first parameter and extracts it into the directory named by the second,
 * on a background thread. Each file entry is checked to resolve inside the target directory before
 * it is written, and a failure at any step ends the task with false. The Boolean result is passed
 * to the Installer on the main thread, and progress is published as a percentage.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Async task for downloading files and unpacking them
 */
class ZipUnpackTask extends AsyncTask<String, Integer, Boolean> {
  /**
   * May be null, in which case the result is dropped.
   */
  private final AdPlistReceiver.Installer callback;

  ZipUnpackTask(AdPlistReceiver.Installer callback) {
    this.callback = callback;
  }

  /**
   * Fewer than two parameters give false without any network access.
   */
  protected Boolean unzip(String... sUrl) {
    if(sUrl != null && sUrl.length >= 2) {
      URL url = null;
      try {
        url = new URL(sUrl[0]);
      } catch (MalformedURLException e) {
        Timber.e(e, "Error while loading / unzipping zip file. URL '%s' is invalid.", sUrl[0]);
        return fail();
      }
      URLConnection connection;
      try {
        // This connection is used only to read the content length. The zip data is read through
        // url.openStream().
        connection = url.openConnection();
        connection.connect();
      } catch (IOException e) {
        Timber.e(e, "Error while loading / unzipping zip file. Unable to setup URLConnection.");
        return fail();
      }
      // getContentLength returns -1 when the length is unknown, and then no progress is published.
      long contentLength = connection.getContentLength();
      long total = 0;
      ZipInputStream inputStream = null;
      BufferedOutputStream fileOutputStream = null;
      try {
        inputStream = new ZipInputStream(new BufferedInputStream(url.openStream()));
        for(ZipEntry zipEntry = inputStream.getNextEntry(); zipEntry != null; zipEntry = inputStream.getNextEntry()) {
          if (!zipEntry.isDirectory()) {
            // getCompressedSize can be -1 while reading a stream, so it is clamped to 0 to keep
            // the total from shrinking.
            total += Math.max(0, zipEntry.getCompressedSize());
            final int BUFFER = 2048;
            byte[] buffer = new byte[BUFFER];
            int count;
            String name = zipEntry.getName();
            Timber.d("Unzipping filename: '%s'.", name);
            // reject entries that would be written outside the target directory
            File fileOnDisk = new File(sUrl[1], name);
            // Such an entry ends the unpacking with a failure. The finally
            // block still closes the streams.
            if (!fileOnDisk.getCanonicalPath().startsWith(new File(sUrl[1]).getCanonicalPath() + File.separator)) {
              Timber.e("the return value of getCanonicalPath does not belong to the intended directory path");
              return fail();
            }
            // mkdirs returns false when the directory already exists, so isDirectory accepts that
            // case.
            if (fileOnDisk.getParentFile().mkdirs() || fileOnDisk.getParentFile().isDirectory()) {
              fileOutputStream = new BufferedOutputStream(new FileOutputStream(fileOnDisk), buffer.length);
              while((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                fileOutputStream.write(buffer, 0, count);
              }
              // Each file is closed before the next entry is read. The finally block closes the
              // last stream again if an exception leaves it open.
              IoUtils.closeQuietly(fileOutputStream);
              if (contentLength > 0) {
                // Example: 512 compressed bytes read out of a content length of 1024 publishes 50.
                // The value is capped at 99, so this method never publishes 100.
                publishUnzipProgress(Integer.valueOf(Math.min(99, (int) ((float) total / contentLength * 100))));
              }
            } else {
              Timber.e("Error creating dir: '%s'.", fileOnDisk.getParentFile().getName());
              return fail();
            }
          }
        }
      } catch (IOException e) {
        Timber.e(e, "Error while loading / unzipping zip file.");
        return fail();
      } finally {
        IoUtils.closeQuietly(inputStream);
        IoUtils.closeQuietly(fileOutputStream);
      }
      return succeed();
    }
    Timber.e("Insufficient number of parameters provided.");
    return fail();
  }

  @Override
  protected Boolean doInBackground(String... params) {
    return unzip(params);
  }

  @Override
  protected void onPostExecute(Boolean result) {
    onResult(result);
  }

  /**
   * Runs on the main thread via onPostExecute and hands the result to the Installer.
   */
  protected void onResult(Boolean result) {
    if(callback != null) {
      callback.onUnzipped(result);
    }
  }

  private Boolean fail() {
    return false;
  }

  private Boolean succeed() {
    return true;
  }

  private Integer publishUnzipProgress(final Integer value) {
    publishProgress(value);
    return value;
  }
}
