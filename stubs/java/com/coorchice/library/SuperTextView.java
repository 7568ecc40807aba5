// Stand-in for SuperTextView (com.github.chenBingX:SuperTextView, library not served): a TextView whose
// background is a rounded shape. setSolid(color) fills it (a <shape> background from the layout keeps its
// corners and only changes its fill). In XML it reads the optional attributes
// app:stv_corner (dimension), app:stv_solid (color), app:stv_stroke_width (dimension) and
// app:stv_stroke_color (color), declared in stubs/res/values/attrs_super_text_view.xml; layouts need none of them.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

/**
 * Only the fill can be changed from code here, while the library's SuperTextView also has setters
 * for the corner and the stroke.
 */
public class SuperTextView extends AppCompatTextView {
    private static final String[] ATTR_NAMES = {"stv_corner", "stv_solid", "stv_stroke_width", "stv_stroke_color"};

    private float corner;
    private int solid = Color.TRANSPARENT;
    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean shapeSet;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /** Reads the stv_* attributes by name (they live in the app's R), if the layout set any. */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }
        int[] ids = new int[ATTR_NAMES.length];
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
            if (ids[i] == 0) {
                return;
            }
        }
        // obtainStyledAttributes needs the ids in ascending order.
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted, defStyleAttr, 0);
        try {
            int iCorner = Arrays.binarySearch(sorted, ids[0]);
            int iSolid = Arrays.binarySearch(sorted, ids[1]);
            int iStrokeWidth = Arrays.binarySearch(sorted, ids[2]);
            int iStrokeColor = Arrays.binarySearch(sorted, ids[3]);
            boolean any = a.hasValue(iCorner) || a.hasValue(iSolid) || a.hasValue(iStrokeWidth) || a.hasValue(iStrokeColor);
            corner = a.getDimension(iCorner, 0);
            solid = a.getColor(iSolid, Color.TRANSPARENT);
            strokeWidth = a.getDimension(iStrokeWidth, 0);
            strokeColor = a.getColor(iStrokeColor, Color.TRANSPARENT);
            if (any) {
                applyShape();
            }
        } finally {
            a.recycle();
        }
    }

    /** Fills the rounded background with color. */
    public SuperTextView setSolid(int color) {
        solid = color;
        applyShape();
        return this;
    }

    public int getSolid() {
        return solid;
    }

    /**
     * The stub paints its shape by replacing the view's background, so a later setBackground or
     * setBackgroundColor drops the fill and corners. SuperTextView itself draws its shape in
     * onDraw.
     */
    private void applyShape() {
        Drawable current = getBackground();
        if (!shapeSet && current instanceof GradientDrawable) {
            // A shape background from the layout keeps its corners and stroke; only its fill changes.
            GradientDrawable own = (GradientDrawable) current.mutate();
            own.setColor(solid);
            shapeSet = true;
            setBackground(own);
            return;
        }
        GradientDrawable shape = shapeSet && current instanceof GradientDrawable
                ? (GradientDrawable) current : new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(corner);
        shape.setColor(solid);
        if (strokeWidth > 0) {
            shape.setStroke(Math.round(strokeWidth), strokeColor);
        }
        shapeSet = true;
        setBackground(shape);
    }
}
