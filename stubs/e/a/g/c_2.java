// Stand-in for the chart library's series renderer (not served by any registry): its colour.
package e.a.g;

public class c_2 {
    public int b;
}
