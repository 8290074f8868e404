/*
 * Attaches a full-window layer to an activity's decor view, dims it, clears a rounded hole around
 * a target view and lays out the views of GuideViewProvider instances beside that hole. show
 * builds and attaches the layer and dismiss removes it. Both of them check the mask field, so a
 * second show while the layer is visible does nothing, and dismiss before show is a no-op. The
 * inner MaskLayout recomputes the hole on every layout pass and positions each child by its
 * provider's anchor, fit position and offsets. onDraw then paints the hole found by that pass.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;

import java.util.ArrayList;
import java.util.List;

// A guide over an activity: an overlay with a hole at the target view and the providers' views placed around it.
public class GuideView {
    private final View targetView;
    private final int overlayAlpha;
    private final int targetPadding;
    private final boolean overlayTarget;
    private final int targetCorner;
    private final List<GuideViewProvider> providers;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    /**
     * Non-null exactly while a layer is attached: set only after the layer is added, and cleared
     * before it is removed.
     */
    private MaskLayout mask;

    public GuideView(View targetView, int overlayAlpha, int targetPadding, boolean overlayTarget, int targetCorner,
            List<GuideViewProvider> providers, GuideBuilder.OnVisibilityChangedListener listener) {
        this.targetView = targetView;
        this.overlayAlpha = overlayAlpha;
        this.targetPadding = targetPadding;
        this.overlayTarget = overlayTarget;
        this.targetCorner = targetCorner;
        this.providers = providers;
        this.listener = listener;
    }

    public void show(Activity activity) {
        // Nothing is built when a layer is already showing or when ActivityUtils reports the
        // activity destroyed.
        if (mask != null || ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        MaskLayout layout = new MaskLayout(activity);
        for (GuideViewProvider provider : providers) {
            View view = provider.getView(layout);
            // A provider whose getView returns null is skipped and not added to placed, so placed
            // stays index-aligned with the layout's children, as onLayout requires.
            if (view != null) {
                layout.placed.add(provider);
                layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask = layout;
        if (listener != null) {
            listener.onShown();
        }
    }

    public void dismiss() {
        MaskLayout layout = mask;
        if (layout == null) {
            return;
        }
        // Cleared before removal and before the listener runs, so a dismiss called again from
        // onDismiss returns early, and show can attach a fresh layer afterwards.
        mask = null;
        ViewParent parent = layout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(layout);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public boolean isShowing() {
        return mask != null;
    }

    /**
     * The layer itself. It keeps the hole rectangle in its own coordinates and keeps the providers
     * in the same order as its children.
     */
    private final class MaskLayout extends FrameLayout {
        private final RectF targetRect = new RectF();
        private final Paint overlayPaint = new Paint();
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final List<GuideViewProvider> placed = new ArrayList<>();

        MaskLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            // Giving the view its own software layer makes the CLEAR paint erase only this view's
            // dim fill, so the activity beneath shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // The dim is black with overlayAlpha as its alpha, which Color.argb takes as a 0 to
            // 255 value.
            overlayPaint.setColor(Color.argb(overlayAlpha, 0, 0, 0));
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /**
         * Converts the target's window position into this layer's coordinates by subtracting the
         * layer's own window position, then grows the rectangle by targetPadding on every side.
         * Example: a target at window (100, 300), 200 by 50, with the layer at (0, 0) and padding
         * 8, gives (92, 292, 308, 358).
         */
        private void updateTargetRect() {
            targetView.getLocationInWindow(location);
            float left = location[0];
            float top = location[1];
            // The same array is reused, so the target's coordinates are copied into left and top
            // before this call overwrites it.
            getLocationInWindow(location);
            left -= location[0];
            top -= location[1];
            targetRect.set(left - targetPadding, top - targetPadding, left + targetView.getWidth() + targetPadding,
                    top + targetView.getHeight() + targetPadding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Recomputed on each layout pass, so children and the hole drawn in onDraw follow the
            // target's latest position.
            updateTargetRect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Precondition: the i-th child came from the i-th entry of placed, because show
                // adds both together.
                GuideViewProvider provider = placed.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int xOffset = provider.getXOffset();
                int yOffset = provider.getYOffset();
                int x;
                int y;
                // Offsets push the child away from the hole on the anchored axis: they are
                // subtracted for LEFT and TOP and added for RIGHT and BOTTOM. Example: with the
                // hole at (92, 292, 308, 358), a 120 by 40 child anchored BOTTOM with FIT_CENTER
                // and offsets 0 and 10 gets x = (92 + 308 - 120) / 2 = 140 and y = 358 + 10 = 368.
                switch (provider.getAnchor()) {
                    case GuideViewProvider.ANCHOR_LEFT:
                        x = (int) targetRect.left - w - xOffset;
                        y = fit(provider.getFitPosition(), targetRect.top, targetRect.bottom, h, yOffset);
                        break;
                    case GuideViewProvider.ANCHOR_RIGHT:
                        x = (int) targetRect.right + xOffset;
                        y = fit(provider.getFitPosition(), targetRect.top, targetRect.bottom, h, yOffset);
                        break;
                    case GuideViewProvider.ANCHOR_TOP:
                        x = fit(provider.getFitPosition(), targetRect.left, targetRect.right, w, xOffset);
                        y = (int) targetRect.top - h - yOffset;
                        break;
                    case GuideViewProvider.ANCHOR_BOTTOM:
                        x = fit(provider.getFitPosition(), targetRect.left, targetRect.right, w, xOffset);
                        y = (int) targetRect.bottom + yOffset;
                        break;
                    // ANCHOR_OVER and any unrecognised anchor place the child inside the hole,
                    // starting at its top edge.
                    default:
                        x = fit(provider.getFitPosition(), targetRect.left, targetRect.right, w, xOffset);
                        y = (int) targetRect.top + yOffset;
                        break;
                }
                child.layout(x, y, x + w, y + h);
            }
        }

        /**
         * Places a child of the given size along one axis of the hole. FIT_END aligns its far edge
         * with the hole's end and moves it back by offset. FIT_CENTER centres it and then shifts
         * it forward by offset. FIT_START and any other value align it with the start. Example:
         * start 92, end 308, size 120, offset 4 gives 184, 144 and 96 respectively.
         */
        private int fit(int fitPosition, float start, float end, int size, int offset) {
            if (fitPosition == GuideViewProvider.FIT_END) {
                return (int) end - size - offset;
            }
            if (fitPosition == GuideViewProvider.FIT_CENTER) {
                return (int) ((start + end - size) / 2) + offset;
            }
            return (int) start + offset;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With zero alpha nothing is drawn, not even the hole.
            if (overlayAlpha == 0) {
                return;
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            // When overlayTarget is set, the dim covers the target too. Otherwise the padded hole
            // is cleared with targetCorner as both corner radii.
            if (!overlayTarget) {
                canvas.drawRoundRect(targetRect, targetCorner, targetCorner, holePaint);
            }
        }

        // A clear overlay lets every touch through; a dimmed one blocks all but the uncovered target.
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return overlayAlpha != 0 && (overlayTarget || !targetRect.contains(event.getX(), event.getY()));
        }
    }
}
