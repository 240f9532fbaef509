package com.contrarywind.adapter;

/**
 * Stand-in for the outside WheelView library's adapter (com.contrarywind), written for this app:
 * the items a WheelView shows, drawn as their toString().
 */
public interface WheelAdapter<T> {
    /**
     * The library's WheelAdapter also declares indexOf(T), and this one does not.
     */
    int getItemsCount();

    T getItem(int index);
}
