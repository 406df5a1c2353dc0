package de.syritia.blaetterkatalog.android.codebase.app.http;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closing, deleting and copying of files and streams.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes the given closeable, if not null, and ignores any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Same as {@link #closeQuietly(Closeable)}.
     */
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Deletes a file, or a directory with everything in it. Failures are ignored.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public static void deleteDirectory(File directory) {
        deleteRecursive(directory);
    }

    public static void delete(File file) {
        deleteRecursive(file);
    }

    /**
     * Copies the contents of source into target, creating target and its subdirectories as
     * needed. Existing files in target are overwritten.
     */
    public static void copyDirectory(File source, File target) throws IOException {
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Could not create directory " + target);
        }
        File[] children = source.listFiles();
        if (children == null) {
            throw new IOException("Could not list directory " + source);
        }
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, copy);
            } else {
                copyFile(child, copy);
            }
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Turns a string, such as an identifier or a URL, into a single file name; see
     * {@link FileNames#sanitize(String)}.
     */
    public static String convert(String value) {
        return FileNames.sanitize(value);
    }

    /**
     * Same as {@link #convert(String)}; the extension is kept, e.g. "image.png" stays as it is.
     */
    public static String toFileName(String value) {
        return FileNames.sanitize(value);
    }
}
