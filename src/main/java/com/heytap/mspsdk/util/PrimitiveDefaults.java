/*
 * Maps a primitive type or its wrapper class to the zero value of that type, boxed, and any other
 * class to null.
 */
package com.heytap.mspsdk.util;

/**
 * A utility class for getting types' default values.
 */
public class PrimitiveDefaults {

    /**
     * We only support primitive types and its wrappers
     */
    public static Object getDefaultValue(Class<?> type) {
        // A primitive Class is assignable only from itself, so each branch matches exactly the
        // primitive or its wrapper. A null type throws NullPointerException here.
        if (Integer.class == type || int.class.isAssignableFrom(type)) {
            return 0;
        } else if (Character.class == type || char.class.isAssignableFrom(type)) {
            return '\0';
        } else if (Float.class == type || float.class.isAssignableFrom(type)) {
            return 0f;
        } else if (Double.class == type || double.class.isAssignableFrom(type)) {
            return 0d;
        } else if (Byte.class == type || byte.class.isAssignableFrom(type)) {
            return (byte) 0;
        } else if (Boolean.class == type || boolean.class.isAssignableFrom(type)) {
            return false;
        } else if (Long.class == type || long.class.isAssignableFrom(type)) {
            return 0L;
        } else if (Short.class == type || short.class.isAssignableFrom(type)) {
            return (short) 0;
        }
        // All other types get null.
        return null;
    }
}
