/*
 * Helpers that turn labels and number arrays into objects of the e.a types. buildSeries and
 * buildPairedSeries each return one e.a.f.d_2 that gets one entry per label. createChart and
 * applyPointStyles append one entry per x value to a chart's t list. applyChartLayout copies
 * titles, bounds and label counts into an existing chart.
 */
package app.ui.listeners;

import java.util.List;

public class ChartBuilder {

    /**
     * labels drives the loop, so valueSets needs at least labels.length entries or List.get throws
     * IndexOutOfBoundsException. Any extra entries are ignored.
     */
    public e.a.f.d_2 buildSeries(String[] labels, List<double[]> valueSets) {
        e.a.f.d_2 series = new e.a.f.d_2();
        for (int i = 0; i < labels.length; i++) {
            e.a.f.a_2 line = new e.a.f.a_2(labels[i]);
            double[] values = valueSets.get(i);
            for (double v : values) {
                line.a(v);
            }
            e.a.f.e_2 chartLine = new e.a.f.e_2(line.b, 0);
            // Elements of line.d are numbered from 1 in iteration order, so a first element of 4.0
            // is added as (1, 4.0) and a second as (2, ...).
            int idx = 0;
            for (Double p : line.d) {
                chartLine.a(++idx, p);
            }
            series.a(chartLine);
        }
        return series;
    }

    public e.a.g.d_2 createChart(int[] xLabels) {
        // Sets the same four fields (I, c, m, o) to the same values that applyPointStyles uses.
        e.a.g.d_2 chart = new e.a.g.d_2(1);
        chart.I = 16;
        chart.c = 20;
        chart.m = 15;
        chart.o = 15;
        for (int x : xLabels) {
            e.a.g.c_2 axis = new e.a.g.c_2();
            axis.b = x;
            chart.t.add(axis);
        }
        return chart;
    }

    public e.a.f.d_2 buildPairedSeries(String[] labels, List<double[]> xsList, List<double[]> ysList) {
        e.a.f.d_2 series = new e.a.f.d_2();
        for (int i = 0; i < labels.length; i++) {
            e.a.f.e_2 line = new e.a.f.e_2(labels[i], 0);
            double[] xs = xsList.get(i);
            double[] ys = ysList.get(i);
            // xs sets the point count, so ys must be at least as long or ys[j] throws
            // ArrayIndexOutOfBoundsException. Both lists need at least labels.length entries.
            for (int j = 0; j < xs.length; j++) {
                line.a(xs[j], ys[j]);
            }
            series.a(line);
        }
        return series;
    }

    public void applyChartLayout(e.a.g.d_2 chart, String title, String xAxisTitle,
                                 String yAxisTitle, double xMin, double xMax,
                                 double yMin, double yMax, int xLabels, int yLabels) {
        chart.b = title;
        chart.G = xAxisTitle;
        chart.H[0] = yAxisTitle;
        chart.b(xMin, 0);
        chart.a(xMax, 0);
        chart.d(yMin, 0);
        chart.c(yMax, 0);
        chart.j = xLabels;
        chart.l = yLabels;
    }

    /**
     * styles is indexed in step with xValues, so it needs at least xValues.length elements.
     * Entries are appended to chart.t without clearing it, so a second call, or a call after
     * createChart, adds another set.
     */
    public void applyPointStyles(e.a.g.d_2 chart, int[] xValues, e.a.e.f[] styles) {
        chart.I = 16;
        chart.c = 20;
        chart.m = 15;
        chart.o = 15;
        chart.d0 = 5;
        chart.w = new int[]{20, 30, 15, 20};
        for (int i = 0; i < xValues.length; i++) {
            e.a.g.e_2 pt = new e.a.g.e_2();
            pt.b = xValues[i];
            pt.s = styles[i];
            chart.t.add(pt);
        }
    }
}
