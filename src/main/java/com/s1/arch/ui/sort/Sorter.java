package com.s1.arch.ui.sort;

import java.util.Arrays;

/**
 * 
 * This class contains only static methods that sort 
 * any object Array.
 * The objects inside the Array must NOT be an array of primitive 
 * types (eg. int, long...)
 * 
 */
public class Sorter {

public static void sort(Object[] array, String property, String order, boolean isCaseSensitive) {

    SortComparator comparator = new SortComparator(property, order, isCaseSensitive);
    // Arrays.sort on objects is stable, so elements equal under the comparator keep their relative
    // order. The array is changed in place.
    Arrays.sort(array, comparator);
}

public static void sort(Object[] array, SortComparator comparator) {

    Arrays.sort(array, comparator);
}
}
