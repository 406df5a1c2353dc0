/*
 * Checks ByteReader's big-endian reads of consecutive values of mixed size and what it returns
 * once the data runs out.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ByteReaderTest {

    @Test
    public void readsBigEndianValuesInOrder() {
        // 0xFF read as a signed byte is -1, 12 34 gives 0x1234, and 3F C0 00 00 are the IEEE 754
        // single-precision bits of 1.5.
        ByteReader reader = new ByteReader(new byte[] {
                (byte) 0xFF, 0x12, 0x34, 0x01, 0x02, 0x03, 0x04, 0x3F, (byte) 0xC0, 0x00, 0x00});

        assertEquals(-1, reader.readInt8());
        assertEquals(0x1234, reader.readUInt16());
        assertEquals(0x01020304, reader.readInt32());
        assertEquals(1.5, reader.readFloat(), 0.0);
    }

    @Test
    public void readingPastTheEndGivesMinusOneAndDropsTheData() {
        ByteReader reader = new ByteReader(new byte[] {7});

        assertEquals(7, reader.readByte());
        assertEquals(-1, reader.readByte());
        assertFalse(reader.available());
    }
}
