/*
 * Sees every touch in dispatchTouchEvent before any child does. On down it records raw screen
 * coordinates; on up it records both raw and view-relative coordinates, then passes the event on
 * unchanged. Each down replaces the record, so only the latest gesture is kept.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ClickPosition;

// Records where the last touch went down and up, as the ClickPosition click reports carry.
public class EventRecordRelativeLayout extends RelativeLayout {
    private ClickPosition clickPosition;

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recording here rather than in onTouchEvent also catches touches that a child consumes.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickPosition = new ClickPosition();
            clickPosition.downX = (int) event.getRawX();
            clickPosition.downY = (int) event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && clickPosition != null) {
            clickPosition.upX = (int) event.getRawX();
            clickPosition.upY = (int) event.getRawY();
            clickPosition.relativeUpX = (int) event.getX();
            clickPosition.relativeUpY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    // The last touch, or null before any.
    public ClickPosition getClickPosition() {
        return clickPosition;
    }
}
