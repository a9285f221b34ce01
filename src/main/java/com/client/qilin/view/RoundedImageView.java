package com.client.qilin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture inside a circle (the largest one that fits the view).
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		clipPath.reset();
		clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
