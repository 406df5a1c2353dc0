/*
 * Reads numbers from a byte array in big-endian order, advancing one shared position with each
 * read and carrying an error flag and code for the load that produced the data. Multi-byte reads
 * are built from successive readByte calls, so once the data runs out every further byte reads as
 * -1. The negative constants label load failures stored through setErrorCode.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteReader {
    byte data[];
    int pos;

    public static final int URL_ERROR = -1;
    public static final int OFFLINE_IO_ERROR = -2;
    public static final int OFFLINE_FILE_NOT_FOUND = -3;
    public static final int SERVER_RESPONSE_FAILED = -4;

    boolean _error;
    int _errorCode = 0;

    /**
     * A null array marks the reader as failed at once; an empty one does not.
     */
    public ByteReader(byte[] data_in) {
        data = data_in;
        pos = 0;

        if (data_in != null)
            _error = false;
        else
            _error = true;
    }

    public ByteReader() {
        _error = false;
    }

    /**
     * Sets the error flag for null or empty data but never clears it, and leaves pos unchanged.
     */
    public void setData(byte[] data_in) {
        data = data_in;
        if (data_in == null || data_in.length == 0)
            _error = true;
    }

    public boolean hasError() {
        return _error;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public void setErrorCode(int errorCode) {
        _errorCode = errorCode;
    }

    public boolean available() {
        return (data != null);
    }

    public void clear() {
        data = null;
        pos = 0;
    }

    public int readByteDebug() {
        int rc = readByte(false);
        return rc;
    }

    /**
     * Past the end, clear() drops the data, so this and every later read return -1 and available()
     * turns false. In unsigned mode a stored 0xFF reads as -1 and is raised by 256 to 255.
     */
    public int readByte(boolean signed) {
        if (data == null || pos >= data.length) {
            clear();
            return -1;
        }
        int ret = data[pos++];
        if (signed && ret >= 128)
            ret -= 256;
        if (!signed && ret < 0)
            ret += 256;
        return ret;
    }

    public int readByte() {
        return readByte(false);
    }

    public int readInt8() {
        return readByte(true);
    }

    public int readUInt8() {
        return readByte(false);
    }

    /**
     * The cast to short sign-extends the 16-bit value: bytes 0xFF, 0xFE give 0xFFFE, returned as
     * -2.
     */
    public int readInt16() {
        return (short) (readByte() << 8 | readByte());
    }

    public int readUInt16() {
        return readByte() << 8 | readByte();
    }

    /**
     * The first byte lands in the top bits, so bytes 0x80, 0, 0, 0 return a negative int.
     */
    public int readInt32() {
        return readByte() << 24 | readByte() << 16 | readByte() << 8 | readByte();
    }

    /**
     * The wrapped buffer starts at pos, so getFloat reads the next four bytes; with fewer than
     * four left, wrap throws IndexOutOfBoundsException before pos moves.
     */
    public double readFloat() {
        ByteBuffer floatbuffer = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.BIG_ENDIAN);
        pos += 4;
        return floatbuffer.getFloat();
    }
}
