/*
 * Fluent setters store a guide's settings in package-private fields, which Guide's constructor
 * copies. Sizes are in dp, and Guide turns them into pixels at layout and draw time. createGuide
 * needs a target and may be called more than once, each call giving an independent Guide.
 */
package com.zm.colameet.views.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of one guide step; createGuide() hands them to a new Guide.
 */
public class GuideBuilder {

    /**
     * Told when the guide goes on screen and when it goes away (by a tap or dismiss()).
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    /**
     * Required; createGuide throws without it.
     */
    View targetView;
    /** Opacity of the dark layer, 0 to 255. */
    int alpha = 150;
    /** Corner radius of the highlight, dp. */
    int corner = 0;
    /** Extra room around the target, dp: left, top, right, bottom. */
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Read by Guide's onDraw: true skips the cut-out.
     */
    boolean overlayTarget = false;
    /**
     * Also decides whether a tap on the layer closes the guide.
     */
    boolean outsideTouchable = false;
    OnVisibilityChangedListener onVisibilityChangedListener;
    /**
     * Never holds null; the order here is the order the views join the layer, so later components
     * draw over earlier ones.
     */
    final List<Component> components = new ArrayList<>();

    public GuideBuilder() {
    }

    /**
     * The view to highlight; it must belong to the activity the guide is shown in.
     */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * Opacity of the dark layer, 0 (clear) to 255 (black); values out of range are clamped.
     */
    public GuideBuilder setAlpha(int alpha) {
        // For example, 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * Corner radius of the highlighted area, in dp.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /**
     * Grows the highlighted area by padding dp on every side.
     */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
        return this;
    }

    /**
     * Grows the highlighted area by padding dp at the bottom only.
     */
    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        // Leaves the other three sides as they are, so calling it after setHighTargetPadding
        // overrides just the bottom: padding 4 and then bottom 20 give 4, 4, 4, 20.
        this.paddingBottom = padding;
        return this;
    }

    /**
     * true covers the target with the dark layer too; false (the default) cuts it out so it shows
     * through.
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * true lets touches that miss the components reach the screen under the guide, which then
     * closes only through dismiss(); false (the default) keeps them, and a tap closes the guide.
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * May be null; Guide checks before each call.
     */
    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.onVisibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // A null component is ignored rather than stored.
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    /**
     * The guide takes a copy of the settings, so later changes to this builder do not touch it.
     */
    public Guide createGuide() {
        // Fails here, because Guide reads the target without checking it.
        if (targetView == null) {
            throw new IllegalStateException("GuideBuilder: setTargetView must be called before createGuide");
        }
        return new Guide(this);
    }
}
