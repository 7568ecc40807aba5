/*
 * ImageView that clips all of its drawing to a Path, rebuilt whenever the size, shape or radius
 * changes. The shorter constructors funnel into the three-argument one, which reads siv_shape and
 * siv_radius from XML. onSizeChanged, setShape and setRadius all call updatePath, and draw applies
 * the path around super.draw. While the view has no size the path is empty and drawing is not
 * clipped.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zm.colameet.R;

/**
 * ImageView whose picture and background are clipped to a shape: a rectangle with rounded
 * corners (app:siv_radius, 8dp by default) or, with app:siv_shape="circle", the largest circle
 * that fits the view.
 */
public class ShapeImageView extends AppCompatImageView {
    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;

    /**
     * Reused on every rebuild, so updatePath allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int shape = SHAPE_RECT;
    private float radius;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is 8dp converted to px, and it stays unless siv_radius is set. Example:
        // density 3.0 gives 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
            // Any value other than SHAPE_CIRCLE draws the rounded rectangle.
            shape = a.getInt(R.styleable.ShapeImageView_siv_shape, SHAPE_RECT);
            radius = a.getDimension(R.styleable.ShapeImageView_siv_radius, radius);
            a.recycle();
        }
    }

    public void setShape(int shape) {
        this.shape = shape;
        // Before the first layout, getWidth and getHeight are 0, so the path stays empty until
        // onSizeChanged rebuilds it.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Corner radius in px for the rectangle shape.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        clipPath.reset();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (shape == SHAPE_CIRCLE) {
            // Example: a 200×100 view gets a circle centred at (100, 50) with radius 50, and the
            // areas left and right of it are clipped away.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            bounds.set(0, 0, w, h);
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping here rather than in onDraw also trims the background.
        if (clipPath.isEmpty()) {
            super.draw(canvas);
            return;
        }
        // restoreToCount removes the clip again, so it does not affect anything drawn later on the
        // same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
