/*
 * An ImageView that clips its normal drawing to a circle centred in the padded area, then strokes
 * an optional border ring. The border width, colour and overlay flag are read once from XML
 * attributes, defaulting to 0, black and false. The radius is half the shorter padded side, so a
 * non-square view still gets a circle rather than an ellipse.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garvalio.baseframe.R;

/**
 * 圆形图片
 * Without border_overlay the image circle shrinks to sit inside the border.
 */
public class CircleImageView extends ImageView {

	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mClipPath = new Path();
	private int mBorderWidth;
	private boolean mBorderOverlay;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		// A TypedArray must be recycled once its values are read.
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Example: 200x120 px content with a 10 px border gives radius 60. Without overlay, the
		// image is clipped to radius 50, and the ring is stroked at radius 55 so it covers 50 to
		// 60.
		float radius = Math.min(width, height) / 2f;
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, mBorderOverlay ? radius : radius - mBorderWidth, Path.Direction.CW);
		// save and restore limit the clip to the image drawing, so the border drawn afterwards is
		// not cut off.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// The stroke is centred on its path, so using the radius minus half the width keeps
			// the whole ring inside the padded square.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
