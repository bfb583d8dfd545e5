/*
 * Holds the values of an integer-keyed map as a list in ascending key order, in one of two forms
 * chosen by create. The array form also stores each value at the index equal to its key. The list
 * form keeps only the ordered values.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * List representation of map with integer keys.
 *
 */
public abstract class SparseList<T> {
    /**
     * Orders entries by key alone; a map never holds two equal keys, so no entry is lost in the
     * TreeSet.
     */
    public static final Comparator<? super Map.Entry<Integer, ?>> KEY_COMPARATOR = new Comparator<Map.Entry<Integer, ?>>() {
                                                                                      @Override
                                                                                      public int compare(Map.Entry<Integer, ?> o1, Map.Entry<Integer, ?> o2) {
                                                                                          return o1
                                                                                              .getKey()
                                                                                              .compareTo(o2.getKey());
                                                                                      }
                                                                                  };

    public static final class ArraySparseList<T> extends SparseList<T> {

        public Object[] array;

        public ArraySparseList(Map<Integer, T> map, int maxKey) {
            super(map);
            // The array has maxKey + 1 slots, so index maxKey is valid and slot 0 stays unused.
            array = new Object[maxKey + 1];
            for (Map.Entry<Integer, T> entry : map.entrySet()) {
                Integer key = entry.getKey();
                // Keys must be positive; a zero or negative key aborts construction.
                if (key <= 0) {
                    throw new IllegalArgumentException("Input map key is negative or zero");
                }
                array[key] = entry.getValue();
            }
        }

    }

    public static final class ListSparseList<T> extends SparseList<T> {
        public ListSparseList(Map<Integer, T> mapFieldValues) {
            super(mapFieldValues);
        }
    }

    public List<T> values;

    public SparseList(Map<Integer, T> map){
        this.values = toValueList(map);
    }

    @SuppressWarnings("unchecked")
    public static <T> SparseList<T> create(Map<Integer, T> map) {
        // Starting at -1 means an empty map yields maxKey -1, which selects the array form with an
        // empty array.
        int maxKey = -1;
        for (int key : map.keySet()) {
            if (key > maxKey) {
                maxKey = key;
            }
        }
        int size = map.size();

        // Use the array-based list when the keys are small or the map is dense enough.
        boolean useArrayList = maxKey <= 64 || ((float)size / maxKey) > 0.75f;

        // Example: keys 1 to 100 give 100/100 = 1.0, which selects the array form; keys {1, 1000}
        // give 2/1000, which selects the list form. A maxKey of 64 or less always selects the
        // array form, so zero or negative maxKey never reaches the division.
        return useArrayList ? new ArraySparseList<T>(map, maxKey) : new ListSparseList<T>(map);
    }

    public static <T> List<T> toValueList(Map<Integer, T> map) {
        // The TreeSet sorts entries by key, so values come out in ascending key order whatever the
        // map's own iteration order.
        TreeSet<Map.Entry<Integer, T>> treeSet = new TreeSet<Map.Entry<Integer, T>>(KEY_COMPARATOR);
        treeSet.addAll(map.entrySet());

        ArrayList<T> result = new ArrayList<T>();

        for (Map.Entry<Integer, T> entry : treeSet) {
            result.add(entry.getValue());
        }

        return result;
    }
}
