package com.jalriria.playlinksdk.system.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectUtilities {

    /** Returns a deep copy of [object] made by serializing it and reading it back, so the copy shares no mutable state with it. [object] and all it holds must be Serializable. */
    public static Object deepCopy(final Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        }
        catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Object cannot be copied: " + e.getMessage(), e);
        }
    }
}
