// Stand-in for the chart library's chart view (not served by any registry): draws a dataset as its
// renderer lays it out: the title, then each series' points joined within the renderer's ranges, in
// its series renderer's colour, with a dot on each point where that renderer gives a point style.
package e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ChartView extends View {
    public final e.a.f.d_2 dataset;
    public final e.a.g.d_2 renderer;

    public ChartView(Context context, e.a.f.d_2 dataset, e.a.g.d_2 renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(renderer.c);
        int[] margins = renderer.w != null ? renderer.w : new int[]{0, 0, 0, 0};
        float top = Math.max(margins[0], renderer.c);
        float left = margins[1];
        float bottom = getHeight() - margins[2];
        float right = getWidth() - margins[3];
        if (renderer.b != null) {
            canvas.drawText(renderer.b, left, renderer.c, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);
        double xSpan = renderer.xMax[0] > renderer.xMin[0] ? renderer.xMax[0] - renderer.xMin[0] : 1;
        double ySpan = renderer.yMax[0] > renderer.yMin[0] ? renderer.yMax[0] - renderer.yMin[0] : 1;
        paint.setStrokeWidth(3);
        for (int i = 0; i < dataset.series.size(); i++) {
            e.a.g.c_2 seriesRenderer = i < renderer.t.size() ? renderer.t.get(i) : null;
            paint.setColor(seriesRenderer != null ? seriesRenderer.b : Color.BLACK);
            boolean dots = seriesRenderer instanceof e.a.g.e_2 && ((e.a.g.e_2) seriesRenderer).s != null;
            float lastX = 0;
            float lastY = 0;
            for (int j = 0; j < dataset.series.get(i).points.size(); j++) {
                double[] point = dataset.series.get(i).points.get(j);
                double x = Math.min(Math.max(point[0], renderer.xMin[0]), renderer.xMin[0] + xSpan);
                double y = Math.min(Math.max(point[1], renderer.yMin[0]), renderer.yMin[0] + ySpan);
                float px = (float) (left + (x - renderer.xMin[0]) / xSpan * (right - left));
                float py = (float) (bottom - (y - renderer.yMin[0]) / ySpan * (bottom - top));
                if (j > 0) {
                    canvas.drawLine(lastX, lastY, px, py, paint);
                }
                if (dots) {
                    canvas.drawCircle(px, py, 4, paint);
                }
                lastX = px;
                lastY = py;
            }
        }
    }
}
