/*
 * Arranges visible children in a grid with a fixed number of cells per line, and each line is as
 * thick as its largest child. With horizontal orientation, lines are rows of equal-width cells
 * stacked downward. With vertical orientation, they are columns of equal-height cells placed left
 * to right. Measuring fills lineSizes and totalSpacing, and layout reads both, so onLayout depends
 * on a prior onMeasure.
 */
package com.talbevan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talbevan.fastmeet.R;

public class FlowGridLayout extends LinearLayout {
	/**
	 * Thickness of each line, indexed by visible-child position divided by columns: row height
	 * when horizontal, column width when vertical.
	 */
	private int[] lineSizes;
	/**
	 * Cells per line, kept at least 1 by readAttributes; every division and modulo by columns
	 * relies on that.
	 */
	private int columns;
	private boolean vertical;
	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * Gaps along one line, (columns - 1) times the spacing on that axis; set during measure and
	 * reused by layout to recompute the cell size.
	 */
	private int totalSpacing;

	public FlowGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(attrs);
	}

	public FlowGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(attrs);
	}

	/**
	 * Cell height is the inner height less totalSpacing, divided by columns. For example, inner
	 * height 310, 3 columns and verticalSpacing 5 give cells 100 tall at tops 0, 105 and 210 below
	 * the padding.
	 */
	private void layoutVertical(int l, int t, int r, int b) {
		int childMaxHeight = (b - t - getPaddingTop() - getPaddingBottom() - totalSpacing)
				/ columns;

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineWidth = 0;

		// Counts only visible children, so GONE views leave no empty cell.
		int k = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			int x = k % columns; // column
			int line = k / columns;

			top = getPaddingTop() + x * childMaxHeight + verticalSpacing * x;

			// lineWidth still holds the previous column's width, so it is added before being
			// replaced; it is 0 for the first column, which therefore starts at the left padding.
			if (x == 0) {
				// we are moving to next line
				left += lineWidth;

				if (line > 0) {
					left += horizontalSpacing;
				}

				lineWidth = lineSizes[line];
			}

			layoutChild(child, left, top, lineWidth, childMaxHeight);

			k++;
		}
	}

	/**
	 * Mirrors layoutVertical with axes swapped: inner width 200, 2 columns and horizontalSpacing
	 * 10 give cells 95 wide at lefts 0 and 105.
	 */
	private void layoutHorizontal(int l, int t, int r, int b) {
		int childMaxWidth = (r - l - getPaddingLeft() - getPaddingRight() - totalSpacing)
				/ columns;

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int cellHeight = 0;

		int k = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			int x = k % columns;
			int line = k / columns;

			left = getPaddingLeft() + x * childMaxWidth + horizontalSpacing
					* x;

			if (x == 0) {
				// Adds the previous row's height before cellHeight is replaced by the current
				// row's height.
				top += cellHeight;

				cellHeight = lineSizes[line];
				if (line > 0) {
					top += verticalSpacing;
				}
			}

			layoutChild(child, left, top, childMaxWidth, cellHeight);

			k++;
		}
	}

	/**
	 * In the first pass, each child gets the cell height and an open width, and each column's
	 * width becomes its widest child plus margins. In the second pass, each child is remeasured
	 * against that column width with its first-pass height pinned.
	 */
	private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int maxHeight = heightSize;
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			maxHeight = getSuggestedMinimumHeight();
		}

		totalSpacing = verticalSpacing * (columns - 1);
		int childMaxWidth = (maxHeight - getPaddingTop() - getPaddingBottom() - totalSpacing)
				/ columns;

		// Ceiling of child count over columns; 7 children in 3 columns give 3 lines.
		lineSizes = new int[(getChildCount() + columns - 1) / columns];

		int k = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					makeChildMeasureSpec(lp.height, childMaxWidth - lp.topMargin
							- lp.bottomMargin));

			// evaluate max line width
			int line = k / columns;
			lineSizes[line] = Math.max(lineSizes[line], child
					.getMeasuredWidth()
					+ lp.leftMargin + lp.rightMargin);

			k++;
		}

		count = getChildCount();
		k = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int line = k / columns;

			int childMaxHeight = lineSizes[line];

			child.measure(makeChildMeasureSpec(lp.width, childMaxHeight
					- lp.leftMargin - lp.rightMargin), MeasureSpec
					.makeMeasureSpec(child.getMeasuredHeight(),
							MeasureSpec.EXACTLY));

			k++;
		}

		int width = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < lineSizes.length; i++) {
			width += lineSizes[i];
		}

		// k is the visible child count, so gaps are added only between lines holding visible
		// children.
		int lineCount = (k + columns - 1) / columns;
		if (lineCount > 1) {
			width += horizontalSpacing * (lineCount - 1);
		}

		setMeasuredDimension(width, maxHeight);
	}

	/**
	 * Same two passes with axes swapped: heights 40, 60 and 30 in 2 columns give rows of 60 and
	 * 30, plus padding and one verticalSpacing.
	 */
	private void measureHorizontal(int widthMeasureSpec,
			int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int maxWidth = widthSize;
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			maxWidth = getSuggestedMinimumWidth();
		}

		totalSpacing = horizontalSpacing * (columns - 1);
		int childMaxWidth = (maxWidth - getPaddingLeft() - getPaddingRight() - totalSpacing)
				/ columns;

		lineSizes = new int[(getChildCount() + columns - 1) / columns];

		int k = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			child.measure(makeChildMeasureSpec(lp.width, childMaxWidth - lp.leftMargin
							- lp.rightMargin), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));

			int line = k / columns;
			lineSizes[line] = Math.max(lineSizes[line], child
					.getMeasuredHeight()
					+ lp.topMargin + lp.bottomMargin);

			k++;
		}

		count = getChildCount();
		k = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int line = k / columns;

			int childMaxHeight = lineSizes[line];

			child.measure(MeasureSpec.makeMeasureSpec(
					child.getMeasuredWidth(), MeasureSpec.EXACTLY), makeChildMeasureSpec(lp.height,
					childMaxHeight - lp.topMargin - lp.bottomMargin));

			k++;
		}

		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < lineSizes.length; i++) {
			height += lineSizes[i];
		}

		int lineCount = (k + columns - 1) / columns;
		if (lineCount > 1) {
			height += verticalSpacing * (lineCount - 1);
		}

		setMeasuredDimension(maxWidth, height);
	}

	/**
	 * MATCH_PARENT fills the limit exactly, WRAP_CONTENT may use up to it, and an explicit size is
	 * exact but capped, so 150 against a limit of 100 gives exactly 100.
	 */
	private int makeChildMeasureSpec(int childSize, int maxWidth) {
		int spec;
		if (childSize == LayoutParams.MATCH_PARENT) {
			spec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
		} else if (childSize == LayoutParams.WRAP_CONTENT) {
			spec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
		} else {
			spec = MeasureSpec.makeMeasureSpec(Math.min(childSize, maxWidth),
					MeasureSpec.EXACTLY);
		}

		return spec;
	}

	/**
	 * Places the child at its measured size inside the cell. Only plain LEFT, RIGHT, TOP or BOTTOM
	 * gravity is matched; anything else, including none, centers it and ignores margins on that
	 * axis.
	 */
	private void layoutChild(View child, int left, int top, int width,
			int height) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();

		// Compute child height and width
		int cWidth = child.getMeasuredWidth();
		int cHeight = child.getMeasuredHeight();

		int childLeft;
		int childTop;
		int gravity = lp.gravity;

		int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

		switch (horizontalGravity) {
		case Gravity.LEFT:
			childLeft = left + lp.leftMargin;
			break;
		case Gravity.RIGHT:
			childLeft = left + width - cWidth - lp.rightMargin;
			break;
		case Gravity.CENTER_HORIZONTAL:
		default:
			childLeft = left + (width - cWidth) / 2;
		}

		switch (verticalGravity) {
		case Gravity.TOP:
			childTop = top + lp.topMargin;
			break;
		case Gravity.BOTTOM:
			childTop = top + height - cHeight - lp.bottomMargin;
			break;
		case Gravity.CENTER_VERTICAL:
		default:
			childTop = top + (height - cHeight) / 2;
		}

		child.layout(childLeft, childTop, childLeft + cWidth, childTop
				+ cHeight);
	}

	/**
	 * Without attributes the spacings stay 0. The orientation is read once here, and only the
	 * constructors call this method.
	 */
	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.FlowGridLayout);

			columns = a.getInteger(R.styleable.FlowGridLayout_columns, 1);
			columns = columns < 1 ? 1 : columns;
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowGridLayout_horizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowGridLayout_verticalSpacing, 0);
			a.recycle();
		} else {
			columns = 1;
		}

		vertical = getOrientation() == LinearLayout.VERTICAL;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// No lines means the view has no children, so there is nothing to place.
		if (lineSizes.length == 0) {
			return;
		}

		if (vertical) {
			layoutVertical(l, t, r, b);
		} else {
			layoutHorizontal(l, t, r, b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (vertical) {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureHorizontal(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
