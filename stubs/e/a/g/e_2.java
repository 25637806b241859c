// Stand-in for the chart library's x/y series renderer (not served by any registry): a colour
// and a point style.
package e.a.g;

public class e_2 extends c_2 {
    public e.a.e.f s;
}
