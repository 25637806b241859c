// Stand-in for the chart library's x/y series (not served by any registry): a title and its
// points, with the members ChartBuilder touches.
package e.a.f;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public String title;
    public List<double[]> points = new ArrayList<double[]>();

    public e_2(String title, int scaleNumber) {
        this.title = title;
    }

    public void a(double x, double y) {
        points.add(new double[]{x, y});
    }
}
