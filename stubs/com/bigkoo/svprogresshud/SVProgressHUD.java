// Stand-in for SVProgressHUD for Android (com.bigkoo.svprogresshud): a per-activity HUD overlay on the decor view, built in code.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        /** Touches pass through to the screen. */
        None,
        /** Touches are blocked; the screen stays visible as it is. */
        Clear,
        /** Touches are blocked and the screen is dimmed. */
        Black
    }

    public interface SVProgressHUDListener {
        void onSVProgressHUDDismissed();
    }

    /** How long a success, error or info HUD stays before it dismisses itself. */
    static final long AUTO_DISMISS_MILLIS = 1500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Activity, Hud> HUDS = new HashMap<>();

    private static final class Hud implements Runnable {
        View view;
        SVProgressHUDListener listener;

        @Override
        public void run() {
            dismissHud(this);
        }
    }

    public static void showWithMaskType(Context context, SVProgressHUDMaskType maskType) {
        show(context, null, maskType, null, false);
    }

    public static void showWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        show(context, status, maskType, null, false);
    }

    public static void showSuccessWithStatus(Context context, String status) {
        // This stub shows a text character as the icon, where the library shows an image.
        show(context, status, SVProgressHUDMaskType.Clear, "\u2713", true);
    }

    public static void showErrorWithStatus(Context context, String status) {
        show(context, status, SVProgressHUDMaskType.Clear, "\u2715", true);
    }

    public static void showInfoWithStatus(Context context, String status) {
        show(context, status, SVProgressHUDMaskType.Clear, "i", true);
    }

    public static void dismiss(Context context) {
        final Activity activity = findActivity(context);
        onMain(new Runnable() {
            @Override
            public void run() {
                Hud hud = HUDS.get(activity);
                if (hud != null) {
                    dismissHud(hud);
                }
            }
        });
    }

    public static boolean isShowing(Context context) {
        Hud hud = HUDS.get(findActivity(context));
        return hud != null && hud.view != null;
    }

    /** The listener is told each time this context's HUD is dismissed, by a call or by the timer. */
    public static void setListener(Context context, final SVProgressHUDListener listener) {
        final Activity activity = findActivity(context);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    hudFor(activity).listener = listener;
                }
            }
        });
    }

    private static void show(Context context, final String status, final SVProgressHUDMaskType maskType,
                             final String icon, final boolean autoDismiss) {
        final Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                Hud hud = hudFor(activity);
                // A new HUD replaces the one showing; that is not a dismissal.
                removeView(hud);
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                View view = buildView(activity, status, maskType, icon);
                hud.view = view;
                decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (autoDismiss) {
                    MAIN.postDelayed(hud, AUTO_DISMISS_MILLIS);
                }
            }
        });
    }

    private static View buildView(Context context, String status, SVProgressHUDMaskType maskType, String icon) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout mask = new FrameLayout(context);
        if (maskType == SVProgressHUDMaskType.Black) {
            mask.setBackgroundColor(0x99000000);
        }
        // A clickable mask takes every touch, so the screen under it can't be used.
        mask.setClickable(maskType != SVProgressHUDMaskType.None);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        if (icon == null) {
            box.addView(new ProgressBar(context));
        } else {
            TextView iconView = new TextView(context);
            iconView.setText(icon);
            iconView.setTextColor(Color.WHITE);
            iconView.setTextSize(32);
            iconView.setGravity(Gravity.CENTER);
            box.addView(iconView);
        }
        if (status != null && status.length() > 0) {
            TextView statusView = new TextView(context);
            statusView.setText(status);
            statusView.setTextColor(Color.WHITE);
            statusView.setTextSize(14);
            statusView.setGravity(Gravity.CENTER);
            statusView.setMaxWidth((int) (240 * density));
            statusView.setPadding(0, (int) (8 * density), 0, 0);
            box.addView(statusView);
        }
        mask.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return mask;
    }

    private static void dismissHud(Hud hud) {
        if (hud.view == null) {
            return;
        }
        removeView(hud);
        if (hud.listener != null) {
            hud.listener.onSVProgressHUDDismissed();
        }
    }

    private static void removeView(Hud hud) {
        MAIN.removeCallbacks(hud);
        View view = hud.view;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        hud.view = null;
    }

    private static Hud hudFor(Activity activity) {
        // Entries of destroyed activities are dropped here, so the map doesn't keep them alive.
        for (Iterator<Activity> it = HUDS.keySet().iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        Hud hud = HUDS.get(activity);
        if (hud == null) {
            hud = new Hud();
            HUDS.put(activity, hud);
        }
        return hud;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
