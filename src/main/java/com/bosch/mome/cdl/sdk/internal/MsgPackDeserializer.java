/*
 * Reads stored objects out of a MessagePack byte array on behalf of each class's serialize method.
 * readObject reads a class id, asks the lookup for the class, creates it with its no-argument
 * constructor and lets it call back into this reader for its fields; nested objects recurse
 * through readObject. pushStack and popStack bracket each class level, and the level counter is
 * the only state they share; popStack uses it to skip to that level's end marker. Every read first
 * checks atEnd, so a field the stored data lacks reads as null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reads stored objects from MessagePack data. An object is its class id (looked up in the given
 * registry) followed by the fields its serialize method reads; nil stands for null. Each class
 * level ends with an end marker (0xC1 and the stack level). Enums are stored as ordinals, big
 * integers as two's-complement binaries, UUIDs as strings.
 */
public class MsgPackDeserializer implements NodeReader {

    private final MessageUnpacker in;

    private final DdoClassLookup lookup;

    /**
     * The current nesting depth. Every pushStack must be matched by a popStack, or later end
     * markers are looked for at the wrong depth.
     */
    private int level = 0;

    public MsgPackDeserializer(byte[] data, DdoClassLookup lookup) {
        this.in = new MessageUnpacker(data);
        this.lookup = lookup;
    }

    public <T> T deserialize(Class<T> clazz) throws IOException, DdoException {
        return readObject(clazz);
    }

    /** True when the writer stored no more fields on this level. */
    private boolean atEnd() {
        // The end marker starts with 0xC1, which MessagePack never uses for a value, so finding it
        // next means no further fields on this level.
        return in.isNextNeverUsed();
    }

    @Override
    public void pushStack() {
        level++;
    }

    @Override
    public void popStack() throws DdoException {
        try {
            // Skips any fields at this level that serialize did not read, up to the marker. Data
            // written with more fields than a class reads therefore still lines up for the next
            // object.
            in.skipToEndmarker(level);
        } catch (IOException e) {
            throw new DdoException("Could not find end of level " + level, e);
        }
        level--;
    }

    @Override
    public String readString() throws DdoException {
        if (atEnd()) {
            return null;
        }
        try {
            return in.readString();
        } catch (IOException e) {
            throw new DdoException("Could not read string", e);
        }
    }

    @Override
    public Integer readInt() throws DdoException {
        if (atEnd()) {
            return null;
        }
        try {
            return in.readInteger();
        } catch (IOException e) {
            throw new DdoException("Could not read integer", e);
        }
    }

    @Override
    public Long readLong() throws DdoException {
        if (atEnd()) {
            return null;
        }
        try {
            return in.readLongValue();
        } catch (IOException e) {
            throw new DdoException("Could not read long", e);
        }
    }

    @Override
    public Number readNumber() throws DdoException {
        // Numbers are always read as longs, so a stored integer comes back as a Long.
        return readLong();
    }

    @Override
    public Double readDouble() {
        return atEnd() ? null : in.readDouble();
    }

    @Override
    public Boolean readBoolean() throws DdoException {
        if (atEnd()) {
            return null;
        }
        try {
            return in.readBoolean();
        } catch (IOException e) {
            throw new DdoException("Could not read boolean", e);
        }
    }

    @Override
    public BigInteger readBigInteger() {
        byte[] bytes = readBytes();
        // The bytes are read as a big-endian two's-complement value; for example, the bytes FF 80
        // give -128.
        return bytes == null ? null : new BigInteger(bytes);
    }

    @Override
    public byte[] readBytes() {
        return atEnd() ? null : in.readBinary();
    }

    @Override
    public List<byte[]> readBytesList() {
        // The array header gives the element count. Each element is then read as a binary, with no
        // end check per element.
        Integer size = atEnd() ? null : in.readArrayHeader();
        if (size == null) {
            return null;
        }
        List<byte[]> result = new ArrayList<byte[]>(size);
        for (int i = 0; i < size; i++) {
            result.add(in.readBinary());
        }
        return result;
    }

    @Override
    public UUID readUuid() throws DdoException {
        String text = readString();
        // UUID.fromString throws IllegalArgumentException on text that is not a UUID, and that
        // exception is not turned into a DdoException.
        return text == null ? null : UUID.fromString(text);
    }

    @Override
    public <E extends Enum<E>> E readEnum(Class<E> type) throws DdoException {
        Integer ordinal = readInt();
        if (ordinal == null) {
            return null;
        }
        E[] constants = type.getEnumConstants();
        // Enums are stored by ordinal, so reordering an enum's constants changes what stored data
        // means. An ordinal outside the constants is an error.
        if (ordinal < 0 || ordinal >= constants.length) {
            throw new DdoException("No constant " + ordinal + " in " + type.getName());
        }
        return constants[ordinal];
    }

    @Override
    public <T> T readObject(Class<T> type) throws DdoException {
        // A null id, from nil or from the level's end, stands for a null object, and no fields are
        // read.
        Integer classId = readInt();
        if (classId == null) {
            return null;
        }
        Class<? extends DdoSerializable> clazz;
        try {
            clazz = lookup.getClassById(classId);
        } catch (ReadException e) {
            if (e instanceof DdoException) {
                throw (DdoException) e;
            }
            throw new DdoException(e.getMessage(), e);
        }
        // The check runs before instantiation, so the final cast cannot fail, and a wrong class in
        // the data shows up as a DdoException.
        if (!type.isAssignableFrom(clazz)) {
            throw new DdoException("Class " + clazz.getName() + " is no " + type.getName());
        }
        DdoSerializable object;
        try {
            // Every stored class needs an accessible no-argument constructor; serialize then fills
            // in the fields.
            object = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new DdoException("Could not create " + clazz.getName(), e);
        } catch (IllegalAccessException e) {
            throw new DdoException("Could not create " + clazz.getName(), e);
        }
        try {
            // A DdoException passes through unchanged; any other ReadException is wrapped with the
            // class name.
            object.serialize(this);
        } catch (DdoException e) {
            throw e;
        } catch (ReadException e) {
            throw new DdoException("Could not read " + clazz.getName(), e);
        }
        return type.cast(object);
    }

    @Override
    public <T> List<T> readObjectList(Class<T> type) throws DdoException {
        Integer size = atEnd() ? null : in.readArrayHeader();
        if (size == null) {
            return null;
        }
        // Each element is a full object with its own class id, so a list may hold subclasses of
        // type.
        List<T> result = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            result.add(readObject(type));
        }
        return result;
    }

    @Override
    public List<String> readStringList() throws DdoException {
        Integer size = atEnd() ? null : in.readArrayHeader();
        if (size == null) {
            return null;
        }
        List<String> result = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            result.add(readString());
        }
        return result;
    }

    @Override
    public Map<String, String> readStringMap() throws DdoException {
        Integer size = atEnd() ? null : in.readMapHeader();
        if (size == null) {
            return null;
        }
        // LinkedHashMap keeps the stored entry order. A repeated key keeps its first position but
        // the last value read.
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (int i = 0; i < size; i++) {
            String key = readString();
            result.put(key, readString());
        }
        return result;
    }

    @Override
    public <V> Map<Integer, V> readIntKeyMap(Class<V> valueType) throws DdoException {
        Integer size = atEnd() ? null : in.readMapHeader();
        if (size == null) {
            return null;
        }
        Map<Integer, V> result = new LinkedHashMap<Integer, V>();
        for (int i = 0; i < size; i++) {
            // Each key is a plain integer followed by its value object.
            Integer key = readInt();
            result.put(key, readObject(valueType));
        }
        return result;
    }

    @Override
    public <V> Map<String, V> readStringKeyMap(Class<V> valueType) throws DdoException {
        Integer size = atEnd() ? null : in.readMapHeader();
        if (size == null) {
            return null;
        }
        Map<String, V> result = new LinkedHashMap<String, V>();
        for (int i = 0; i < size; i++) {
            String key = readString();
            result.put(key, readObject(valueType));
        }
        return result;
    }

    @Override
    public <T> Map<T, T> readSelfKeyMap(Class<T> type) throws DdoException {
        // Keys and values are both full objects of the same type.
        return readMapOfTypes(type, type);
    }

    @Override
    public <K, V> Map<K, V> readMapOfTypes(Class<K> keyType, Class<V> valueType) throws DdoException {
        Integer size = atEnd() ? null : in.readMapHeader();
        if (size == null) {
            return null;
        }
        Map<K, V> result = new LinkedHashMap<K, V>();
        for (int i = 0; i < size; i++) {
            // Keys are full objects read with their class id, so lookups in the result depend on
            // the key class's equals and hashCode.
            K key = readObject(keyType);
            result.put(key, readObject(valueType));
        }
        return result;
    }
}
