/*
 * Shows a drawable through an image matrix that the user can drag with one finger, pinch to zoom
 * with two, or double-tap to switch between fitting the whole image and filling the view.
 * updateDisplay rebuilds the base matrix whenever the view or image size changes. Each gesture
 * start copies the matrix into savedMatrix, and moves and scales are applied relative to that
 * copy. The tracked widths stop a pinch from shrinking the image below its fitted size.
 */
package com.talbevan.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

	private static final int NO_TOUCH = 0;
	private static final int DRAG = 1;
	private static final int PINCH = 2;

	/**
	 * DRAG after a first finger goes down; PINCH after a second finger lands beyond the touch
	 * slop; NO_TOUCH after a second finger lifts or after a double tap.
	 */
	private int touchMode = NO_TOUCH;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private int viewWidth = 1;
	private int viewHeight = 1;
	private int imageWidth = 1;
	private int imageHeight = 1;
	/**
	 * Displayed image widths in pixels: fitWidth when the whole image fits, currentWidth as
	 * committed after the last pinch, pendingWidth as reached in the pinch under way.
	 */
	private int fitWidth;
	private int currentWidth;
	private int pendingWidth;
	private float startSpacing = 1f;
	private int touchSlop;
	private int doubleTapSlop;
	private int doubleTapTimeout;
	private long lastTapTime;
	private boolean fitToScreen;
	private RectF displayRect;
	private Matrix savedMatrix;
	private Matrix matrix;

	public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initTouch();
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initTouch();
	}

	private void calcMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Replaces both matrices, discarding any drag or zoom, and switches to MATRIX scale type so
	 * the view uses the matrix.
	 */
	private void setInitialMatrix(float initScale, float initDx, float initDy) {
		matrix = new Matrix();
		matrix.setScale(initScale, initScale);
		matrix.postTranslate(initDx, initDy);
		savedMatrix = new Matrix();
		savedMatrix.set(matrix);

		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);

		displayRect = new RectF();
	}

	/**
	 * A 400x200 image in a 200x200 view fits at scale 0.5 (200x100, moved 50 down) or fills at
	 * scale 1.0 (400 wide, moved 100 left).
	 */
	private void updateDisplay() {
		float minScale = Math.min((float) viewWidth / imageWidth,
				(float) viewHeight / imageHeight);

		float initScale;
		float initDx;
		float initDy;

		if (fitToScreen) {
			initScale = minScale;
			initDx = 0.5f * (viewWidth - imageWidth * minScale);
			initDy = 0.5f * (viewHeight - imageHeight * minScale);
		} else if (imageWidth * viewHeight > viewWidth * imageHeight) {
			// wider image: fill the view height
			initScale = (float) viewHeight / imageHeight;
			initDx = 0.5f * (viewWidth - imageWidth * initScale);
			initDy = 0;
		} else {
			// taller image: fill the view width
			initScale = (float) viewWidth / imageWidth;
			initDx = 0;
			initDy = 0.5f * (viewHeight - imageHeight * initScale);
		}

		setInitialMatrix(initScale, initDx, initDy);

		fitWidth = (int) (imageWidth * minScale);
		int maxWidth = (int) (imageWidth * initScale);
		// Each rebuild resets the committed width to the base scale's width, which the next pinch
		// starts from.
		currentWidth = maxWidth;
	}

	private void initTouch() {
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();
		doubleTapSlop = vc.getScaledDoubleTapSlop();
		doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

		// A drawable set by the superclass constructor ran before the field initializers.
		Drawable d = getDrawable();
		if (d != null) {
			imageWidth = d.getIntrinsicWidth();
			imageHeight = d.getIntrinsicHeight();
		}

		// Starts in fit mode; the matrix is built once a drawable or layout supplies sizes.
		resetToFit();
	}

	private void toggleFit() {
		fitToScreen = !fitToScreen;
		updateDisplay();
	}

	public void resetToFit() {
		fitToScreen = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int newViewWidth = right - left - getPaddingLeft() - getPaddingRight();
		int newViewHeight = bottom - top - getPaddingTop() - getPaddingBottom();

		if (matrix == null || newViewWidth != viewWidth || newViewHeight != viewHeight) {
			viewWidth = newViewWidth;
			viewHeight = newViewHeight;

			updateDisplay();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			long currentTapTime = System.currentTimeMillis();
			// A second tap within the system timeout and slop of the last touch point toggles the
			// mode instead of starting a drag. Zeroing lastTapTime keeps a third tap from counting
			// as another double tap.
			if ((currentTapTime - lastTapTime) <= doubleTapTimeout) {
				if (((Math.abs(event.getX() - startPoint.x)) < doubleTapSlop)
						&& (Math.abs(event.getY() - startPoint.y) < doubleTapSlop)) {
					toggleFit();
					lastTapTime = 0;
					touchMode = NO_TOUCH;
					break;
				}
			}
			lastTapTime = currentTapTime;

			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Commits the pinch width so the next pinch scales from the new size.
			if (touchMode == PINCH) {
				currentWidth = pendingWidth;
			}
			touchMode = NO_TOUCH;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			// Fingers closer together than the touch slop do not start a pinch. Once a pinch
			// starts, the parent is asked not to intercept it.
			if (startSpacing > touchSlop) {
				savedMatrix.set(matrix);
				pendingWidth = currentWidth;
				calcMidPoint(midPoint, event);
				touchMode = PINCH;

				((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				// sweep
				displayRect.set(0, 0, imageWidth, imageHeight);
				savedMatrix.mapRect(displayRect);
				float diffX = event.getX() - startPoint.x;
				float diffY = event.getY() - startPoint.y;
				float centerX = displayRect.left + displayRect.width() / 2f;
				float centerY = displayRect.top + displayRect.height() / 2f;
				// Keeps the image centre inside the view: with the centre at x 50, a drag of -80
				// becomes -50, which puts the centre on the left edge.
				if (diffX < 0 && (centerX + diffX) < 0) {
					diffX = -centerX;
				} else if (diffX > 0 && (centerX + diffX) > viewWidth) {
					diffX = viewWidth - centerX;
				}
				if (diffY < 0 && (centerY + diffY) < 0) {
					diffY = -centerY;
				} else if (diffY > 0 && (centerY + diffY) > viewHeight) {
					diffY = viewHeight - centerY;
				}

				matrix.set(savedMatrix);
				matrix.postTranslate(diffX, diffY);
			} else if (touchMode == PINCH) {
				// resize
				float currentSpacing = spacing(event);
				if (currentSpacing > touchSlop) {
					float scale = currentSpacing / startSpacing;
					// Scale is relative to the spacing at pinch start and is applied to
					// savedMatrix about the starting midpoint. A step that would make the image
					// narrower than fitWidth is skipped, so the last accepted matrix stays.
					int newWidth = (int) (currentWidth * scale);
					if (newWidth >= fitWidth) {						
						matrix.set(savedMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);

						pendingWidth = newWidth;
					}
				}
			}				
			
			break;
		}

		// The matrix is reapplied after every event, and every event is consumed.
		setImageMatrix(matrix);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		if (drawable != null) {
			imageWidth = drawable.getIntrinsicWidth();
			imageHeight = drawable.getIntrinsicHeight();

			updateDisplay();
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		Drawable d = getResources().getDrawable(resId);
		setImageDrawable(d);
	}
}
