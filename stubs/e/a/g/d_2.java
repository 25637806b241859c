// Stand-in for the chart library's multiple-series renderer (not served by any registry): the
// text sizes, titles, colours, margins, axis ranges and series renderers ChartBuilder sets.
package e.a.g;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public String b;
    public float c;
    public int j;
    public int l;
    public float m;
    public float o;
    public List<c_2> t = new ArrayList<c_2>();
    public int[] w;
    public String G;
    public String[] H;
    public float I;
    public float d0;
    public double[] xMin;
    public double[] xMax;
    public double[] yMin;
    public double[] yMax;

    public d_2(int scaleNumber) {
        H = new String[scaleNumber];
        xMin = new double[scaleNumber];
        xMax = new double[scaleNumber];
        yMin = new double[scaleNumber];
        yMax = new double[scaleNumber];
    }

    public void b(double value, int scale) {
        xMin[scale] = value;
    }

    public void a(double value, int scale) {
        xMax[scale] = value;
    }

    public void d(double value, int scale) {
        yMin[scale] = value;
    }

    public void c(double value, int scale) {
        yMax[scale] = value;
    }
}
