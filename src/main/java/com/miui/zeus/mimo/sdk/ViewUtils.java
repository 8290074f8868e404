/*
 * Helpers that find and inflate views and keep small flags on them as view tags. A click-area tag
 * and a boolean tag use keys resolved by name through ResourceUtils.getViewId. A floating-layer
 * tag uses Res.mimo_floating_layer_tag. For each key, a setter and a reader must agree on the
 * stored String form. The findView and inflate overloads all funnel into a base variant, and when
 * given a ClickAreaType they pass the resulting view to setClickAreaType. isVisibleEnough
 * separately checks how much of a view's height is on screen.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ViewUtils {
    // Hotfix hook consulted by PatchProxy before each method body runs.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the flag written by setBooleanTag. A null view, a missing tag or a non-String tag
     * gives false. Boolean.parseBoolean maps only a case-insensitive "true" to true, so text such
     * as "1" or "yes" also gives false.
     */
    public static <T extends View> boolean getBooleanTag(T view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2748,
                new Class[]{View.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean value = false;
        if (view != null) {
            // The key is looked up by name on every call and must be the same name that
            // setBooleanTag uses.
            Object tag = view.getTag(ResourceUtils.getViewId("mimo_boolean_tag"));
            String tagText;
            if (tag instanceof String) {
                tagText = (String) tag;
            } else {
                return false;
            }
            try {
                value = Boolean.parseBoolean(tagText);
            } catch (Exception e) {
            }
            return value;
        }
        return false;
    }

    /**
     * Pairs with markFloatingLayer, which writes under the same Res.mimo_floating_layer_tag key. A
     * null view, an untagged view or an exception during the check gives false, and the exception
     * message is logged.
     */
    public static boolean isFloatingLayer(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2750,
                new Class[]{View.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (view == null) {
            return false;
        }
        try {
            return mimo_1011.s.s.s.d(new byte[]{}, "").equals(view.getTag(Res.mimo_floating_layer_tag));
        } catch (Exception e) {
            Logger.log(mimo_1011.s.s.s.d(new byte[]{}, ""), e.getMessage());
            return false;
        }
    }

    /**
     * Writes the marker that isFloatingLayer reads back. A null view is skipped.
     */
    public static void markFloatingLayer(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2749, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (view != null) {
            view.setTag(Res.mimo_floating_layer_tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
    }

    /**
     * activity must be non-null. The result is cast to T unchecked, so asking for the wrong view
     * type fails with ClassCastException where the caller uses the value.
     */
    public static <T extends View> T findView(Activity activity, int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(id)}, null, changeQuickRedirect,
                true, 2741, new Class[]{Activity.class, int.class}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return activity.findViewById(id);
    }

    /**
     * Tags the found view only when both the view and clickAreaType are non-null. An id that is
     * not found returns null with nothing tagged.
     */
    public static <T extends View> T findView(Activity activity, int id, ClickAreaType clickAreaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(id), clickAreaType}, null,
                changeQuickRedirect, true, 2742, new Class[]{Activity.class, int.class, ClickAreaType.class},
                View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        T view = findView(activity, id);
        if (!(view == null || clickAreaType == null)) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Searches root and its descendants, so root itself is returned when its own id matches. root
     * must be non-null.
     */
    public static <T extends View> T findView(View root, int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{root, new Integer(id)}, null, changeQuickRedirect, true,
                2743, new Class[]{View.class, int.class}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return root.findViewById(id);
    }

    /**
     * Same tagging rule as the Activity form: the view is tagged only when both the view and
     * clickAreaType are non-null.
     */
    public static <T extends View> T findView(View root, int id, ClickAreaType clickAreaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{root, new Integer(id), clickAreaType}, null,
                changeQuickRedirect, true, 2744, new Class[]{View.class, int.class, ClickAreaType.class}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        T view = findView(root, id);
        if (!(view == null || clickAreaType == null)) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * Stores the String from clickAreaType.getTag() rather than the ClickAreaType object.
     * getClickAreaType reads that String back and maps it through ClickAreaType.typeOf. Null
     * arguments are ignored.
     */
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        if (PatchProxy.proxy(new Object[]{view, clickAreaType}, null, changeQuickRedirect, true, 2745,
                new Class[]{View.class, ClickAreaType.class}, void.class).isSupported) {
            return;
        }
        if (view != null && clickAreaType != null) {
            view.setTag(ResourceUtils.getViewId("mimo_click_area_tag"), clickAreaType.getTag());
        }
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2746,
                new Class[]{View.class}, ClickAreaType.class);
        if (result.isSupported) {
            return (ClickAreaType) result.result;
        }
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(ResourceUtils.getViewId("mimo_click_area_tag"));
        // Anything other than a String under the key, including no tag at all, gives null before
        // typeOf is called.
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    /**
     * view must be non-null. The flag is stored as the text "true" or "false", which is the form
     * getBooleanTag parses back.
     */
    public static <T extends View> void setBooleanTag(T view, boolean tag) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(tag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                2747, new Class[]{View.class, boolean.class}, void.class).isSupported) {
            return;
        }
        view.setTag(ResourceUtils.getViewId("mimo_boolean_tag"), String.valueOf(tag));
    }

    // True when the on-screen part of the view is at least rate times its measured height.
    public static boolean isVisibleEnough(View view, double rate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Double(rate)}, null, changeQuickRedirect,
                true, 2751, new Class[]{View.class, double.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (view == null) {
            return false;
        }
        // isShown is false when the view or any ancestor is not VISIBLE, or when the view is
        // detached, so such views fail before any measuring.
        if (!view.isShown()) {
            return false;
        }
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, and the method
        // then returns false.
        if (view.getGlobalVisibleRect(visibleRect)) {
            // Only the vertical on-screen extent is compared with the measured height. Width only
            // has to be positive.
            int visibleHeight = visibleRect.bottom - visibleRect.top;
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Example: with a measured height of 200 and rate 0.5, at least 100 visible pixels are
            // needed, so 120 passes and 80 fails. A zero measured width or height always fails, so
            // a view that has not been measured never counts.
            if (height <= 0 || width <= 0 || ((double) visibleHeight) < ((double) height) * rate) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The ViewGroup forms take the inflater from parent.getContext(), so parent must be non-null.
     * The shorter overloads default attachToRoot to false and clickAreaType to null.
     */
    public static View inflate(ViewGroup parent, int resource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(resource)}, null,
                changeQuickRedirect, true, 2752, new Class[]{ViewGroup.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflate(parent, resource, false, null);
    }

    public static View inflate(ViewGroup parent, int resource, ClickAreaType clickAreaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(resource), clickAreaType}, null,
                changeQuickRedirect, true, 2753, new Class[]{ViewGroup.class, int.class, ClickAreaType.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflate(parent, resource, false, clickAreaType);
    }

    public static View inflate(ViewGroup parent, int resource, boolean attachToRoot) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(resource),
                new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2754,
                new Class[]{ViewGroup.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflate(parent, resource, attachToRoot, null);
    }

    public static View inflate(ViewGroup parent, int resource, boolean attachToRoot, ClickAreaType clickAreaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(resource),
                new Byte(attachToRoot ? (byte) 1 : (byte) 0), clickAreaType}, null, changeQuickRedirect, true, 2755,
                new Class[]{ViewGroup.class, int.class, boolean.class, ClickAreaType.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // With attachToRoot true, LayoutInflater returns parent rather than the new view, so the
        // click-area tag goes on parent's last child, the view just added. For example, if parent
        // had two children before, the new view sits at index 2. Callers then get parent back as
        // the result.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, attachToRoot);
        if (!(view == null || clickAreaType == null)) {
            setClickAreaType(attachToRoot ? parent.getChildAt(parent.getChildCount() - 1) : view, clickAreaType);
        }
        return view;
    }

    /**
     * The Context forms default parent and clickAreaType to null, so they return the inflated view
     * detached and untagged unless arguments are given.
     */
    public static View inflate(Context context, int resource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resource)}, null,
                changeQuickRedirect, true, 2756, new Class[]{Context.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflate(context, resource, null, null);
    }

    public static View inflate(Context context, int resource, ClickAreaType clickAreaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resource), clickAreaType}, null,
                changeQuickRedirect, true, 2757, new Class[]{Context.class, int.class, ClickAreaType.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflate(context, resource, null, clickAreaType);
    }

    public static View inflate(Context context, int resource, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resource), parent}, null,
                changeQuickRedirect, true, 2758, new Class[]{Context.class, int.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflate(context, resource, parent, null);
    }

    public static View inflate(Context context, int resource, ViewGroup parent, ClickAreaType clickAreaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resource), parent, clickAreaType},
                null, changeQuickRedirect, true, 2759,
                new Class[]{Context.class, int.class, ViewGroup.class, ClickAreaType.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The two-argument inflate attaches to a non-null parent and returns parent. With a null
        // parent it returns the new view unattached.
        View view = LayoutInflater.from(context).inflate(resource, parent);
        if (!(view == null || clickAreaType == null)) {
            // The tag target follows the same rule as the ViewGroup form: the inflated view itself
            // when there is no parent, otherwise parent's newest child.
            setClickAreaType(parent == null ? view : parent.getChildAt(parent.getChildCount() - 1), clickAreaType);
        }
        return view;
    }
}
