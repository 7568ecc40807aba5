/*
 * Shows one guide step over an activity. GuideBuilder's settings are copied into a Guide; show()
 * inflates each Component into a private MaskView and adds that view to the decor view, either at
 * once or after the target first gets a size. MaskView works out the highlight rectangle from the
 * target's window position plus padding, places each child on one side of it by anchor, fit and dp
 * offsets, and paints the dim layer with that rectangle left clear. A pre-draw listener re-reads
 * the target's position every frame and lays out again when it has moved. The maskView, shown and
 * dismissed fields make show and dismiss each act only once.
 */
package com.zm.colameet.views.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide step on screen: a dark layer over the whole activity with the target view cut out (as a
 * rounded rectangle), and the components placed around the target. A tap on the layer closes it.
 * The layer is a view added to the activity's decor view; it follows the target if the target
 * moves while it is shown.
 */
public class Guide {
    /**
     * Never null, because createGuide refuses to build without it; its window position drives the
     * highlight.
     */
    private final View targetView;
    /**
     * 0 to 255 as clamped by the builder; becomes the alpha of the black paint.
     */
    private final int alpha;
    /**
     * In dp, turned into pixels on every draw.
     */
    private final int corner;
    /**
     * In dp, added around the target in computeHighlight.
     */
    private final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * true skips the cut-out, so the target is dimmed along with the rest.
     */
    private final boolean overlayTarget;
    /**
     * true makes the layer unclickable and lets its touches pass through, so a tap no longer
     * dismisses.
     */
    private final boolean outsideTouchable;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    /**
     * A list of its own, so components added to the builder after createGuide do not reach this
     * guide.
     */
    private final List<Component> components;

    /**
     * Read only in show(), so it has to be set before that call.
     */
    private boolean shouldCheckLocInWindow = false;
    /**
     * Non-null once show() has begun, even if the guide was then dropped or is still waiting; this
     * marks show() as used.
     */
    private MaskView maskView;
    /**
     * Set in show() after the finishing check; attach() adds the layer to it.
     */
    private ViewGroup decorView;
    /**
     * Non-null only while show() waits for the target's first layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener waitForTarget;
    /**
     * true once attach() has added the layer; without it onDismiss would also fire for a guide
     * that never appeared.
     */
    private boolean shown = false;
    /**
     * Never reset: after dismiss() neither show() nor a pending wait attaches the layer.
     */
    private boolean dismissed = false;

    Guide(GuideBuilder builder) {
        targetView = builder.targetView;
        alpha = builder.alpha;
        corner = builder.corner;
        paddingLeft = builder.paddingLeft;
        paddingTop = builder.paddingTop;
        paddingRight = builder.paddingRight;
        paddingBottom = builder.paddingBottom;
        overlayTarget = builder.overlayTarget;
        outsideTouchable = builder.outsideTouchable;
        listener = builder.onVisibilityChangedListener;
        components = new ArrayList<>(builder.components);
    }

    /**
     * true makes show() wait until the target has been laid out in the window (it has a size)
     * before the guide appears, for targets that are shown right after being bound or filled.
     * false shows at once.
     */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    /**
     * Builds the guide for activity and puts it on screen. The components' getView runs here,
     * before this returns, so views they hold can be used right after. A guide is shown once;
     * later calls do nothing. While another guide is on screen in the same activity this one is
     * not shown (and calls no listener).
     */
    public void show(Activity activity) {
        // A second show(), a dismissed guide or a null activity returns here with no effect.
        if (maskView != null || dismissed || activity == null) {
            return;
        }
        // Built before the finishing check below, so even when that check stops the guide, a later
        // show() still returns at the first check.
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : components) {
            View view = component.getView(inflater);
            // A component may return null and adds nothing.
            if (view == null) {
                continue;
            }
            // The inflated view keeps its own width and height when it has layout params and
            // otherwise wraps its content; ComponentParams carries the component that onLayout
            // reads.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            maskView.addView(view, new ComponentParams(component,
                    lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Checked after getView, so components have their views either way; a finishing activity
        // leaves the guide built but never shown, with no callbacks.
        if (activity.isFinishing()) {
            return;
        }
        decorView = (ViewGroup) activity.getWindow().getDecorView();

        if (shouldCheckLocInWindow && !isTargetLaidOut()) {
            // Attach on the first layout pass that gives the target a size.
            waitForTarget = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isTargetLaidOut()) {
                        stopWaiting();
                        attach();
                    }
                }
            };
            // Registered on the target's observer; stopWaiting removes it, either from inside the
            // callback or from dismiss().
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(waitForTarget);
            return;
        }
        attach();
    }

    /**
     * Takes the guide off the screen and tells the listener's onDismiss, once, if it was shown.
     */
    public void dismiss() {
        // A second call, for example a tap on the layer after a programmatic dismiss, does
        // nothing.
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Cancels a pending wait so the target's observer cannot attach the layer later.
        stopWaiting();
        if (maskView != null) {
            maskView.detach();
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
        // Only a guide that really went on screen reports onDismiss; a dropped or still-waiting
        // guide stays silent.
        if (shown && listener != null) {
            listener.onDismiss();
        }
    }

    private boolean isTargetLaidOut() {
        // Needs both a window and a non-zero size; a target in a detached row or with zero height
        // keeps the wait going.
        return targetView.getWindowToken() != null && targetView.getWidth() > 0 && targetView.getHeight() > 0;
    }

    private void stopWaiting() {
        // Can be called repeatedly: the field is cleared after removal, so later calls skip the
        // observer.
        if (waitForTarget != null) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(waitForTarget);
            waitForTarget = null;
        }
    }

    private void attach() {
        // dismissed may have become true while the guide waited; a parent means the layer is
        // already attached.
        if (dismissed || maskView.getParent() != null) {
            return;
        }
        // One guide at a time: a guide asked for while another is on screen (e.g. a list row
        // bound again) is dropped, without callbacks.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof MaskView) {
                return;
            }
        }
        decorView.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Takes focus so that key events, back among them, pass through the layer's
        // dispatchKeyEvent.
        maskView.requestFocus();
        // Set before onShown, so a dismiss() made from inside that callback still reports
        // onDismiss.
        shown = true;
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * The dark layer. It draws the dimming with the target's rectangle cut out, lays the
     * components out around that rectangle and closes the guide on a tap or the back key.
     */
    @SuppressLint("ViewConstructor")
    private class MaskView extends ViewGroup {
        /**
         * Black at the guide's alpha, filled; the colour is set in the constructor.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused on every draw: reset, then the full rectangle plus the optional hole.
         */
        private final Path path = new Path();
        /** The highlighted area (target plus padding), in this view's coordinates. */
        private final RectF highlight = new RectF();
        /**
         * Scratch arrays for getLocationInWindow, reused so a frame allocates nothing.
         */
        private final int[] targetLoc = new int[2];
        private final int[] selfLoc = new int[2];
        /**
         * Pixels per dp, for padding, corner radius and offsets.
         */
        private final float density;
        /**
         * Always returns true, so no frame is cancelled; a change only asks for a new layout and
         * redraw.
         */
        private final ViewTreeObserver.OnPreDrawListener followTarget = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The target may move (scrolling, late layout); re-place everything when it does.
                if (computeHighlight()) {
                    requestLayout();
                    invalidate();
                }
                return true;
            }
        };

        MaskView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            // A ViewGroup skips onDraw by default; without this the dim layer would not be
            // painted.
            setWillNotDraw(false);
            // When outsideTouchable is set the click listener below never fires, so a tap does not
            // close the guide.
            setClickable(!outsideTouchable);
            setFocusable(true);
            // Focusable in touch mode too, or the requestFocus in attach() could fail once the
            // user has touched the screen.
            setFocusableInTouchMode(true);
            paint.setColor(Color.argb(alpha, 0, 0, 0));
            paint.setStyle(Paint.Style.FILL);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registered on attach so the highlight follows the target for as long as the layer is
            // in the window.
            getViewTreeObserver().addOnPreDrawListener(followTarget);
        }

        void detach() {
            getViewTreeObserver().removeOnPreDrawListener(followTarget);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnPreDrawListener(followTarget);
            super.onDetachedFromWindow();
        }

        private int dp(int value) {
            // Rounds to whole pixels: 8 dp at density 2.0 gives 16 px, and 5 dp at 1.5 gives 7.5,
            // rounded to 8.
            return Math.round(value * density);
        }

        /**
         * Reads the target's place in the window; returns true when the highlight changed.
         */
        private boolean computeHighlight() {
            // Both positions are in window coordinates, so their difference is the target's place
            // inside this layer whatever offset the layer has.
            targetView.getLocationInWindow(targetLoc);
            getLocationInWindow(selfLoc);
            // Example: a target at window (100, 300), 200 by 80, a layer at (0, 0) and padding 8
            // dp at density 2 give a highlight of (84, 284) to (316, 396).
            float left = targetLoc[0] - selfLoc[0] - dp(paddingLeft);
            float top = targetLoc[1] - selfLoc[1] - dp(paddingTop);
            float right = targetLoc[0] - selfLoc[0] + targetView.getWidth() + dp(paddingRight);
            float bottom = targetLoc[1] - selfLoc[1] + targetView.getHeight() + dp(paddingBottom);
            // Every input is a whole number, so exact comparison detects any move; an unchanged
            // rectangle returns false and onPreDraw requests no new layout.
            if (highlight.left == left && highlight.top == top
                    && highlight.right == right && highlight.bottom == bottom) {
                return false;
            }
            highlight.set(left, top, right, bottom);
            return true;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Always takes the whole size it is offered, whatever the spec mode.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Every child carries the ComponentParams set by show(), so lp is never null here.
                child.measure(childSpec(width, lp.width), childSpec(height, lp.height));
            }
        }

        /**
         * A fixed pixel size is exact, MATCH_PARENT gets the whole layer, and anything else
         * (WRAP_CONTENT) gets at most the layer; for example, size 720 with param -2 gives AT_MOST
         * 720.
         */
        private int childSpec(int size, int param) {
            if (param >= 0) {
                return MeasureSpec.makeMeasureSpec(param, MeasureSpec.EXACTLY);
            }
            if (param == ViewGroup.LayoutParams.MATCH_PARENT) {
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Also read here, so the very first layout already has the rectangle before anything
            // is drawn.
            computeHighlight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = ((ComponentParams) child.getLayoutParams()).component;
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                // The anchor picks the side of the highlight and the fit aligns the view along
                // that side; any unknown anchor is handled like ANCHOR_TOP.
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        // The child's right edge lands on the highlight's left edge.
                        x = highlight.left - w;
                        y = fitVertical(component.getFitPosition(), h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = highlight.right;
                        y = fitVertical(component.getFitPosition(), h);
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = fitHorizontal(component.getFitPosition(), w);
                        y = highlight.bottom;
                        break;
                    case Component.ANCHOR_OVER:
                        x = fitHorizontal(component.getFitPosition(), w);
                        y = fitVertical(component.getFitPosition(), h);
                        break;
                    case Component.ANCHOR_TOP:
                    default:
                        x = fitHorizontal(component.getFitPosition(), w);
                        // The child's bottom edge sits on the highlight's top, which can be
                        // negative for a target near the top; nothing clamps it.
                        y = highlight.top - h;
                        break;
                }
                // Offsets are converted from dp and added after rounding. Example: ANCHOR_BOTTOM
                // with FIT_CENTER, a child 100 by 40 and highlight (84, 284) to (316, 396) gives x
                // = 200 - 50 = 150 and y = 396; an xOffset of 10 at density 2 moves left to 170.
                int left = Math.round(x) + dp(component.getXOffset());
                int top = Math.round(y) + dp(component.getYOffset());
                child.layout(left, top, left + w, top + h);
            }
        }

        /**
         * FIT_END lines up the child's right edge with the highlight's right edge; unknown values
         * act as FIT_START.
         */
        private float fitHorizontal(int fit, int w) {
            switch (fit) {
                case Component.FIT_END:
                    return highlight.right - w;
                case Component.FIT_CENTER:
                    return highlight.centerX() - w / 2f;
                case Component.FIT_START:
                default:
                    return highlight.left;
            }
        }

        /**
         * Same as fitHorizontal along the vertical axis: FIT_END lines up the bottoms, and unknown
         * values line up the tops.
         */
        private float fitVertical(int fit, int h) {
            switch (fit) {
                case Component.FIT_END:
                    return highlight.bottom - h;
                case Component.FIT_CENTER:
                    return highlight.centerY() - h / 2f;
                case Component.FIT_START:
                default:
                    return highlight.top;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // The outer rectangle covers the whole layer; with overlayTarget only this is drawn,
            // so the target is dimmed too.
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!overlayTarget) {
                // Even-odd fill leaves the inner rounded rectangle unpainted.
                float radius = dp(corner);
                path.addRoundRect(highlight, radius, radius, Path.Direction.CW);
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Leaving the touch unhandled lets it reach the views beneath, while components still
            // receive their own touches through normal dispatch.
            if (outsideTouchable) {
                return false;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is consumed on both down and up so the activity never sees it; the guide closes
            // on up.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            // Accepts only ComponentParams, the type show() always passes and onLayout casts to
            // find each child's component.
            return p instanceof ComponentParams;
        }
    }

    /**
     * Remembers which component a child view of the layer belongs to.
     */
    private static class ComponentParams extends ViewGroup.LayoutParams {
        /**
         * Read in onLayout for the anchor, fit and offsets.
         */
        final Component component;

        ComponentParams(Component component, int width, int height) {
            super(width, height);
            this.component = component;
        }
    }
}
