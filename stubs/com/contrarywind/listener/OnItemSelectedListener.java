package com.contrarywind.listener;

/**
 * Stand-in for the outside WheelView library's selection listener (com.contrarywind), written for
 * this app: told the index that the wheel settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
