package org.apache.commons.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Job 20: null-safe text and the serializable NULL.
 */
public class TextAndNullTest {

    @Test
    public void nullBecomesEmptyText() {
        assertEquals("", a_2.a(null));
        assertEquals("42", a_2.a(42));
    }

    @Test
    public void nullStaysOneInstanceThroughSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(a_2.a);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertSame(a_2.a, in.readObject());
        }
    }
}
