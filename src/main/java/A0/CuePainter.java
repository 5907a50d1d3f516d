/*
 * Holds the state for one subtitle cue and draws it on a Canvas, either as text from two prepared
 * StaticLayouts or as a bitmap scaled into bitmapRect. Other code sets the public fields before
 * draw, and draw only reads the layouts, colors, edge type, padding and translation. The
 * constructor reads line spacing from the theme and derives a stroke width from screen density,
 * which also serves as the shadow radius and offset.
 */
package A0;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class CuePainter {
    public int backgroundColor;
    /**
     * Widens the background rectangle by this many pixels on the left and on the right.
     */
    public int backgroundPadding;
    public final Paint backgroundPaint;
    public final Paint bitmapPaint;
    /**
     * Destination rectangle for the bitmap path; it must be non-null there.
     */
    public Rect bitmapRect;
    public Layout.Alignment alignment;
    public Bitmap bitmap;
    public int edgeColor;
    /**
     * 1 draws an outline, 2 a drop shadow, 3 a raised edge and 4 the reversed shading; any other
     * value draws plain text.
     */
    public int edgeType;
    public float line;
    public int lineType;
    public CharSequence text;
    public StaticLayout layout;
    /**
     * Drawn beneath layout for edge types 1, 3 and 4.
     */
    public StaticLayout outlineLayout;
    public float position;
    public int positionAnchor;
    public float size;
    public float sizeFraction;
    public final float spacingExtra;
    public final float spacingMultiplier;
    public final float strokeWidth;
    public int textColor;
    public final TextPaint textPaint;
    public int windowColor;
    public int lineAnchor;
    public float windowX;
    public float windowY;
    public float windowWidth;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Offset applied to the canvas before any text is drawn.
     */
    public int translateX;
    public int translateY;

    public final float shadowRadius;
    public final float shadowOffset;

    public CuePainter(Context context) {
        // Index 0 and index 1 follow the array order; the defaults of 0 px and 1.0 apply when the
        // theme lacks a value.
        TypedArray attributes = context.obtainStyledAttributes(null, new int[]{android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier}, 0, 0);
        this.spacingExtra = attributes.getDimensionPixelSize(0, 0);
        this.spacingMultiplier = attributes.getFloat(1, 1.0f);
        // Recycled only after both values have been read.
        attributes.recycle();
        // Example: at 320 dpi the width is round(640 / 160) = 4 px, and at 240 dpi it is 3 px.
        this.strokeWidth = Math.round((context.getResources().getDisplayMetrics().densityDpi * 2.0f) / 160.0f);
        float f = this.strokeWidth;
        this.shadowRadius = f;
        this.shadowOffset = f;
        TextPaint textPaint = new TextPaint();
        this.textPaint = textPaint;
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        Paint paint = new Paint();
        this.backgroundPaint = paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        this.bitmapPaint = paint2;
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
    }

    /**
     * A false isTextCue draws the bitmap, which throws NullPointerException if bitmap or
     * bitmapRect is null.
     */
    public final void draw(Canvas canvas, boolean isTextCue) {
        if (isTextCue) {
            StaticLayout staticLayout = this.layout;
            StaticLayout staticLayout2 = this.outlineLayout;
            // Text is not drawn until both layouts exist.
            if (staticLayout == null || staticLayout2 == null) {
                return;
            }
            // The save and restore keep the translation from leaking to later drawing on the
            // canvas.
            int saveCount = canvas.save();
            canvas.translate(this.translateX, this.translateY);
            // The background is painted only when its alpha is nonzero, and it covers the full
            // layout height.
            if (Color.alpha(this.backgroundColor) > 0) {
                Paint paint = this.backgroundPaint;
                paint.setColor(this.backgroundColor);
                canvas.drawRect(-this.backgroundPadding, 0.0f, staticLayout.getWidth() + this.backgroundPadding, staticLayout.getHeight(), paint);
            }
            int edge = this.edgeType;
            TextPaint textPaint = this.textPaint;
            // Strokes the outline layout in the edge color; the main layout is then filled on top
            // of it.
            if (edge == 1) {
                textPaint.setStrokeJoin(Paint.Join.ROUND);
                textPaint.setStrokeWidth(this.strokeWidth);
                textPaint.setColor(this.edgeColor);
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                staticLayout2.draw(canvas);
            } else {
                float radius = this.shadowRadius;
                if (edge == 2) {
                    float offset = this.shadowOffset;
                    // This shadow applies to the main layout, which is drawn below.
                    textPaint.setShadowLayer(radius, offset, offset, this.edgeColor);
                } else if (edge == 3 || edge == 4) {
                    boolean raised = edge == 3;
                    int color = raised ? -1 : this.edgeColor;
                    int secondColor = raised ? this.edgeColor : -1;
                    float halfRadius = radius / 2.0f;
                    textPaint.setColor(this.textColor);
                    textPaint.setStyle(Paint.Style.FILL);
                    float negativeHalf = -halfRadius;
                    textPaint.setShadowLayer(radius, negativeHalf, negativeHalf, color);
                    staticLayout2.draw(canvas);
                    textPaint.setShadowLayer(radius, halfRadius, halfRadius, secondColor);
                }
            }
            textPaint.setColor(this.textColor);
            textPaint.setStyle(Paint.Style.FILL);
            staticLayout.draw(canvas);
            // Clears the shadow so that the next draw does not inherit it.
            textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            canvas.restoreToCount(saveCount);
            return;
        }
        this.bitmapRect.getClass();
        this.bitmap.getClass();
        canvas.drawBitmap(this.bitmap, (Rect) null, this.bitmapRect, this.bitmapPaint);
    }
}
