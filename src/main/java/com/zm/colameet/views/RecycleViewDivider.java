/*
 * Decorates a RecyclerView with divider lines in one of three layouts chosen at construction:
 * lines under each row (1), lines right of each column (0), or a grid (3). getItemOffsets reserves
 * mDividerHeight pixels beside each item. onDraw paints into that space before the items
 * themselves are drawn, picking the routine by mOrientation. Each line is drawn with the theme or
 * given drawable when there is one, then with the colour paint when there is one. Grid mode reads
 * mSpanCount, so setSpanCount should be called with the layout's column count before the list is
 * drawn.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description ：分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * The color constructors keep the theme drawable too, so both are drawn, with the paint
     * rectangle on top.
     */
    private Drawable mDivider;
    private Paint mPaint;


    /**
     * Single theme attribute read in the constructor; index 0 of the resulting TypedArray is the
     * list divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * This value is in pixels. It is both the space reserved beside each item and the thickness of
     * every drawn line.
     */
    private int mDividerHeight = 1;//分割线高度，默认为1px

    /**
     * When false, the row and column routines skip the last attached child; grid mode ignores this
     * flag.
     */
    private boolean isShowLastDecoration = false;

    /**
     * 方向：1 竖向，0 横向，3 网格
     */
    private int mOrientation;

    public RecycleViewDivider(Context context, int orientation) {
        // Any other value is rejected here, so getItemOffsets and onDraw can treat whatever is
        // neither 1 nor 0 as grid.
        if (orientation != 1 && orientation != 0 && orientation != 3) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        // getDrawable returns null when the theme defines no list divider; the draw routines then
        // skip the drawable and use only mPaint.
        mDivider = typedArray.getDrawable(0);
        // Recycled only after the drawable has been read, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, boolean showLastDecoration) {
        this(context, orientation);
        this.isShowLastDecoration = showLastDecoration;
    }

    public RecycleViewDivider(Context context, int orientation, @DrawableRes int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Thickness follows the drawable's own height, replacing the 1px default.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecycleViewDivider(Context context, int orientation, @DrawableRes int drawableId, boolean showLastDecoration) {
        this(context, orientation, drawableId);
        this.isShowLastDecoration = showLastDecoration;
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, @ColorInt int color) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, @ColorInt int color, boolean showLastDecoration) {
        this(context, orientation, dividerHeight, color);
        this.isShowLastDecoration = showLastDecoration;
    }

    /**
     * Space is reserved where the lines are drawn: below each row (1), right of each column (0), or
     * both (3 grid), for the last item too. isShowLastDecoration affects drawing only.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // The set below replaces whatever the base call put in outRect. Example with
        // mDividerHeight 2: mode 1 gives right 0 and bottom 2; mode 0 gives right 2 and bottom 0;
        // grid gives right 2 and bottom 2.
        super.getItemOffsets(outRect, view, parent, state);
        // 设置item的上下左右边距
        outRect.set(0, 0, mOrientation == 1 ? 0 : mDividerHeight, mOrientation == 0 ? 0 : mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        //绘制分割线
        if (mOrientation == 1) {
            drawVertical(c, parent);
        } else if (mOrientation == 0) {
            drawHorizontal(c, parent);
        } else {
            // Grid uses the column count from setSpanCount; with the default of 1 it draws only
            // lines under rows and no column lines.
            drawGrid(c, parent, mSpanCount);
        }
    }

    /**
     * 绘制横向item分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // The line spans the list's height inside its padding, not just the child's own height.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int size = parent.getChildCount();

        // Children are the attached views in layout order, so dropping one here omits the line
        // after the last visible item, whichever adapter item that is.
        if (!isShowLastDecoration) {
            size -= 1;
        }

        for (int i = 0; i < size; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's right margin, inside the strip that
            // getItemOffsets reserved.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;

            if (null != mDivider) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

            //如果设置了paint,则绘制paint颜色的区域
            if (null != mPaint) {
                // Drawn after the drawable, so an opaque colour covers it.
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 绘制竖向item分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int size = parent.getChildCount();

        if (!isShowLastDecoration) {
            size -= 1;
        }

        for (int i = 0; i < size; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, in the strip reserved under each item.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;

            if (null != mDivider) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

            //如果设置了paint,则绘制paint颜色的区域
            if (null != mPaint) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    /**
     * Column count for grid mode; it must be at least 1, because drawGrid divides by it.
     */
    private int mSpanCount = 1;

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    /**
     * 绘制网格item分割线：行之间的横线和第一行各列之间的竖线
     */
    private void drawGrid(Canvas canvas, RecyclerView parent, int spanCount) {

        int childCount = parent.getChildCount();
        // Rows are rounded up: 7 children in 3 columns give 7/3 = 2, plus one for the remainder,
        // so 3 rows.
        int rowCount = childCount / spanCount;
        if (childCount % spanCount != 0) {
            rowCount++;
        }
        Log.i("drawGrid", spanCount + "|" + rowCount);

        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        // Stops one short of the last row, so no line is drawn beneath it. Child i*spanCount, the
        // first in row i, stays below the child count because i < rowCount - 1. In the 7-child
        // example, children 0 and 3 give two lines.
        for (int i = 0; i < rowCount - 1; i++) {

            final View child = parent.getChildAt(i * spanCount);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;

            if (null != mDivider) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }

            //如果设置了paint,则绘制paint颜色的区域
            if (null != mPaint) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }

        // Column lines run the list's full padded height, placed from the first row's children
        // only.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        // Stops one short of the last column, so no line is drawn at the grid's right edge.
        for (int i = 0; i < spanCount - 1; i++) {
            final View child = parent.getChildAt(i);
            // 子项少于列数时没有更多的列可画
            if (child == null) {
                break;
            }
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left1 = child.getRight() + layoutParams.rightMargin;
            final int right1 = left1 + mDividerHeight;

            if (null != mDivider) {
                mDivider.setBounds(left1, top, right1, bottom);
                mDivider.draw(canvas);
            }

            //如果设置了paint,则绘制paint颜色的区域
            if (null != mPaint) {
                canvas.drawRect(left1, top, right1, bottom, mPaint);
            }
        }
    }
}
