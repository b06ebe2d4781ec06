/*
 * Turns a Serializable object into a letters-only string by running Java serialization into a byte
 * array and then encodeBytes, and reverses this with decodeBytes followed by ObjectInputStream.
 * Null and empty map to each other: serialize(null) gives an empty string, and deserialize of null
 * or an empty string gives null.
 */
package com.cysara.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializes objects to strings, encoding each byte as two letters 'a'..'p' (one per nibble).
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj)
            throws IOException {

        if (obj == null) return "";
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream =
                new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        objStream.close();
        return encodeBytes(serialObj.toByteArray());
    }

    public static Object deserialize(String str)
            throws IOException, ClassNotFoundException {

        if (str == null || str.length() == 0) return null;
        ByteArrayInputStream serialObj =
                new ByteArrayInputStream(decodeBytes(str));
        ObjectInputStream objStream =
                new ObjectInputStream(serialObj);
        return objStream.readObject();
    }

    public static String encodeBytes(byte[] bytes) {

        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension. For example, byte 0x3C becomes high
            // nibble 3 → 'd' and low nibble 12 → 'm', giving "dm"; byte -1 gives "pp".
            strBuf.append((char) ((bytes[i] >> 4 & 0xF) + ('a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ('a')));
        }
        return strBuf.toString();
    }

    public static byte[] decodeBytes(String str) {

        // The input must have even length. For an odd length, charAt(i + 1) throws
        // StringIndexOutOfBoundsException on the last pair.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            // For "pp", 15<<4 = 240 casts to byte -16, and adding 15 gives -1, which restores
            // negative bytes correctly.
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}
