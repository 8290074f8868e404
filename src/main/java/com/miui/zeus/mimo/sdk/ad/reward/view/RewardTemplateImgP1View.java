/*
 * Builds its layout in code, with no layout file: a full-size, center-cropped image, and over its
 * bottom end corner a white card with rounded corners that holds an icon, a name and a button side
 * by side. No field keeps the image, icon or name views. So through the RewardAdView getters,
 * callers can reach only the card and its button.
 */
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.RewardAdView;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

// Reward template P1: the ad's image, with the app card (icon, name, download button) at the bottom right.
public class RewardTemplateImgP1View extends FrameLayout implements RewardAdView {
    private final LinearLayout cardLayout;
    private final Button downloadView;

    public RewardTemplateImgP1View(Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // One 12dp value is used three times: as the card's inner padding, as the name's side
        // padding and as the card's outer margin. Changing it moves all three together.
        int margin = AndroidUtils.dpToPx(context, 12f);
        cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.HORIZONTAL);
        cardLayout.setGravity(Gravity.CENTER_VERTICAL);
        cardLayout.setPadding(margin, margin, margin, margin);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(AndroidUtils.dpToPx(context, 8f));
        cardLayout.setBackground(background);
        int iconSize = AndroidUtils.dpToPx(context, 40f);
        // The icon is a fixed 40dp square. Because the card uses CENTER_VERTICAL gravity, the name
        // and the button line up on the icon's middle.
        cardLayout.addView(new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setPadding(margin, 0, margin, 0);
        cardLayout.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        downloadView = new Button(context);
        cardLayout.addView(downloadView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // END rather than RIGHT, so in a right-to-left layout the card sits at the bottom left.
        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        cardParams.setMargins(margin, margin, margin, margin);
        addView(cardLayout, cardParams);
    }

    @Override
    public ViewGroup getBRCardLayout() {
        return cardLayout;
    }

    @Override
    public Button getBRCardDownloadView() {
        return downloadView;
    }
}
