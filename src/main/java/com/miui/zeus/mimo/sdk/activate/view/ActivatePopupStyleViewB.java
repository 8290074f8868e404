/*
 * Builds its whole layout in code: a horizontal white bar with rounded corners and even padding,
 * holding a cropped square icon, a title, an open button and a small close icon. Callers fill it
 * through setImage and setTitle and attach behaviour through the two click setters; create simply
 * calls the constructor with the activity.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

// Style B's view: a floating bar with the app's icon, a title, an open button and a close button.
public class ActivatePopupStyleViewB extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final Button openButton;
    private final ImageView cancelButton;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndroidUtils.dpToPx(context, 10f);
        // The same padding value is reused below as the title's left and right inset, so changing
        // it moves both.
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(AndroidUtils.dpToPx(context, 12f));
        setBackground(background);

        int iconSize = AndroidUtils.dpToPx(context, 40f);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 lets the title take whatever width the icon and buttons leave.
        // Long titles wrap to two lines and then end in an ellipsis.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        openButton = new Button(context);
        openButton.setText("打开");
        addView(openButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelButton = new ImageView(context);
        cancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int closeSize = AndroidUtils.dpToPx(context, 24f);
        addView(cancelButton, new LayoutParams(closeSize, closeSize));
    }

    public static ActivatePopupStyleViewB create(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String image) {
        // An empty or null image hides the icon completely, so the title shifts into its space; a
        // later non-empty image makes it visible again.
        if (TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Glide is given the application context, so the request follows the application's
        // lifecycle rather than the activity's.
        Glide.with(getContext().getApplicationContext()).load(image).into(imageView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each setter replaces the button's previous listener rather than adding to it.
     */
    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
