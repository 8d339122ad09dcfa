package com.app.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<? extends Object> col) {
        return col == null || col.size() == 0;
    }

    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * Null comes back for a null or empty collection, for an index outside 0..size-1, and for a
     * stored null element. A collection that is not a List is copied in iteration order, which
     * costs O(n) per call.
     */
    public static <T> T get(Collection<T> col, int index) {
        if(isEmpty(col)) {
            return null;
        } else if(index < 0 || index >= col.size()) {
            return null;
        }
        if(col instanceof List) {
            List<T> list = (List<T>)col;
            return list.get(index);
        } else {
            List<T> list = new ArrayList<T>(col);
            return list.get(index);
        }
    }

    /**
     * A null return can also mean the first element itself is null.
     */
    public static <T> T first(Collection<T> collection) {
        if(isEmpty(collection)) {
            return null;
        }
        if(collection instanceof List) {
            List<T> list = (List<T>)collection;
            return list.get(0);
        } else {
            Iterator<T> iterator = collection.iterator();
            if(iterator.hasNext()) {
                T t = iterator.next();
                return t;
            } else {
                return null;
            }
        }
    }

    /**
     * Input that is not a List is copied in full, so this is O(n) for sets.
     */
    public static <T> T last(Collection<T> collection) {
        if(isEmpty(collection)) {
            return null;
        }
        if(collection instanceof List) {
            List<T> list = (List<T>)collection;
            return list.get(collection.size()-1);
        } else {
            List<T> list = new ArrayList<T>(collection);
            return list.get(list.size()-1);
        }
    }

    /**
     * Returns the elements of <b>left</b> that are not in <b>right</b>; returns left if either is empty
     */
    public static <E> Collection<E> diff(Collection<E> left, Collection<E> right) {
        // When either side is empty, left itself is returned rather than a copy, and it is null if
        // left was null. Changing that result changes left.
        if(isEmpty(left) || isEmpty(right)) {
            return left;
        }

        List<E> list = new ArrayList<E>(left);
        // removeAll uses equals and drops every occurrence. For example, left [a,b,b] and right
        // [b] gives [a].
        list.removeAll(right);
        return list;
    }

    /**
     * Returns the elements of <b>left</b> that are not in <b>right</b> and removes the elements of left from right;
     * returns left if either is empty
     */
    public static <E> Collection<E> diffLeft(Collection<E> left, Collection<E> right) {
        if(isEmpty(left) || isEmpty(right)) {
            return left;
        }

        List<E> list = new ArrayList<E>(left);
        list.removeAll(right);
        // This must run after list.removeAll(right). If right were pruned first, it would no
        // longer share elements with left, and list would keep all of left. right must be mutable.
        right.removeAll(left);
        return list;
    }

    /**
     * Returns the elements of <b>left</b> that are also in <b>right</b>; returns null if either is empty
     */
    public static <E> Collection<E> same(Collection<E> left, Collection<E> right) {
        // Unlike diff, this returns null rather than left when either side is empty.
        if(isEmpty(left) || isEmpty(right)) {
            return null;
        }

        List<E> list = new ArrayList<E>(left);
        list.removeAll(right);

        // The two passes keep left's order and duplicates. For example, left [a,b,b,c] and right
        // [b] gives list [a,c], then [b,b].
        List<E> unionList = new ArrayList<E>(left);
        unionList.removeAll(list);
        return unionList;
    }
}
