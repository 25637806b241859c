// Stand-in for the chart library's point style (not served by any registry): the type
// ChartBuilder and ChartData name, with the style the sleep log's charts use.
package e.a.e;

public enum f {
    CIRCLE
}
