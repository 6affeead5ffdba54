package app.util;

import app.serverlist.JsonWriter;

import helpers.UrlUtils;

import serial.TypeAdapter;

import descriptor.TypeDescriptor;

import descriptor.ValueType;

import decoding.JsonReader;

import java.util.Date;

/**
 * Serializes a Date as its epoch-millisecond long, so reading and writing round-trip exactly to
 * the millisecond.
 */
public final class DateAdapter implements TypeAdapter {

    public static final DateAdapter INSTANCE = new DateAdapter();

    @Override
    public Object read(JsonReader jsonReader) {
        return new Date(jsonReader.nextLong());
    }

    @Override
    public TypeDescriptor descriptor() {
        return UrlUtils.of("Date", ValueType.LONG);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object value) {
        jsonWriter.value(((Date) value).getTime());
    }
}
