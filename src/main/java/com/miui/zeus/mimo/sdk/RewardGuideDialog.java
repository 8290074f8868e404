/*
 * Install dialog for reward ads that, after the base dialog shows, also lays a guide bubble over
 * the reward view. The bubble is built with GuideBuilder and sits above a card, either the card
 * layout for the image P1 template or the card download view for others. Its text is the first two
 * parts returned by splitGuideToast. The guide's shown and dismissed events go to the callback
 * kept in guideCallback. dismiss closes both the dialog and the guide and clears that callback.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoMaskBView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RewardGuideDialog extends BaseInstallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GuideView guideView;
    private AdDialogController.Callback guideCallback;

    /**
     * Static accessor through which the anonymous visibility listener reads the current callback.
     */
    public static AdDialogController.Callback getGuideCallback(RewardGuideDialog dialog) {
        return dialog.guideCallback;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base dialog closes first, then any guide bubble is closed and released.
        super.dismiss();
        GuideView guideView = this.guideView;
        if (guideView != null) {
            guideView.dismiss();
            this.guideView = null;
        }
        // the guide's own listener has reported the dismiss
        this.guideCallback = null;
    }

    @Override
    public void show(final Activity activity, BaseAdInfo adInfo, final RewardAdView rewardAdView, AdDialogController.Callback callback) {
        final View anchorView;
        final String[] texts;
        if (PatchProxy.proxy(new Object[]{activity, adInfo, rewardAdView, callback}, this, changeQuickRedirect, false, 1261, new Class[]{Activity.class, BaseAdInfo.class, RewardAdView.class, AdDialogController.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.show(activity, adInfo, rewardAdView, callback);
        // By this point the base dialog is already shown; a missing activity, ad, view or split
        // text only skips the guide.
        if (activity == null || adInfo == null || rewardAdView == null || (texts = splitGuideToast(adInfo)) == null) {
            return;
        }
        final RewardTemplatePType templateType = RewardTemplatePType.typeOf(adInfo);
        if (templateType == null) {
            return;
        }
        // The image P1 template anchors to its card layout; every other view type anchors to the
        // card's download view.
        if (rewardAdView instanceof RewardTemplateImgP1View) {
            anchorView = rewardAdView.getBRCardLayout();
        } else {
            anchorView = rewardAdView.getBRCardDownloadView();
        }
        if (anchorView == null) {
            return;
        }
        // Closes a bubble left from an earlier show so repeated calls never stack two guides.
        GuideView guideView = this.guideView;
        if (guideView != null) {
            guideView.dismiss();
            this.guideView = null;
        }
        // Stored before the guide is built so the listener can reach the callback as soon as the
        // guide reports being shown.
        this.guideCallback = callback;
        GuideBuilder builder = new GuideBuilder();
        // Zero overlay alpha, target padding and corner, with target overlay off, so only the
        // bubble itself is drawn around the anchor.
        builder.setTargetView(anchorView).setOverlayAlpha(0).setTargetPadding(0).setOverlayTarget(false).setTargetCorner(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                // The callback is null after dismiss, so guide events that arrive after the dialog
                // closed are dropped.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported || RewardGuideDialog.getGuideCallback(RewardGuideDialog.this) == null) {
                    return;
                }
                RewardGuideDialog.getGuideCallback(RewardGuideDialog.this).onDismiss();
            }

            @Override
            public void onShown() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE).isSupported || RewardGuideDialog.getGuideCallback(RewardGuideDialog.this) == null) {
                    return;
                }
                RewardGuideDialog.getGuideCallback(RewardGuideDialog.this).onShow();
            }
        });
        builder.addGuideViewProvider(new GuideViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getAnchor() {
                return ANCHOR_TOP;
            }

            @Override
            public View getView(ViewGroup viewGroup) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 1265, new Class[]{ViewGroup.class}, View.class);
                if (proxy.isSupported) {
                    return (View) proxy.result;
                }
                RewardVideoMaskBView rewardVideoMaskBView = RewardVideoMaskBView.create(viewGroup);
                // Uses only the first two entries of the split text.
                rewardVideoMaskBView.setTexts(texts[0], texts[1]);
                // Caps the bubble at three fifths of the anchor's measured width minus the x
                // offset; a 1000 px anchor with a 40 px offset gives 600 - 40 = 560 px.
                rewardVideoMaskBView.setMaxWidth((anchorView.getMeasuredWidth() * 3) / 5 - getXOffset());
                return rewardVideoMaskBView;
            }

            @Override
            public int getXOffset() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Integer.TYPE);
                // The horizontal offset comes from the reward template type resolved in show.
                return proxy.isSupported ? ((Integer) proxy.result).intValue() : templateType.getXOffset();
            }

            @Override
            public int getYOffset() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Integer.TYPE);
                // The vertical gap is 2 dp, converted to pixels for the current screen density.
                return proxy.isSupported ? ((Integer) proxy.result).intValue() : AndroidUtils.dpToPx(2.0f);
            }

            @Override
            public int getFitPosition() {
                return FIT_END;
            }
        });
        // Kept in guideView before show so a later dismiss or a repeated show can close it.
        GuideView guide = builder.create();
        this.guideView = guide;
        guide.show(activity);
    }
}
