package app.tango.core;

import org.json.JSONObject;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.tango.o.ValueParser;

/**
 * A JSON object (keys kept in order), with the value helpers JsonArray and ValueParser share.
 */
public final class JsonObject {

    /** The JSON null value. */
    public static final Object NULL = JSONObject.NULL;

    private final Map<String, Object> values = new LinkedHashMap<>();

    private JsonObject() {
    }

    /** Reads an object, '{' to '}', from the parser. */
    public JsonObject(ValueParser parser) throws JsonException {
        if (parser.nextNonWhitespace() != '{') {
            throw parser.error("A JSON object must begin with '{'");
        }
        while (true) {
            char c = parser.nextNonWhitespace();
            if (c == '\u0000') {
                throw parser.error("A JSON object must end with '}'");
            }
            if (c == '}') {
                return;
            }
            parser.checkEnd();
            String key = parser.nextValue().toString();
            if (parser.nextNonWhitespace() != ':') {
                throw parser.error("Expected a ':' after a key");
            }
            values.put(key, parser.nextValue());
            c = parser.nextNonWhitespace();
            if (c == '}') {
                return;
            }
            if (c != ',') {
                throw parser.error("Expected a ',' or '}'");
            }
        }
    }

    /** The value a bare literal stands for: a boolean, null, a number, or the text itself. */
    public static Object stringToValue(String text) {
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (text.equalsIgnoreCase("null")) {
            return NULL;
        }
        try {
            long number = Long.parseLong(text);
            return number == (int) number ? (Object) (int) number : (Object) number;
        } catch (NumberFormatException notLong) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notNumber) {
                return text;
            }
        }
    }

    /** The JSON form of a Java value: collections and arrays as arrays, maps as objects. */
    public static Object wrap(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value instanceof Collection) {
            return new JsonArray((Collection<?>) value);
        }
        if (value.getClass().isArray()) {
            return new JsonArray(value);
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.values.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return object;
        }
        if (value instanceof JsonObject || value instanceof JsonArray || value instanceof Number
                || value instanceof Boolean || value instanceof CharSequence || NULL.equals(value)) {
            return value;
        }
        return value.toString();
    }

    /** Throws for the numbers JSON cannot hold: infinities and NaN. */
    public static void testValidity(Object value) throws JsonException {
        if ((value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN()))
                || (value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN()))) {
            throw new JsonException("JSON does not allow non-finite numbers.");
        }
    }

    static void writeValue(Writer writer, Object value, int indentFactor, int indent) throws IOException {
        if (value == null || NULL.equals(value)) {
            writer.write("null");
        } else if (value instanceof JsonObject) {
            ((JsonObject) value).write(writer, indentFactor, indent);
        } else if (value instanceof JsonArray) {
            ((JsonArray) value).write(writer, indentFactor, indent);
        } else if (value instanceof Number || value instanceof Boolean) {
            testValidity(value);
            writer.write(value.toString());
        } else {
            writer.write(JSONObject.quote(value.toString()));
        }
    }

    static void indent(Writer writer, int indent) throws IOException {
        for (int i = 0; i < indent; i++) {
            writer.write(' ');
        }
    }

    private void write(Writer writer, int indentFactor, int indent) throws IOException {
        writer.write('{');
        int newIndent = indent + indentFactor;
        Iterator<Map.Entry<String, Object>> entries = values.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            if (indentFactor > 0) {
                writer.write('\n');
            }
            indent(writer, newIndent);
            writer.write(JSONObject.quote(entry.getKey()));
            writer.write(indentFactor > 0 ? ": " : ":");
            writeValue(writer, entry.getValue(), indentFactor, newIndent);
            if (entries.hasNext()) {
                writer.write(',');
            }
        }
        if (indentFactor > 0 && !values.isEmpty()) {
            writer.write('\n');
            indent(writer, indent);
        }
        writer.write('}');
    }

    @Override
    public String toString() {
        StringWriter writer = new StringWriter();
        try {
            write(writer, 0, 0);
        } catch (IOException e) {
            throw new JsonException(e);
        }
        return writer.toString();
    }
}
