/*
 * Draws the image clipped to a rounded rectangle, with an optional stroked border. ImageView's
 * normal drawing is rendered once into a bitmap, which becomes the shader of bitmapPaint, and each
 * onDraw fills bounds with that paint. The bitmap is dropped when the image changes or the view is
 * resized. Depending on scaleMode, onMeasure can also fit the view to the drawable's aspect ratio
 * or copy the width spec to the height.
 */
package com.talbevan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talbevan.fastmeet.R;

public class RoundedImageView extends ImageView {
	
	private int cornerX;
	private int cornerY;
	private boolean drawBorder;
	private Paint bitmapPaint;
	private Paint borderPaint;
	private int borderWidth;
	private RectF bounds;
	private int scaleMode;

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readAttributes(attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(attrs);
	}
	
	/**
	 * Without attributes, corners default to 5 pixels and there is no border; the border is drawn
	 * only when its width is above 0.
	 */
	private void readAttributes(AttributeSet attrs) {		
		int borderColor = 0xFF000000;
		
		if(attrs != null){
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
			
			cornerX = a.getDimensionPixelSize(R.styleable.RoundedImageView_cornerX, 0);
			cornerY = a.getDimensionPixelSize(R.styleable.RoundedImageView_cornerY, 0);
			borderColor = a.getColor(R.styleable.RoundedImageView_borderColor, 0xFF000000);
			borderWidth = a.getDimensionPixelOffset(R.styleable.RoundedImageView_borderWidth, 0);
			scaleMode = a.getInt(R.styleable.RoundedImageView_scaleMode, 0);
			a.recycle();
		} else {
			cornerX = 5;
			cornerY = 5;
			borderWidth = 0;
			scaleMode = 0;		
		}	
		
		drawBorder = borderWidth > 0;
		
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);		
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {	
		// Rebuilds the cached bitmap only when it has been cleared. The bitmap has the view's
		// size, so the shader maps pixels one to one.
		if(bitmapPaint == null){	
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);			
			Canvas temp  = new Canvas(bitmap);

			super.onDraw(temp);
							
			Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setShader(shader);			
		}		
						
		// Filling the rounded rect with the shader paint is what cuts the corners off the image.
		canvas.drawRoundRect(bounds, cornerX, cornerY, bitmapPaint);
		
		if(drawBorder){
			canvas.drawRoundRect(bounds, cornerX, cornerY, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Only a real size change drops the cached bitmap; a move alone keeps it.
		bitmapPaint = null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if(changed){
			// Insets by the padding plus half the border width because a stroke is centered on its
			// path; a 4 px border keeps its outer 2 px inside the padding.
			bounds = new RectF(getPaddingLeft() + (borderWidth / 2), 
					getPaddingTop() + (borderWidth / 2), 
					getWidth() - getPaddingRight() - (borderWidth / 2), 
					getHeight() - getPaddingBottom() - (borderWidth / 2));	
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		// Mode 1 fits the view to the drawable's aspect ratio within known bounds; mode 2 reuses
		// the width spec for the height.
		if(scaleMode == 1){
			Drawable d = getDrawable();
			if(d != null){
				int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
				int widthMode =  MeasureSpec.getMode(widthMeasureSpec);
				int heightSize =  MeasureSpec.getSize(heightMeasureSpec);
				int heightMode =  MeasureSpec.getMode(heightMeasureSpec);
				
				boolean widthKnown = widthSize >= 0 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST);
				boolean heightKnown = heightSize >= 0 && (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST);
					
				int drawableWidth = d.getIntrinsicWidth();
				int drawableHeight = d.getIntrinsicHeight();
				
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
		} else if(scaleMode == 2){
			heightMeasureSpec = widthMeasureSpec;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Takes effect on the next draw and overrides the choice made from the border width.
	 */
	public void setDrawBorder(boolean draw){
		drawBorder = draw;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		// Clears the cached bitmap so the next onDraw renders the new image.
		bitmapPaint = null;
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		
		bitmapPaint = null;
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		
		bitmapPaint = null;
	}
}
