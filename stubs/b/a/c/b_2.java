// Stand-in for the wheel-picker library's item-selected listener (library not served here):
// a(index) is called with the newly selected row.
package b.a.c;

public interface b_2 {
    void a(int index);
}
