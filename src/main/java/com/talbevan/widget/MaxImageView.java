/*
 * Sizes the view so the drawable keeps its aspect ratio while filling whatever bounds the parent
 * gives, then lets ImageView measure with those exact sizes.
 */
package com.talbevan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaxImageView extends ImageView {

	public MaxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		configure(attrs);
	}

	public MaxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		configure(attrs);
	}
	
	/**
	 * Centers the image without enlarging it and lets the view bounds follow the drawable.
	 */
	private void configure(AttributeSet attrs) {
		// default scale
		setScaleType(ScaleType.CENTER_INSIDE);
		setAdjustViewBounds(true);		
				
		setDrawingCacheEnabled(true);
		setWillNotCacheDrawing(false);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
		int widthMode =  MeasureSpec.getMode(widthMeasureSpec);
		int heightSize =  MeasureSpec.getSize(heightMeasureSpec);
		int heightMode =  MeasureSpec.getMode(heightMeasureSpec);
		
		Drawable d = getDrawable();
		if(d != null){
			// A side counts as bounded under EXACTLY or AT_MOST; UNSPECIFIED gives no limit.
			boolean widthKnown = widthSize >= 0 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST);
			boolean heightKnown = heightSize >= 0 && (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST);
				
			int drawableWidth = d.getIntrinsicWidth();
			int drawableHeight = d.getIntrinsicHeight();
			
			// The smaller scale factor wins, so a 200x100 drawable in a 300x300 bound scales by
			// 1.5 to exactly 300x150.
			if(widthKnown && heightKnown){
				float ratio = Math.min((float) widthSize / drawableWidth, (float) heightSize / drawableHeight);
				
				widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (drawableWidth * ratio), MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (drawableHeight * ratio), MeasureSpec.EXACTLY);
			} else if(widthKnown && !heightKnown){
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (drawableHeight * ((float) widthSize / drawableWidth)), MeasureSpec.EXACTLY);
			} else if(!widthKnown && heightKnown){
				widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (drawableWidth * ((float)heightSize / drawableHeight)), MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			}			
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
