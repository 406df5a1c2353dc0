package de.syritia.blaetterkatalog.xcore.android.util;

import de.syritia.blaetterkatalog.xcore.binding.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Static helpers for reading, writing and deleting files. Every stream or channel they open is
 * closed before they return, even on failure.
 */
public class FileUtil
{
	/**
	 * Maximum chunk size, DON'T modify.
	 */
	private static final int MAX_COUNT_FOR_CHANNEL = 4161536;

	/**
	 * Get the content of a file
	 * @param pFile the file
	 * @return a byte array content of the file
	 * @throws IOException in case of an error
	 */
	public static byte[] getContent(File pFile) throws IOException
	{
		ByteArrayOutputStream baos = null;
		try
		{
			baos = new ByteArrayOutputStream();
			getContent(pFile, baos);
			return baos.toByteArray();
		}
		finally
		{
			close(baos);
		}
	}

	/**
	 * Write the content of the file to the OutPutStream
	 * @param pFile the file
	 * @param pOS an output stream
	 * @return the OutPutStream containing all the content
	 * @throws IOException in case of an error
	 */
	public static OutputStream getContent(File pFile, OutputStream pOS) throws IOException
	{
		// Both stay null until opened, so the finally block can close whichever was actually
		// created.
		FileChannel fileInput = null;
		WritableByteChannel out = null;
		try
		{
			fileInput = new FileInputStream(pFile).getChannel();
			// Closing this channel also closes pOS, so the returned stream is already closed.
			out = Channels.newChannel(pOS);
			long size = fileInput.size();
			for (long position = 0; position < size; )
			{
				// transferTo may copy fewer bytes than asked, so the position advances by the
				// count actually copied. Each call is capped at MAX_COUNT_FOR_CHANNEL bytes.
				position += fileInput.transferTo(position, MAX_COUNT_FOR_CHANNEL, out);
			}
		}
		finally
		{
			close(fileInput);
			close(out);
		}
		return pOS;
	}


	/**
	 * Put data into the file
	 * @param pFile the file
	 * @param pData data to write to the file
	 * @throws IOException in case of an error
	 */
	public static void setContent(File pFile, byte[] pData) throws IOException
	{
		FileChannel out = null;
		try
		{
			// FileOutputStream creates the file or truncates an existing one, so earlier content
			// is replaced, not appended.
			out = new FileOutputStream(pFile).getChannel();
			out.write(ByteBuffer.wrap(pData));
		}
		finally
		{
			close(out);
		}
	}

    /**
     * Deletes every entry inside the directory but keeps the directory itself. A null, missing or
     * empty directory only logs and returns.
     */
    public static void deleteContentsOfDirectory(File directory )
    {
        if (directory == null) return;

        if (!directory.exists()) {
            Log.debug("FileUtil", "Directory " + directory.getAbsolutePath() + " does not exist");
            return;
        }

        // list() returns null when the path is not a directory or cannot be read.
        final String[] files = directory.list();

        if (files == null) {
            Log.debug("FileUtil", "clean directory " + directory.getAbsolutePath() + " nothing to clean");
            return;
        }

        if ( files.length == 0 ) {
            Log.debug("FileUtil", "clean directory " + directory.getAbsolutePath() + " nothing to clean " + files.length);
            return;
        }

        String actualFile = null;
        try {
            for (int i = 0; i < files.length; i++)
                {
                    actualFile = files[i];
                    // deleteSilent logs its own failures, so one undeletable entry does not stop
                    // the rest.
                    deleteSilent(new File(directory, actualFile));
                }
        } catch (Exception e)
        {
            Log.warn("FileUtil", "Error delete content of " + directory.getAbsolutePath() + " while processing " + actualFile);
        }
    }


    public static void deleteSilent(File file)
    {
        try{
            deleteInternal(file);
        }catch( Exception e){
            Log.debug("FileUtil", e.toString());
        }
    }

	/**
	 * Delete the given file (can be a directory). If it's a directory, every sub files is deleted
	 * @param pFile the file to delete
	 */
	public static void deleteInternal(File pFile) throws IOException
	{
		// File exist ?
		if (!pFile.exists())
			throw new IOException("File does not exist! \n" + pFile);

		// If it is a directory we must delete included files
		if (pFile.isDirectory())
		{
			// Children go first because File.delete fails on a non-empty directory. A null listing
			// leaves the children in place, so the delete below then throws.
			File[] files = pFile.listFiles();
			if (files != null && files.length > 0)
			{
				for (File f : files)
				{
					// An entry that vanished since the listing is skipped rather than raising
					// "does not exist".
					if (f.exists())
						deleteInternal(f);
				}
			}
		}

		// Delete
		if(!pFile.delete())
		    throw new IOException("File could not be deleted! \n" + pFile);
	}

	/**
	 * Close a stream (Closeable) handling Exception
	 * @param pStream the stream to be closed
	 */
	public static void close(Closeable... pStream)
	{
	    if (pStream == null)
	        return;

		// Null entries are skipped. A failed close is logged and the remaining streams are still
		// closed.
		for (Closeable stream : pStream)
		{
            if (stream != null){
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    Log.warn("FileUtil", "unable to close element '" + stream + "'");
                }
            }
		}
	}
}
