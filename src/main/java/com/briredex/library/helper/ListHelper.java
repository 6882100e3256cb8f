/*
 * Round-trips a list of strings through Java serialization and Base64. One method writes an
 * ArrayList copy and encodes it. The other decodes the text and reads the object back.
 */
package com.briredex.library.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings in one string: the list is serialized and the bytes Base64-encoded.
 */
public class ListHelper {

    public static String SceneList2String(List<String> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            // Copying into an ArrayList makes the written object serializable whatever list type
            // is passed in.
            out.writeObject(new ArrayList<>(list));
        } finally {
            // Closing before toByteArray flushes the object stream's buffered bytes, so the
            // encoded data is complete.
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @SuppressWarnings("unchecked")
    public static List<String> String2SceneList(String string) throws IOException, ClassNotFoundException {
        byte[] data;
        try {
            data = Base64.decode(string, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Bad Base64 throws the unchecked IllegalArgumentException. Rethrowing it as
            // IOException keeps bad input under the declared exceptions.
            throw new IOException(e.getMessage());
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return (List<String>) in.readObject();
        } finally {
            in.close();
        }
    }
}
