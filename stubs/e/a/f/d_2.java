// Stand-in for the chart library's multiple-series dataset (not served by any registry): the
// series in the order they were added.
package e.a.f;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public List<e_2> series = new ArrayList<e_2>();

    public void a(e_2 line) {
        series.add(line);
    }
}
