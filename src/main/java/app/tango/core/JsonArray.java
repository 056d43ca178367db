package app.tango.core;

import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.tango.o.ValueParser;
import stringpool.StringPool;

public final class JsonArray implements Iterable<Object> {
    private static int decodeSeed;
    private static int decodeState;
    private static int flowState;
    private static int flowSeed = 1;
    private static char[] charTable;
    private final ArrayList<Object> values;

    static {
        StringPool.register(JsonArray.class, 407);
        charTable = new char[]{};
    }

    public JsonArray() {
        this.values = new ArrayList();
    }

    public JsonArray(ValueParser tokener) throws JsonException {
        this();
        if (tokener.nextNonWhitespace() == '[') {
            char c = tokener.nextNonWhitespace();
            if (c == '\u0000') {
                Object[] result = new Object[1];
                decode(new int[]{}, "", false, result);
                throw tokener.error(((String) result[0]).intern());
            } else if (c != ']') {
                tokener.checkEnd();
                while (true) {
                    if (tokener.nextNonWhitespace() == ',') {
                        tokener.checkEnd();
                        this.values.add(JsonObject.NULL);
                    } else {
                        tokener.checkEnd();
                        this.values.add(tokener.nextValue());
                    }
                    c = tokener.nextNonWhitespace();
                    if (c == '\u0000') {
                        Object[] result = new Object[1];
                        decode(new int[]{}, "", false, result);
                        throw tokener.error(((String) result[0]).intern());
                    } else if (c != ',') {
                        if (c != ']') {
                            Object[] result = new Object[1];
                            decode(new int[]{}, "", false, result);
                            throw tokener.error(((String) result[0]).intern());
                        }
                        return;
                    }
                    char next = tokener.nextNonWhitespace();
                    if (next == '\u0000') {
                        Object[] result = new Object[1];
                        decode(new int[]{}, "", false, result);
                        throw tokener.error(((String) result[0]).intern());
                    } else if (next == ']') {
                        return;
                    } else {
                        tokener.checkEnd();
                    }
                }
            } else {
                return;
            }
        }
        Object[] result = new Object[1];
        decode(new int[]{}, "", false, result);
        throw tokener.error(((String) result[0]).intern());
    }

    public JsonArray(Collection<?> collection) {
        if (collection == null) {
            this.values = new ArrayList();
            return;
        }
        this.values = new ArrayList(collection.size());
        for (Object element : collection) {
            this.values.add(JsonObject.wrap(element));
        }
    }

    public JsonArray(Object obj) throws JsonException {
        this();
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            this.values.ensureCapacity(length);
            for (int i = 0; i < length; i++) {
                add(JsonObject.wrap(Array.get(obj, i)));
            }
            return;
        }
        Object[] result = new Object[1];
        decode(new int[]{}, "", true, result);
        throw new JsonException(((String) result[0]).intern());
    }

    @Override
    public final Iterator<Object> iterator() {
        int i = flowSeed + 39;
        flowState = i % 128;
        if (i % 2 == 0) {
            Iterator<Object> it = this.values.iterator();
            int i1 = flowSeed + 7;
            flowState = i1 % 128;
            if (i1 % 2 == 0) {
                return it;
            }
            ((Object) null).hashCode();
            throw null;
        }
        this.values.iterator();
        throw null;
    }

    private int size() {
        int i = flowSeed + 99;
        flowState = i % 128;
        int size = this.values.size();
        int i1 = flowState + 111;
        flowSeed = i1 % 128;
        if (i1 % 2 != 0) {
            return size;
        }
        ((Object) null).hashCode();
        throw null;
    }

    public final JsonArray add(Object obj) {
        int i = flowState + 89;
        flowSeed = i % 128;
        if (i % 2 != 0) {
            JsonObject.testValidity(obj);
            this.values.add(obj);
        } else {
            JsonObject.testValidity(obj);
            this.values.add(obj);
            int i1 = 46 / 0;
        }
        int i1 = flowSeed + 79;
        flowState = i1 % 128;
        return this;
    }

    @Override
    public final String toString() {
        int i = flowSeed + 125;
        flowState = i % 128;
        try {
            if (i % 2 == 0) {
                return toJsonString();
            }
            toJsonString();
            throw null;
        } catch (Exception e) {
            return null;
        }
    }

    private String toJsonString() throws JsonException {
        StringWriter stringWriter = new StringWriter();
        String text;
        synchronized (stringWriter.getBuffer()) {
            text = write(stringWriter, 0, 0).toString();
        }
        return text;
    }

    public final Writer write(Writer writer, int indentFactor, int indent) throws JsonException {
        int i = flowSeed + 61;
        flowState = i % 128;
        try {
            int size;
            boolean commaNeeded;
            boolean single;
            if (i % 2 == 0) {
                size = size();
                writer.write(91);
                single = size == 1;
                commaNeeded = false;
            } else {
                size = size();
                writer.write(70);
                single = size == 0;
                commaNeeded = true;
            }
            if (single) {
                try {
                    JsonObject.writeValue(writer, this.values.get(0), indentFactor, indent);
                } catch (Exception e) {
                    Object[] result = new Object[1];
                    decode(new int[]{}, "", false, result);
                    throw new JsonException(((String) result[0]).intern(), e);
                }
            } else if (size != 0) {
                int i1 = flowState + 3;
                flowSeed = i1 % 128;
                int newIndent;
                if (i1 % 2 == 0) {
                    newIndent = indent - indentFactor;
                } else {
                    newIndent = indent + indentFactor;
                }
                int index = 0;
                while (index < size) {
                    int i2 = flowState + 15;
                    flowSeed = i2 % 128;
                    if (commaNeeded) {
                        int i3 = flowSeed + 89;
                        flowState = i3 % 128;
                        if (i3 % 2 != 0) {
                            writer.write(10);
                        } else {
                            writer.write(44);
                        }
                    }
                    if (indentFactor > 0) {
                        writer.write(10);
                    }
                    JsonObject.indent(writer, newIndent);
                    try {
                        JsonObject.writeValue(writer, this.values.get(index), indentFactor, newIndent);
                    } catch (Exception e) {
                        Object[] result = new Object[1];
                        decode(new int[]{}, null, true, result);
                        throw new JsonException(new StringBuilder().append(((String) result[0]).intern()).append(index).toString(), e);
                    }
                    index++;
                    commaNeeded = true;
                }
                if (indentFactor > 0) {
                    writer.write(10);
                }
                JsonObject.indent(writer, indent);
            }
            writer.write(93);
            return writer;
        } catch (IOException e) {
            throw new JsonException(e);
        }
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decode(int[] key, String encoded, boolean reverse, Object[] result) {
        try {
            byte[] flags = (byte[]) (encoded != null ? encoded.getBytes(StringPool.get(11102)) : encoded);
            CharCursor cursor = new CharCursor();
            int offset = key[0];
            int length = key[1];
            int shift = key[2];
            int rotation = key[3];
            char[] table = charTable;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                int i = 0;
                while (i < tableLength) {
                    int i1 = decodeSeed + 5;
                    decodeState = i1 % 128;
                    String methodName = StringPool.get(11103);
                    if (i1 % 2 == 0) {
                        char c = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = DynamicClasses.methodCache.get(-528245072);
                            if (method == null) {
                                int i2 = 654 - ExpandableListView.getPackedPositionGroup(0L);
                                int i3 = 34 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) DynamicClasses.load(i2, i3,
                                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))
                                        .getMethod(methodName, int.class);
                                DynamicClasses.methodCache.put(-528245072, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decodedTable[i] = charValue;
                        i += 0;
                        continue;
                    }
                    char c = table[i];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        Object method = DynamicClasses.methodCache.get(-528245072);
                        if (method == null) {
                            method = ((Class) DynamicClasses.load(654
                                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 34, (char) Color.blue(0)))
                                    .getMethod(methodName, int.class);
                            DynamicClasses.methodCache.put(-528245072, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[i] = charValue;
                    i++;
                }
                table = decodedTable;
            }
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            if (flags != null) {
                char[] decoded = new char[length];
                cursor.position = 0;
                char previous = '\0';
                while (cursor.position < length) {
                    byte flag = flags[cursor.position];
                    String probe = StringPool.get(11104);
                    if (flag == 1) {
                        int i1 = decodeSeed + 69;
                        decodeState = i1 % 128;
                        String pairMethodName = StringPool.get(11105);
                        if (i1 % 2 == 0) {
                            int position = cursor.position;
                            char current = chars[cursor.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = DynamicClasses.methodCache.get(1016992098);
                                if (method == null) {
                                    int i2 = ExpandableListView.getPackedPositionGroup(0L) + 1079;
                                    int i3 = TextUtils.getOffsetBefore(probe, 0) + 50;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) DynamicClasses.load(i2, i3,
                                            (char) (1
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                            .getMethod(pairMethodName, int.class, int.class);
                                    DynamicClasses.methodCache.put(1016992098, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[position] = charValue;
                            ((Object) null).hashCode();
                            throw null;
                        }
                        int position = cursor.position;
                        char current = chars[cursor.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = DynamicClasses.methodCache.get(1016992098);
                            if (method == null) {
                                method = ((Class) DynamicClasses.load(1078
                                        - TextUtils.indexOf(probe, '0', 0, 0), 98 - AndroidCharacter.getMirror('0'),
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16)))
                                        .getMethod(pairMethodName, int.class, int.class);
                                DynamicClasses.methodCache.put(1016992098, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                    } else {
                        int position = cursor.position;
                        char current = chars[cursor.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = DynamicClasses.methodCache.get(2093537810);
                            if (method == null) {
                                method = ((Class) DynamicClasses.load(160
                                        - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                        View.resolveSize(0, 0) + 39, (char) (3797 - View.getDefaultSize(0, 0))))
                                        .getMethod(StringPool.get(11106), int.class, int.class);
                                DynamicClasses.methodCache.put(2093537810, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = charValue;
                    }
                    previous = decoded[cursor.position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = DynamicClasses.methodCache.get(1352780442);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) DynamicClasses.load(61 - (convertQuartSecToDecDegrees > 0.0
                                    ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    29 - TextUtils.getTrimmedLength(probe), (char) (29479 - Color.argb(0, 0, 0, 0))))
                                    .getMethod(StringPool.get(11107), Object.class, Object.class);
                            DynamicClasses.methodCache.put(1352780442, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int i1 = decodeState + 111;
                decodeSeed = i1 % 128;
                chars = decoded;
            }
            if (rotation > 0) {
                int i1 = decodeState + 93;
                decodeSeed = i1 % 128;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    cursor.position = next;
                    if (cursor.position >= length) {
                        chars = reversed;
                        break;
                    }
                    reversed[cursor.position] = chars[length - cursor.position - 1];
                    next = cursor.position + 1;
                }
            }
            if (shift > 0) {
                int next = 0;
                while (true) {
                    cursor.position = next;
                    if (cursor.position >= length) {
                        break;
                    }
                    chars[cursor.position] = (char) (chars[cursor.position] - key[2]);
                    next = cursor.position + 1;
                }
            }
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
