// Stand-in for the wheel-picker library's adapter interface (library not served here):
// getItemsCount() is the item count, getItem(index) the item shown at that row.
package com.contrarywind.adapter;

/**
 * The library's WheelAdapter is generic in its item type and also declares indexOf; this stub has
 * neither.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);
}
