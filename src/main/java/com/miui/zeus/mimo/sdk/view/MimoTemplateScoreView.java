/*
 * A bare View with the three standard constructors, the XML-inflatable one among them. It has no
 * drawing or logic of its own, only its distinct type.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// The template's app rating view (a slot of TemplateViewProvider).
public class MimoTemplateScoreView extends View {
    public MimoTemplateScoreView(Context context) {
        super(context);
    }

    public MimoTemplateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplateScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
