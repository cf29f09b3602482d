/*
 * Draws the image through a circular clip, then strokes a white ring over the circle's edge.
 */
package net.dalravo.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to a circle with a white border.
 */
public class CircleImageBorderView extends ImageView {

	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path circle = new Path();

	public CircleImageBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(Color.WHITE);
		// The stroke is 3dp in pixels, for example 6px at density 2.
		border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle fits the shorter side and is centred, so a 100×80 view gets radius 40.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The one Path is reset and rebuilt on every draw, so it follows size changes without a
		// new allocation.
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		// The canvas is restored before the ring is drawn, so the stroke is not clipped. The
		// ring's radius is pulled in by half the stroke to keep it inside the circle: radius 40
		// with a 6px stroke draws at 37, covering 34 to 40.
		canvas.restore();
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
	}
}
