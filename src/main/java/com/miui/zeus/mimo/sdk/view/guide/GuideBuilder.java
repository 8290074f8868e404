/*
 * Fluent builder that gathers the options of a GuideView and hands them to its constructor in
 * create: target view, overlay alpha, padding, corner, whether to overlay the target, content
 * providers and a visibility listener. Each setter returns the builder so calls can chain, and no
 * value is checked.
 */
package com.miui.zeus.mimo.sdk.view.guide;

import android.view.View;

import com.miui.zeus.mimo.sdk.GuideView;
import com.miui.zeus.mimo.sdk.GuideViewProvider;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    private View targetView;
    /**
     * The overlay alpha is 150 unless setOverlayAlpha is called. The other ints default to 0 and
     * overlayTarget defaults to false.
     */
    private int overlayAlpha = 150;
    private int targetPadding;
    private boolean overlayTarget;
    private int targetCorner;
    private final List<GuideViewProvider> providers = new ArrayList<>();
    private OnVisibilityChangedListener listener;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public GuideBuilder setOverlayAlpha(int alpha) {
        this.overlayAlpha = alpha;
        return this;
    }

    public GuideBuilder setTargetPadding(int padding) {
        this.targetPadding = padding;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setTargetCorner(int corner) {
        this.targetCorner = corner;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addGuideViewProvider(GuideViewProvider provider) {
        // Null providers are dropped, so the list never holds null.
        if (provider != null) {
            providers.add(provider);
        }
        return this;
    }

    public GuideView create() {
        // The providers list is copied, so providers added after create don't reach a GuideView
        // that was already built. A null target view is passed through as it is.
        return new GuideView(targetView, overlayAlpha, targetPadding, overlayTarget, targetCorner,
                new ArrayList<>(providers), listener);
    }
}
