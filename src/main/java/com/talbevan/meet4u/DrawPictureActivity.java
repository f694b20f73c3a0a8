/*
 * Lets the user paint over a white or picked-photo background and returns the result as a saved
 * image file. The brush, colour and size buttons each open a popup panel whose listener pushes a
 * setting into the nested CanvasView and then dismisses the panel; the popup field holds the one
 * panel currently open. CanvasView keeps an offscreen stroke layer the size of the view, draws
 * touches onto it with a Paint rebuilt after every setting change, and composites it over the
 * background in onDraw. The send button renders the whole view to a bitmap, saves it, adds it to
 * the gallery and finishes with the file's URI as the result.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.io.File;

import unnamed.PhotoPicker;
import unnamed.PickedImage;
import unnamed.PopupPanel;
import unnamed.UiHelper;
import unnamed.ViewFinder;

public class DrawPictureActivity extends MeetActivity implements View.OnClickListener {
    public CanvasView canvasView;
    public View brushButton;
    public ImageView colorButton;
    public View sizeButton;
    public View clearButton;
    public View bgButton;
    public View sendButton;

    public BrushPickerListener brushListener;
    public ColorPickerListener colorListener;
    public SizePickerListener sizeListener;

    /**
     * The panel currently shown, or null; clearPopup dereferences it without a check, so
     * onBackPressed and onStop test for null before calling it.
     */
    public PopupPanel popup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_picture_activity);
        canvasView = ViewFinder.findById(this, R.id.canvas);
        canvasView.setOnClickListener(this);
        brushButton = ViewFinder.findById(this, R.id.brush_btn);
        brushButton.setOnClickListener(this);
        colorButton = ViewFinder.findById(this, R.id.color_btn);
        colorButton.setOnClickListener(this);
        sizeButton = ViewFinder.findById(this, R.id.size_btn);
        sizeButton.setOnClickListener(this);
        clearButton = ViewFinder.findById(this, R.id.clear_btn);
        clearButton.setOnClickListener(this);
        bgButton = ViewFinder.findById(this, R.id.bg_btn);
        bgButton.setOnClickListener(this);
        sendButton = ViewFinder.findById(this, R.id.send_btn);
        sendButton.setOnClickListener(this);

        brushListener = new BrushPickerListener();
        colorListener = new ColorPickerListener();
        sizeListener = new SizePickerListener();

        // Initial brush is the draw_1 colour at size 1, which updatePaint turns into a 15-pixel
        // round stroke with any template left unscaled.
        canvasView.setBrushColor(getResources().getColor(R.color.draw_1));
        canvasView.setBrushSize(1.f);
    }

    public final void clearPopup() {
        popup.dismiss();
        popup = null;
    }

    /**
     * Dismissing the previous panel first keeps at most one panel open and referenced.
     */
    public final void showPopup(PopupPanel popup, View anchor) {
        if (this.popup != null) {
            this.popup.dismiss();
        }
        this.popup = popup;
        // Shown over the canvas, bottom-left aligned, horizontally at the anchor button
        this.popup.showAt(canvasView, canvasView.getWidth(), canvasView.getHeight(), Gravity.BOTTOM | Gravity.LEFT, anchor.getLeft(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first; only a second press leaves the activity.
        if (popup != null) {
            clearPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            // getPictureBitmap draws the whole view, so the saved picture includes the background
            // photo as well as the strokes.
            Bitmap bitmap = canvasView.getPictureBitmap();
            File picFile = UiHelper.createPictureFile(this, getResources().getString(R.string.app_name));
            UiHelper.saveBitmap(bitmap, picFile.getPath());

            UiHelper.addToGallery(app.getContentResolver(), picFile);

            Intent intent = new Intent();
            // The URI from app.getFileUri is the data the caller of start receives in its
            // onActivityResult.
            intent.setData(app.getFileUri(picFile));
            setResult(RESULT_OK, intent);
            finish();
        } else if (view == bgButton) {
            // Picking is asynchronous; the chosen image arrives later in onActivityResult.
            MeetApp.getImagePicker().pickImage(this);
        } else if (view == clearButton) {
            // Clear mode makes later strokes erase pixels from the stroke layer, revealing the
            // background; choosing a colour or a brush turns it off again, choosing a size does
            // not.
            canvasView.setClearMode(true);
        } else if (view == brushButton) {
            // Each panel inflates a fresh layout and rebinds the long-lived listener to that
            // layout's buttons.
            View brushesView = getLayoutInflater().inflate(R.layout.draw_brushes, null, false);
            brushListener.bind(brushesView);

            PopupPanel popup = new PopupPanel(brushesView);
            popup.setStyle(R.style.clickable_toast);

            showPopup(popup, brushButton);
        } else if (view == colorButton) {
            View colorsView = getLayoutInflater().inflate(R.layout.draw_colors, null, false);
            colorListener.bind(colorsView);

            PopupPanel popup = new PopupPanel(colorsView);
            popup.setStyle(R.style.clickable_toast);

            showPopup(popup, colorButton);
        } else if (view == sizeButton) {
            View sizesView = getLayoutInflater().inflate(R.layout.draw_sizes, null, false);
            sizeListener.bind(sizesView);

            PopupPanel popup = new PopupPanel(sizesView);
            popup.setStyle(R.style.clickable_toast);

            showPopup(popup, sizeButton);
        }
    }

    @Override
    public void onStop() {
        // A panel still showing is dismissed before the activity stops.
        if (popup != null) {
            clearPopup();
        }

        super.onStop();
    }

    /**
     * Each colour swatch carries its colour as a string tag, parsed by Color.parseColor, for
     * example "#FF0000", and its drawable is copied onto colorButton so the button shows the
     * colour in use. A tag parseColor cannot read throws IllegalArgumentException.
     */
    public class ColorPickerListener implements View.OnClickListener {
        public void bind(View view) {
            UiHelper.findClickableView(view, R.id.color_1, this);
            UiHelper.findClickableView(view, R.id.color_2, this);
            UiHelper.findClickableView(view, R.id.color_3, this);
            UiHelper.findClickableView(view, R.id.color_4, this);
            UiHelper.findClickableView(view, R.id.color_5, this);
            UiHelper.findClickableView(view, R.id.color_6, this);
            UiHelper.findClickableView(view, R.id.color_7, this);
            UiHelper.findClickableView(view, R.id.color_8, this);
            UiHelper.findClickableView(view, R.id.color_9, this);
            UiHelper.findClickableView(view, R.id.color_10, this);
        }

        @Override
        public void onClick(View view) {
            // A view without a string tag leaves the colour unchanged but still ends clear mode
            // and closes the panel.
            if (view.getTag() instanceof String) {
                String colorStr = (String) view.getTag();
                int color = Color.parseColor(colorStr);
                canvasView.setBrushColor(color);
            }

            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                colorButton.setImageDrawable(drawable);
            }

            canvasView.setClearMode(false);

            clearPopup();
        }
    }

    /**
     * brush_line removes the template so strokes become plain lines; any other button whose image
     * is a BitmapDrawable makes that bitmap the stamp template, and other drawables leave the
     * template as it was.
     */
    public class BrushPickerListener implements View.OnClickListener {
        public void bind(View view) {
            UiHelper.findClickableView(view, R.id.brush_heart, this);
            UiHelper.findClickableView(view, R.id.brush_lips, this);
            UiHelper.findClickableView(view, R.id.brush_star, this);
            UiHelper.findClickableView(view, R.id.brush_smile, this);
            UiHelper.findClickableView(view, R.id.brush_line, this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.brush_line) {
                canvasView.setBrushTemplate(null);
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    canvasView.setBrushTemplate(drawable.getBitmap());
                }
            }

            canvasView.setClearMode(false);

            clearPopup();
        }
    }

    /**
     * The tag is a size multiplier: "2" gives a 30-pixel stroke and doubles the template's width
     * and height. Float.parseFloat throws NumberFormatException on a tag it cannot read. Clear
     * mode is left as it is, so a size chosen while erasing widens the eraser.
     */
    public class SizePickerListener implements View.OnClickListener {
        public void bind(View view) {
            UiHelper.findClickableView(view, R.id.size_small, this);
            UiHelper.findClickableView(view, R.id.size_medium, this);
            UiHelper.findClickableView(view, R.id.size_large, this);
        }

        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof String) {
                String sizeStr = (String) view.getTag();
                float size = Float.parseFloat(sizeStr);
                canvasView.setBrushSize(size);
            }
            clearPopup();
        }
    }

    /**
     * Returns {width, height} of the default display in pixels, used as the bound when decoding a
     * background photo.
     */
    public final int[] getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        int[] point = new int[2];
        Rect rect = new Rect();
        display.getRectSize(rect);
        point[0] = rect.width();
        point[1] = rect.height();
        return point;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled picks are ignored, and a null result or URI leaves the background unchanged.
        if (resultCode == RESULT_OK) {
            Uri selectedImage;

            PickedImage result = MeetApp.getImagePicker().handleResult(this, requestCode, resultCode, imageReturnedIntent);
            if (result != null) {
                selectedImage = result.getUri();
            } else {
                selectedImage = null;
            }

            if (selectedImage != null) {

                int[] screenSize = getScreenSize();
                // The photo is decoded sampled against the screen size rather than at full
                // resolution.
                Bitmap bitmap = UiHelper.decodeSampledBitmap(
                        this, selectedImage, screenSize[0], screenSize[1]);

                Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                // CanvasView overrides setBackground to place the photo in its own centre-cropped
                // ImageView.
                canvasView.setBackground(drawable);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage permission asked for by PhotoPicker.pickImage when picking a background
        if (requestCode == PhotoPicker.PERMISSION_REQUEST) {
            // Only the first grant result is checked; a denial does nothing, so no picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MeetApp.getImagePicker().onPermissionGranted(this);
            }
        }
    }

    /**
     * Launched for a result, so the fragment gets the saved picture's URI back under requestCode.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DrawPictureActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Two layers: an optional background ImageView that is never attached as a child, so this view
     * measures, lays out and draws it itself, and drawingBitmap, a transparent layer holding the
     * strokes. Touches reach onTouch, which turns them into dots, segments or stamps drawn through
     * paint.
     */
    public static class CanvasView extends View implements View.OnTouchListener {
        public ImageView background;
        public Paint paint;
        public int brushColor = Color.BLACK;
        public Bitmap brushTemplate;
        /**
         * The template scaled by brushSize, the template itself when the size is 1, or null for
         * plain line strokes.
         */
        public Bitmap brushBitmap;
        public float brushSize = 1;

        public boolean clearMode;

        /**
         * Always the view's current size; onLayout replaces it when the size changes.
         */
        public Bitmap drawingBitmap;
        public Canvas drawingCanvas;

        /**
         * The previous touch point, used as the start of the next segment.
         */
        public float lastX;
        public float lastY;

        public CanvasView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public CanvasView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public Bitmap getPictureBitmap() {
            // draw() runs onDraw, so the copy holds background and strokes at the view's size; the
            // view must already be laid out, because createBitmap throws IllegalArgumentException
            // for a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.draw(canvas);
            return bitmap;
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (background != null) {
                // The background fills the whole view, in this view's local coordinates.
                background.layout(0, 0, right - left, bottom - top);
            }
            super.onLayout(changed, left, top, right, bottom);
            // Recreate the drawing layer only when the view size changed
            if (drawingBitmap == null || drawingBitmap.getWidth() != getWidth() || drawingBitmap.getHeight() != getHeight()) {
                // The new layer is blank, so a size change discards every stroke drawn so far.
                drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                drawingCanvas = new Canvas(drawingBitmap);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (background != null) {
                background.measure(widthMeasureSpec, heightMeasureSpec);
            }
            // Takes exactly the size offered by the parent whatever the spec mode, so wrap_content
            // also fills the available space.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            // Erased pixels in the stroke layer are transparent, so the background or white shows
            // through them.
            canvas.drawBitmap(drawingBitmap, 0, 0, null);
        }

        public final void init() {
            setOnTouchListener(this);
            updatePaint();
        }

        /**
         * A new Paint is built each time so that a transfer mode or colour filter from an earlier
         * setting cannot linger. Stroke width is 15 pixels per size unit: size 0.5 gives 7.5. The
         * paint's own colour stays the default opaque black and the SRC_IN filter replaces it with
         * brushColor, which also tints a template's opaque pixels; in clear mode no filter is set,
         * because CLEAR ignores colour.
         */
        public final void updatePaint() {
            paint = new Paint();
            paint.setStrokeWidth(15 * brushSize);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            if (clearMode) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setColorFilter(new PorterDuffColorFilter(brushColor, PorterDuff.Mode.SRC_IN));
            }

            // A 40x40 template at size 1.5 becomes 60x60 with filtering; the int casts truncate
            // fractional sizes.
            if (brushTemplate != null && brushSize != 1) {
                int newWidth = (int)(brushTemplate.getWidth() * brushSize);
                int newHeight = (int)(brushTemplate.getHeight() * brushSize);
                brushBitmap = Bitmap.createScaledBitmap(brushTemplate, newWidth, newHeight, true);
            } else {
                brushBitmap = brushTemplate;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Multi-pointer actions carry a pointer index in getAction, so they match none of
            // these and return false.
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // A tap leaves one dot or stamp and becomes the anchor for the moves that follow.
                drawBrushAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Samples batched since the last event are replayed oldest first, so a fast stroke
                // keeps its shape instead of being cut across.
                int steps = event.getHistorySize();
                for (int i = 0; i < steps; ++i) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(event.getX(), event.getY());
                invalidate();
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Up and cancel both join the stroke to its final position.
                lineTo(event.getX(), event.getY());
                invalidate();
                return true;
            }
            return false;
        }

        public final void drawBrushAt(float x, float y) {
            if (brushBitmap != null) {
                // The offset is halved in integer arithmetic before becoming a float: a
                // 41-pixel-wide stamp is shifted left by 20.
                float pointX = x - brushBitmap.getWidth() / 2;
                float pointY = y  - brushBitmap.getHeight() / 2;
                drawingCanvas.drawBitmap(brushBitmap, pointX, pointY, paint);
            } else {
                // The dot is centred on the touch point, as drawSegment's lines are, so a tap dot
                // lines up with the strokes that follow.
                drawingCanvas.drawPoint(x, y, paint);
            }
        }

        /**
         * Moving the anchor to the new point lets consecutive calls join into one continuous
         * stroke.
         */
        public final void lineTo(float x1, float y1) {
            drawSegment(lastX, lastY, x1, y1);
            lastX = x1;
            lastY = y1;
        }

        public final void drawSegment(float x1, float y1, float x2, float y2) {
            // Template brushes only stamp the segment ends
            if (brushBitmap != null) {
                // The start point was already stamped as the previous segment's end, and a fast
                // move leaves gaps between stamps.
                drawBrushAt(x1, y1);
                drawBrushAt(x2, y2);
            } else {
                // The line runs through the touch points, so a round-capped stroke is centred on
                // them.
                drawingCanvas.drawLine(x1, y1, x2, y2, paint);
            }
        }

        /**
         * Every setter rebuilds the paint, so the order in which settings are changed does not
         * matter.
         */
        public void setBrushColor(int brushColor) {
            this.brushColor = brushColor;
            updatePaint();
        }

        public void setBrushSize(float brushSize) {
            this.brushSize = brushSize;
            updatePaint();
        }

        public void setBrushTemplate(Bitmap bitmap) {
            brushTemplate = bitmap;
            updatePaint();
        }

        public void setClearMode(boolean clearMode) {
            this.clearMode = clearMode;
            updatePaint();
        }

        @Override
        public void setBackground(Drawable drawable) {
            // The ImageView is created once and reused for later photos; requestLayout makes
            // onMeasure and onLayout size it before it is drawn. The drawable never becomes this
            // view's standard background.
            if (background == null) {
                background = new ImageView(getContext());
                background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            background.setImageDrawable(drawable);
            requestLayout();
        }
    }
}
