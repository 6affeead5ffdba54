// Part of the Clash core stand-in: reaches the app's own serializers and enums of these models by name.
package com.github.kr328.clash.core.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumSerializer;

/**
 * The models' serializers and their enum types (level, fetch phase) are the app's (package
 * {@code clash}); this jar is built before the app, so they are looked up by name when first used.
 */
final class AppTypes {
    private AppTypes() {
    }

    static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A serializer of the app's enum, by the constants' names; null without the app. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static KSerializer enumSerializer(String className) {
        Class<?> type = find(className);
        return type == null ? null : new EnumSerializer(className, (Enum[]) type.getEnumConstants());
    }

    /** The app's enum constant of that name, or the name itself without the app. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object enumValue(String className, String name) {
        Class type = find(className);
        return type == null ? name : Enum.valueOf(type, name);
    }

    /** The app's serializer object (its static INSTANCE); null without the app. */
    static KSerializer serializer(String className) {
        Class<?> type = find(className);
        if (type == null) {
            return null;
        }
        try {
            return (KSerializer) type.getField("INSTANCE").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + " has no INSTANCE", e);
        }
    }
}
