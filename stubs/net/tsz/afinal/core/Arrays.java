/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: the one helper of
 * its core package that the app calls.
 */
package net.tsz.afinal.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Arrays {

    /** A list holding the given items, in order. */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<T>(array.length);
        Collections.addAll(list, array);
        return list;
    }
}
