/*
 * Makes independent copies of object graphs through Java serialization. Every object reachable
 * from the argument must be Serializable, or the copy fails.
 */
package com.belvovio.smart_logistics.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneObjectUtils {

    /** A deep copy made by serializing the object and reading it back. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneObject(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the output stream flushes every byte before the bytes are read back.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A NotSerializableException is an IOException, so it also ends up here, wrapped as an
            // unchecked exception with the original as its cause.
            throw new IllegalStateException("cannot copy " + object, e);
        }
    }
}
