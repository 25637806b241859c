package app.ui.listeners;

import java.util.List;

// Holder class for chart/series data parameters and objects
public class ChartData {
    public double[] weights;
    public List<double[]> values;  // list of double[]
    public e.a.g.d_2 chartSeries;
    public String[] labels;
    public int[] indices;
    public e.a.e.f[] styles;
    public List<double[]> errors;  // list of double[]
}
