/*
 * Declares what a template ad layout must expose so shared code can bind ad content without
 * knowing the concrete layout: a getter for each view slot, such as brand, app icon, score, close
 * button, download button, recycler and pager indicator, plus setting and reading the orientation.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;

public interface TemplateViewProvider {
    /**
     * This is the only method that takes a parameter; every other method takes none and returns
     * either a view or an int.
     */
    void setScreenOrientation(int orientation);
    LinearLayout getBrandContainerView();
    ImageView getVideoBlurView();
    MimoTemplateMarkView getMarkView();
    ImageView getAppIconView();
    int getAppIconRoundingRadius();
    TextView getDspView();
    ImageView getCloseBtnView();
    MimoTemplateScoreView getScoreView();
    TextView getBrandView();
    TextView getSummaryView();
    MimoTemplateSixElementsView getSixElementsView();
    RecyclerView getRecyclerView();
    View getRecyclerMatchView();
    DownloadBtnView getDownloadView();
    EventRecordRelativeLayout getEventRecordLayout();
    ViewGroup getCardLayout();
    ImageView getVideoBackgroundView();

    int getOrientation();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();
}
