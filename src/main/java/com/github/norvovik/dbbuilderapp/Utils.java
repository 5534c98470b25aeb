/*
 * Turns objects into Java serialization bytes and back through in-memory streams. deserialize
 * returns Object for the caller to cast, and it fails with ClassNotFoundException when the stored
 * class cannot be loaded.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

    /**
     * Serializuje objekt do pole bytu.
     */
    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);
        objectStream.writeObject(object);
        // Closing before toByteArray flushes the object stream's buffered bytes into the array.
        objectStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Deserializuje objekt z pole bytu.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(data));
        Object object = objectStream.readObject();
        objectStream.close();
        return object;
    }
}
