// Stand-in for MaterialIntroView under its obfuscated name (not the real library): a full-window
// overlay that dims the screen except a cut-out around the target view, shows a description card
// next to it, and goes away when the cut-out (or, if allowed, anywhere) is touched. Each usage id
// is shown only once (remembered in shared preferences); on dismissal the listener hears the id.
package c.a.a.h;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f_2 extends FrameLayout {

    private static final String PREFERENCES = "material_intro_preferences";
    private static final int MASK_COLOR = 0x70000000;
    private static final long FADE_DURATION = 700;

    /** Fade in and out. */
    public boolean d;
    /** Show a dot on the focus point. */
    public boolean u;
    /** Show the info icon in the description card. */
    public boolean w;
    /** A shape has been set. */
    public boolean G;
    public c.a.a.f.f_2 F = c.a.a.f.f_2.CIRCLE;
    /** Target. */
    public c.a.a.g.a_2 i;
    /** Focus type. */
    public c.a.a.f.b_2 g = c.a.a.f.b_2.MINIMUM;
    /** Focus gravity. */
    public c.a.a.f.c_2 h = c.a.a.f.c_2.CENTER;
    /** Padding around the target, in pixels. */
    public int n;

    private int delayMillis;
    private String usageId;
    private c.a.a.d.f_2 listener;
    private c.a.a.f.e_2 shape;
    private boolean dismissOnTouch;
    private boolean dismissed;

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout infoCard;
    private final ImageView infoIcon;
    private final TextView descriptionText;
    private final View dotView;
    private final int margin;
    private final int dotSize;

    public f_2(Context context) {
        super(context);
        setWillNotDraw(false);
        setVisibility(INVISIBLE);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        margin = dp(16);
        dotSize = dp(20);
        n = dp(10);

        infoCard = new LinearLayout(context);
        infoCard.setOrientation(LinearLayout.HORIZONTAL);
        infoCard.setGravity(Gravity.CENTER_VERTICAL);
        infoCard.setPadding(margin, margin, margin, margin);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(Color.WHITE);
        cardBackground.setCornerRadius(dp(4));
        infoCard.setBackground(cardBackground);
        infoIcon = new ImageView(context);
        infoIcon.setImageResource(android.R.drawable.ic_dialog_info);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(margin);
        infoCard.addView(infoIcon, iconParams);
        descriptionText = new TextView(context);
        descriptionText.setTextColor(0xde000000);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        infoCard.addView(descriptionText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(margin, 0, margin, 0);
        addView(infoCard, cardParams);

        dotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xb0ffffff);
        dotView.setBackground(dot);
        addView(dotView, new LayoutParams(dotSize, dotSize));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Delay before showing, in milliseconds. */
    public static void a(f_2 view, int delayMillis) {
        view.delayMillis = delayMillis;
    }

    public static void b(f_2 view, c.a.a.f.b_2 focus) {
        view.g = focus;
    }

    public static void c(f_2 view, c.a.a.f.c_2 focusGravity) {
        view.h = focusGravity;
    }

    public static void d(f_2 view, c.a.a.g.a_2 target) {
        view.i = target;
    }

    /** Description text. */
    public static void e(f_2 view, String description) {
        view.descriptionText.setText(description);
    }

    /** Usage id: an overlay with an id that was dismissed before is not shown again. */
    public static void f(f_2 view, String usageId) {
        view.usageId = usageId;
    }

    public static void g(f_2 view, c.a.a.d.f_2 listener) {
        view.listener = listener;
    }

    public static void h(f_2 view, c.a.a.f.e_2 shape) {
        view.shape = shape;
        view.G = true;
    }

    /** Whether a touch anywhere (not only on the target) dismisses. */
    public static void i(f_2 view, boolean dismissOnTouch) {
        view.dismissOnTouch = dismissOnTouch;
    }

    /** Shows the overlay over the activity's window after the delay, unless its id was seen. */
    public static void j(final f_2 view, Activity activity) {
        if (view.usageId != null && preferences(activity).getBoolean(view.usageId, false)) return;
        view.infoIcon.setVisibility(view.w ? VISIBLE : GONE);
        view.dotView.setVisibility(view.u ? VISIBLE : GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
                view.setVisibility(VISIBLE);
                if (view.d) {
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(FADE_DURATION);
                }
            }
        }, view.delayMillis);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (shape == null) return;
        Point focus = shape.getFocusPoint();
        dotView.setX(focus.x - dotSize / 2f);
        dotView.setY(focus.y - dotSize / 2f);
        // The card goes below a target in the upper half of the screen, above one in the lower half.
        if (focus.y < getHeight() / 2) {
            infoCard.setY(shape.getBottom() + margin);
        } else {
            infoCard.setY(shape.getTop() - margin - infoCard.getHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shape != null) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(MASK_COLOR);
            shape.draw(canvas, eraser);
            canvas.restoreToCount(layer);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && (dismissOnTouch || (shape != null && shape.isTouchOnFocus(event.getX(), event.getY())))) {
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (usageId != null) preferences(getContext()).edit().putBoolean(usageId, true).apply();
        if (d) {
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                }
            });
        } else {
            removeSelf();
        }
    }

    private void removeSelf() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.u(usageId);
    }
}
