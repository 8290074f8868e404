/*
 * A bare View with the three standard constructors, so it can be inflated from XML. It draws
 * nothing of its own and adds nothing beyond a distinct type.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// The template's page indicator (a slot of TemplateViewProvider).
public class MimoTemplatePagerIndicatorView extends View {
    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }

    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
