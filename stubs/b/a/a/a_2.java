// Stand-in for the wheel-picker library's adapter interface (library not served here):
// a() is the item count, getItem(index) the item shown at that row.
package b.a.a;

public interface a_2 {
    int a();

    Object getItem(int index);
}
