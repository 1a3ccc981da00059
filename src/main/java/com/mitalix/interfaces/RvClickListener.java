/*
 * Callback contract for list item clicks, carrying two indexes and an origin string.
 */
package com.mitalix.interfaces;

public interface RvClickListener {

    void rv_click(int position, int innerPosition, String from);
}
