// Stand-in for the chart library's category series (not served by any registry): a title and
// its values, with the members ChartBuilder touches.
package e.a.f;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public String b;
    public List<Double> d = new ArrayList<Double>();

    public a_2(String title) {
        b = title;
    }

    public void a(double value) {
        d.add(value);
    }
}
