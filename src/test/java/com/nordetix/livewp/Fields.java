package com.nordetix.livewp;

import java.lang.reflect.Field;

/** Reads a private field, declared on the object's class or a superclass, as the tests inspect state. */
public class Fields {

    public static Object get(Object object, String field) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }
}
