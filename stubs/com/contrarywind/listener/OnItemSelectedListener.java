// Stand-in for the wheel-picker library's item-selected listener (library not served here):
// onItemSelected(index) is called with the newly selected row.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
