/*
 * Checks two members of ObjectUtils: toString maps null to empty text and anything else to its own
 * toString, and NULL keeps its identity through Java serialization.
 */
package org.apache.commons.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Null-safe text and the serializable NULL.
 */
public class TextAndNullTest {

    @Test
    public void nullBecomesEmptyText() {
        assertEquals("", ObjectUtils.toString(null));
        assertEquals("42", ObjectUtils.toString(42));
    }

    @Test
    public void nullStaysOneInstanceThroughSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(ObjectUtils.NULL);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Reading NULL back must give the same instance, so identity comparisons with NULL
            // still hold after deserialization.
            assertSame(ObjectUtils.NULL, in.readObject());
        }
    }
}
