package app.tango.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

import app.tango.o.ValueParser;

public class JsonArrayTest {

    @Test
    public void parsesAndWritesJson() {
        Object value = new ValueParser(" [\"a\", [\"b\\n\", \"\\u00e9\"], {\"k\": \"v\", \"l\": []}]").nextValue();
        assertTrue(value instanceof JsonArray);
        assertEquals("[\"a\",[\"b\\n\",\"\u00e9\"],{\"k\":\"v\",\"l\":[]}]", value.toString());

        Iterator<Object> items = ((JsonArray) value).iterator();
        assertEquals("a", items.next());
        assertTrue(items.next() instanceof JsonArray);
        assertTrue(items.next() instanceof JsonObject);
    }

    @Test
    public void wrapsCollectionsAndIndents() {
        JsonArray array = new JsonArray(Arrays.asList("x", 1, null, Collections.singletonMap("k", new int[] {2})));
        assertEquals("[\"x\",1,null,{\"k\":[2]}]", array.toString());
        StringWriter out = new StringWriter();
        new JsonArray(Arrays.asList(1, true)).add("y").write(out, 2, 0);
        assertEquals("[\n  1,\n  true,\n  \"y\"\n]", out.toString());
    }

    @Test
    public void emptyElementsAreNull() {
        assertEquals("[\"a\",null,\"b\"]", new ValueParser("[\"a\",,\"b\",]").nextValue().toString());
    }

    @Test(expected = JsonException.class)
    public void refusesNonFiniteNumbers() {
        new JsonArray().add(Double.NaN);
    }
}
