/*
 * Declares the reading side of stored objects. Each serializable class calls pushStack, then
 * super.serialize, then one read per field in a fixed order, then popStack. Every read takes the
 * next stored field, so a class must read its fields in exactly the order they were written.
 * Reading too few is absorbed by popStack, but reading in a different order assigns values to the
 * wrong fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reads the fields of a stored object in stream order. Each class level reads its fields between
 * pushStack and popStack; popStack skips fields a newer writer added after the ones read. A field
 * the writer did not store reads as null.
 */
public interface NodeReader {

    /**
     * Must be paired with one popStack in the same serialize, which also covers the nested pair
     * that super.serialize makes.
     */
    void pushStack() throws DdoException;

    void popStack() throws DdoException;

    String readString() throws DdoException;

    Integer readInt() throws DdoException;

    Long readLong() throws DdoException;

    Number readNumber() throws DdoException;

    Double readDouble() throws DdoException;

    Boolean readBoolean() throws DdoException;

    BigInteger readBigInteger() throws DdoException;

    byte[] readBytes() throws DdoException;

    List<byte[]> readBytesList() throws DdoException;

    UUID readUuid() throws DdoException;

    <E extends Enum<E>> E readEnum(Class<E> type) throws DdoException;

    <T> T readObject(Class<T> type) throws DdoException;

    <T> List<T> readObjectList(Class<T> type) throws DdoException;

    List<String> readStringList() throws DdoException;

    Map<String, String> readStringMap() throws DdoException;

    <V> Map<Integer, V> readIntKeyMap(Class<V> valueType) throws DdoException;

    <V> Map<String, V> readStringKeyMap(Class<V> valueType) throws DdoException;

    <T> Map<T, T> readSelfKeyMap(Class<T> type) throws DdoException;

    <K, V> Map<K, V> readMapOfTypes(Class<K> keyType, Class<V> valueType) throws DdoException;
}
