/*
 * An ImageView that follows one-finger drags and two-finger pinches by changing its own layout
 * bounds, and can also draw a progress overlay. When the finger lifts, onTouchEvent pushes the
 * view back inside the screen size given at construction, holds its size within fixed limits, and
 * animates the jump. In porter-duff mode, set by the first styled attribute or setPorterDuffMode,
 * onDraw centres a background bitmap, darkens its upper rows with a one-pixel colour strip and
 * prints the progress as a percentage. Bitmaps and text baseline are prepared by init or
 * setBitmap.
 */
package net.dalravo.mobile.mode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.text.DecimalFormat;

import net.dalravo.mobile.ui.GrowthRecordGallery;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.Utils;

/**
 * Support porterduff mode.
 */
public class TouchViewLandscape extends ImageView {

	/**
	 * Smallest side, in pixels, that the view is grown back to on release.
	 */
	private final int MINIMAGELEN = 200;
	public TouchViewLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		setPadding(0, 0, 0, 0);
		// Screen size is read once here from static fields, and it bounds all later dragging and
		// zooming.
		screenW = GrowthRecordGallery.screenWidth;
		screenH = GrowthRecordGallery.screenHeight;
	}


	public TouchViewLandscape(Context context, AttributeSet attrs,int screenWidth,
			int screenHeight) {
		super(context, attrs);
		init(context, attrs);
		setPadding(0, 0, 0, 0);
		screenW = screenWidth;
		screenH = screenHeight;
	}

	/**
	 * Builds a strip fgWidth wide and FG_HEIGHT tall in FOREGROUND_COLOR, which onDraw stamps once
	 * per darkened row.
	 */
	private static Bitmap createForegroundBitmap(int fgWidth) {
		Bitmap bitmap = Bitmap.createBitmap(fgWidth, FG_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(FOREGROUND_COLOR);
		canvas.drawRect(0, 0, fgWidth, FG_HEIGHT, paint);

		return bitmap;
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					Utils.styleable.PorterDuffView);
			porterduffMode = a.getBoolean(0, false);
			a.recycle();
		}

		Drawable drawable = getDrawable();
		// Porter-duff mode survives only if the current drawable is a BitmapDrawable; otherwise it
		// is switched off and onDraw uses ImageView drawing.
		if (porterduffMode && drawable != null
				&& drawable instanceof BitmapDrawable) {
			bitmapBg = ((BitmapDrawable) drawable).getBitmap();
			width = bitmapBg.getWidth();
			height = bitmapBg.getHeight();
			bitmapFg = createForegroundBitmap(width);
		} else {
			porterduffMode = false;
		}

		paint = new Paint();
		paint.setFilterBitmap(false);
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		Log.i(TAG, "ascent:" + fontMetrics.ascent + " descent:"
				+ fontMetrics.descent + " top:" + fontMetrics.top + " bottom:"
				+ fontMetrics.bottom + " leading:" + fontMetrics.leading);

		// Centres the text vertically: top is negative and bottom positive, so a height of 100
		// with top -30 and bottom 8 gives (100 - 8 + 30) / 2 = 61.
		txtBaseY = (height - fontMetrics.bottom - fontMetrics.top) / 2;

		decFormat = new DecimalFormat("0.0%");
	}

	/** 两点的距离 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is only called when two pointers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (porterduffMode) {

			// Offsets that centre the bitmap in the view.
			int tmpW = (getWidth() - width) / 2;
			int tmpH = (getHeight() - height) / 2;
			canvas.drawBitmap(bitmapBg, tmpW, tmpH, paint);

			// DARKEN keeps the darker value of each channel, tinting the bitmap without hiding it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

			// Progress is a fraction: with height 200 and progress 0.25, the top 150 rows are
			// darkened and the bottom 50 are left plain.
			int visibleHeight = height - (int) (progress * height);
			for (int i = 0; i < visibleHeight; i++) {
				canvas.drawBitmap(bitmapFg, tmpW, tmpH + i, paint);
			}
			// Cleared so the text and later draws use normal blending.
			paint.setXfermode(null);

			int oriColor = paint.getColor();
			paint.setColor(TEXT_COLOR);
			paint.setTextSize(FONT_SIZE);
			// The "0.0%" pattern turns 0.25 into "25.0%".
			String tmp = decFormat.format(progress);
			float tmpWidth = paint.measureText(tmp);

			canvas.drawText(decFormat.format(progress),
					tmpW + (width - tmpWidth) / 2, tmpH + txtBaseY, paint);
			paint.setColor(oriColor);

		} else {
			Log.i(TAG, "onDraw super");
			super.onDraw(canvas);
		}
	}

	/**
	 * Ignored outside porter-duff mode; invalidate schedules onDraw with the new value.
	 */
	public void setProgress(float progress) {
		if (porterduffMode) {
			this.progress = progress;
			invalidate();
		}
	}

	public float getProgress() {
		LogHelper.w(TAG,"progress:"+progress);
		return progress;
	}

	/**
	 * Recomputes size, strip and text baseline for the new bitmap; it does nothing outside
	 * porter-duff mode.
	 */
	public void setBitmap(Bitmap bitmapBg) {
		if (porterduffMode) {
			this.bitmapBg = bitmapBg;
			width = this.bitmapBg.getWidth();
			height = this.bitmapBg.getHeight();
			bitmapFg = createForegroundBitmap(width);

			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			txtBaseY = (height - fontMetrics.bottom - fontMetrics.top) / 2;

			setImageBitmap(bitmapBg);
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setPorterDuffMode(boolean enable) {
		porterduffMode = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			// Masking drops the pointer index bits so the POINTER_DOWN and POINTER_UP cases match.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;

				stop_x = (int) event.getRawX();
				stop_y = (int) event.getRawY();
				// start_x and start_y hold the finger's offset from the view's top-left corner, so
				// dragging keeps that offset.
				start_x = stop_x - getLeft();
				start_y = stop_y - getTop();
				break;

			case MotionEvent.ACTION_UP:
				int disX = 0;
				int disY = 0;
				int X1 = 0;
				int X2 = 0;
				int Y1 = 0;
				int Y2 = 0;
				// A view that fits is kept fully on screen; a taller one may not leave a gap above
				// or below. disY keeps the shift so the animation can start from the old spot. Top
				// -30 gives disY -30 and a new top of 0.
				if (getHeight() <= screenH) {
					if (getTop() < 0) {
						disY = getTop();
						layout(getLeft(), getTop() - getTop(), getRight(),
								getBottom() - getTop());
					} else if (getBottom() >= screenH) {
						// With height 400, top 500 and screenH 800, disY is 100 and the top
						// becomes 400.
						disY = getHeight() - screenH + getTop();
						layout(getLeft(), screenH - getHeight(),
								getRight(), screenH);
					}
				} else {
					Y1 = getTop();
					Y2 = getHeight() - screenH + getTop();
					if (Y1 > 0) {
						disY = Y1;
						layout(getLeft(), getTop() - getTop(), getRight(),
								getBottom() - getTop());
					} else if (Y2 < 0) {
						disY = Y2;
						layout(getLeft(), screenH - getHeight(),
								getRight(), screenH);
					}
				}

				// Same rules as the vertical pass, applied to left and right edges.
				if (getWidth() <= screenW) {
					if (getLeft() < 0) {
						disX = getLeft();
						layout(getLeft() - getLeft(), getTop(), getRight()
								- getLeft(), getBottom());
					} else if (getRight() > screenW) {
						disX = getWidth() - screenW + getLeft();
						layout(screenW - getWidth(), getTop(),
								screenW, getBottom());
					}
				} else {
					X1 = getLeft();
					X2 = getWidth() - screenW + getLeft();
					if (X1 > 0) {
						disX = X1;
						layout(getLeft() - getLeft(), getTop(), getRight()
								- getLeft(), getBottom());
					} else if (X2 < 0) {
						disX = X2;
						layout(screenW - getWidth(), getTop(),
								screenW, getBottom());
					}
				}

				// Each step adds 4% of the current size (at least one pixel when growing) to every
				// side, so the view grows or shrinks by 8% per step. A width of 100 becomes 108.
				while(getHeight() < MINIMAGELEN || getWidth() < MINIMAGELEN)
					setScale(scale, BIGGER);
				// Also grows until at least a quarter of the screen height and a third of its
				// width.
				while(getHeight() < screenH/4 || getWidth() < screenW/3)
					setScale(scale, BIGGER);
				// Shrinks views beyond five screen heights or four widths; pinch zooming stops
				// earlier, at four and three.
				while(getHeight() > screenH * 5 || getWidth() > screenW * 4)
					setScale(scale, SMALLER);

				if (disX != 0 || disY != 0) {
					// Starts at the old offset relative to the new layout and slides to it over
					// two seconds.
					trans = new TranslateAnimation(disX, 0, disY, 0);
					trans.setDuration(2000);
					startAnimation(trans);
				}
				mode = NONE;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// 多点触摸
				if (event.getPointerCount() == 2) {
					mode = ZOOM;
					// Finger distance saved as the reference for the pinch.
					beforeLenght = spacing(event);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;

			case MotionEvent.ACTION_MOVE:

				// The layout uses the raw point saved by the previous event, so the view trails
				// the finger by one event.
				if (mode == DRAG) {
					// drag event
					setPosition(stop_x - start_x, stop_y - start_y, stop_x
							+ getWidth() - start_x,
							stop_y - start_y + getHeight());
					stop_x = (int) event.getRawX();
					stop_y = (int) event.getRawY();
				} else if (mode == ZOOM) {

					// Distances of 10 px or less are ignored. A step happens only when the
					// distance changed by more than 5 px, and the reference is reset only after a
					// step, so slow pinches add up.
					if (spacing(event) > 10f) {
						afterLenght = spacing(event);
						float gapLenght = afterLenght - beforeLenght;

						if (gapLenght == 0) {
							break;
						}

						if (Math.abs(gapLenght) > 5f) {
							if (gapLenght > 0) {
								// Growing stops once the view passes four screen heights or three
								// widths.
								if (getHeight() <= screenH*4 && getWidth() <= screenW*3)
									setScale(scale, BIGGER);
							} else {
								if (getHeight() >= screenH / 4
										&& getWidth() >= screenW / 3)
									setScale(scale, SMALLER);
							}
							beforeLenght = afterLenght;
						}
					}
				}
				break;
			}
			// Every action is reported as handled; an IllegalArgumentException from the event
			// leaves the result false.
			result = true;
		} catch (IllegalArgumentException e) {
		}
		return result;
	}

	/**
	 * Moves each side by ratio of the current size. Growth is at least 1 px per side so tiny views
	 * still grow. Shrinking truncates, so width 100 loses 4 per side to 92, while under 25 px it
	 * stops changing.
	 */
	private void setScale(float ratio, int ZoomFlag) {
		if (ZoomFlag == BIGGER) {
			setFrame(getLeft() - Math.max(1, (int) (getWidth() * ratio)), getTop()
					- Math.max(1, (int) (getHeight() * ratio)), getRight()
					+ Math.max(1, (int) (getWidth() * ratio)), getBottom()
					+ Math.max(1, (int) (getHeight() * ratio)));
		} else if (ZoomFlag == SMALLER) {
			setFrame(getLeft() + (int) (getWidth() * ratio), getTop()
					+ (int) (getHeight() * ratio), getRight()
					- (int) (getWidth() * ratio), getBottom()
					- (int) (getHeight() * ratio));
		}

	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	private int start_x, start_y, stop_x, stop_y;
	private TranslateAnimation trans;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	/**
	 * NONE, DRAG or ZOOM, set by the touch actions and read by ACTION_MOVE.
	 */
	private int mode = NONE;
	/**
	 * Fraction of the current size that setScale moves each side per step.
	 */
	private float scale = 0.04f;
	private float beforeLenght;
	private float afterLenght;
	private int screenW;
	private int screenH;
	
	private DecimalFormat decFormat;
	private float txtBaseY;

	private static final String TAG = "PorterDuffView";

	private Paint paint;
	private float progress;
	private Bitmap bitmapBg;
	private Bitmap bitmapFg;

	/**
	 * Size of bitmapBg, zero until a bitmap is set, which also puts txtBaseY near zero.
	 */
	private int width;
	private int height;

	public static final int FG_HEIGHT = 1;

	public static final int FOREGROUND_COLOR = 0xff03AEFB;
	public static final int TEXT_COLOR = 0x77FF0000;
	public static final int FONT_SIZE = 30;

	/**
	 * Only stored and returned by its accessors.
	 */
	private boolean loading;

	private boolean porterduffMode;
}
