// Stand-in for the chart library's point style (not served by any registry): the type
// ChartBuilder and ChartData name.
package e.a.e;

public enum f {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
