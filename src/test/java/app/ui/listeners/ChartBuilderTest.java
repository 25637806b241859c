/*
 * Builds one chart with ChartBuilder and checks its fields after each step in turn: createChart,
 * applyChartLayout, then applyPointStyles. Later asserts run on the same object, so they also show
 * the earlier steps' entries are kept.
 */
package app.ui.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ChartBuilderTest {

    private final ChartBuilder builder = new ChartBuilder();

    @Test
    public void renderersCarryColoursStylesAndLayout() {
        e.a.g.d_2 chart = builder.createChart(new int[]{0xff0000ff, 0xff00ff00});
        assertEquals(2, chart.t.size());
        assertEquals(0xff00ff00, chart.t.get(1).b);
        assertEquals(16f, chart.I, 0);

        builder.applyChartLayout(chart, "Sleep", "Day", "Hours", 0.5, 7.5, 0, 24, 1, 2);
        assertEquals("Sleep", chart.b);
        assertEquals("Hours", chart.H[0]);
        assertEquals(7.5, chart.xMax[0], 0);
        assertEquals(24, chart.yMax[0], 0);
        assertEquals(2, chart.l);

        e.a.e.f[] styles = {e.a.e.f.CIRCLE, e.a.e.f.CIRCLE};
        // One colour is passed with two styles, and the size goes from 2 to 3, so one entry is
        // appended per colour, not per style.
        builder.applyPointStyles(chart, new int[]{7}, styles);
        assertEquals(3, chart.t.size());
        assertEquals(7, chart.t.get(2).b);
        assertSame(e.a.e.f.CIRCLE, ((e.a.g.e_2) chart.t.get(2)).s);
        assertArrayEquals(new int[]{20, 30, 15, 20}, chart.w);
    }
}
