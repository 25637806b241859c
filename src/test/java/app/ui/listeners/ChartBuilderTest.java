package app.ui.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class ChartBuilderTest {

    private final ChartBuilder builder = new ChartBuilder();

    @Test
    public void seriesNumberCategoryValuesFromOne() {
        e.a.f.d_2 dataset = builder.buildSeries(new String[]{"day", "night"},
                Arrays.asList(new double[]{4, 5}, new double[]{6}));

        assertEquals(2, dataset.series.size());
        assertEquals("night", dataset.series.get(1).title);
        assertArrayEquals(new double[]{1, 4}, dataset.series.get(0).points.get(0), 0);
        assertArrayEquals(new double[]{2, 5}, dataset.series.get(0).points.get(1), 0);
        assertArrayEquals(new double[]{1, 6}, dataset.series.get(1).points.get(0), 0);
    }

    @Test
    public void pairedSeriesTakeXAndYByIndex() {
        e.a.f.d_2 dataset = builder.buildPairedSeries(new String[]{"week"},
                Arrays.asList(new double[]{3, 7}), Arrays.asList(new double[]{30, 70, 99}));

        assertEquals(2, dataset.series.get(0).points.size());
        assertArrayEquals(new double[]{7, 70}, dataset.series.get(0).points.get(1), 0);
    }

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

        e.a.e.f[] styles = {e.a.e.f.CIRCLE, e.a.e.f.POINT, e.a.e.f.X};
        builder.applyPointStyles(chart, new int[]{7, 8}, styles);
        assertEquals(4, chart.t.size());
        assertSame(e.a.e.f.POINT, ((e.a.g.e_2) chart.t.get(3)).s);
        assertArrayEquals(new int[]{20, 30, 15, 20}, chart.w);
    }
}
