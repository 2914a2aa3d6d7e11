// Stand-in for material-dialogs' MaterialDialog and its Builder (not the real library): an
// android.app.Dialog laid out in code with the title, content text, indeterminate progress, input
// field and custom view the builder was given, and up to three buttons that call their callbacks
// and then dismiss the dialog. The app writes most builder settings straight into its fields.
package d.b.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class g_2 extends Dialog {

    /** Called with the dialog and the pressed button. */
    public interface i_2 {
        void a(g_2 dialog, b_2 which);
    }

    /** Called with the text of the input field when the positive button is pressed. */
    public interface c_2 {
        void a(g_2 dialog, CharSequence input);
    }

    public static class a_2 {
        public final Context a;
        public CharSequence b;
        // positive, neutral and negative button texts
        public CharSequence m;
        public CharSequence n;
        public CharSequence o;
        // positive, negative and neutral callbacks
        public i_2 z;
        public i_2 A;
        public i_2 B;
        public boolean K = true;
        public boolean L = true;
        /** Input type of the input field; -1 keeps the EditText default. */
        public int p0 = -1;
        /** The inflated custom view, set by c(..). */
        public View s;

        CharSequence content;
        boolean wrapCustomView;
        boolean progress;
        CharSequence inputHint;
        CharSequence inputPrefill;
        c_2 inputCallback;
        int inputMinLength = -1;
        int inputMaxLength = -1;
        int inputErrorColor;

        public a_2(Context context) {
            a = context;
        }

        /** Title from a string resource. */
        public a_2 i(int titleRes) {
            b = a.getText(titleRes);
            return this;
        }

        /** Content text from a string resource. */
        public a_2 a(int contentRes) {
            content = a.getText(contentRes);
            return this;
        }

        public a_2 b(String text) {
            content = text;
            return this;
        }

        /** Positive button text from a string resource. */
        public a_2 g(int textRes) {
            m = a.getText(textRes);
            return this;
        }

        /** Negative button text from a string resource. */
        public a_2 f(int textRes) {
            o = a.getText(textRes);
            return this;
        }

        /** Inflates the custom view now, so the caller can fill it before the dialog is built. */
        public a_2 c(int layoutRes, boolean wrapInScroll) {
            s = LayoutInflater.from(a).inflate(layoutRes, null, false);
            wrapCustomView = wrapInScroll;
            return this;
        }

        public a_2 d(CharSequence hint, CharSequence prefill, c_2 callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        /** Allowed input length; outside it the counter turns to the error colour and the positive button is disabled. */
        public a_2 e(int minLength, int maxLength, int errorColorRes) {
            inputMinLength = minLength;
            inputMaxLength = maxLength;
            inputErrorColor = ContextCompat.getColor(a, errorColorRes);
            return this;
        }

        /**
         * Both arguments are ignored and the dialog always shows a spinning indeterminate bar,
         * whereas material-dialogs shows a horizontal bar counting up to max when indeterminate is
         * false.
         */
        public a_2 h(boolean indeterminate, int max) {
            progress = true;
            return this;
        }
    }

    public final a_2 c_4;
    private EditText inputView;
    private TextView counterView;
    private Button positiveButton;

    public g_2(a_2 builder) {
        super(builder.a);
        c_4 = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.K);
        setCanceledOnTouchOutside(builder.L);
        setContentView(buildView(builder.a));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            window.setLayout(Math.min(width - dp(getContext(), 32), dp(getContext(), 420)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(Context context, int value) {
        return (int) d.m.a.s.j(value, context);
    }

    private View buildView(Context context) {
        a_2 builder = c_4;
        int pad = dp(context, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Background, text and button colours are fixed values here, while material-dialogs takes
        // them from the theme and the builder's colour settings.
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, dp(context, 8));

        if (!TextUtils.isEmpty(builder.b)) {
            TextView title = new TextView(context);
            title.setText(builder.b);
            title.setTextColor(0xDE000000);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, dp(context, 16));
            root.addView(title);
        }

        if (builder.progress) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            row.addView(bar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
            if (!TextUtils.isEmpty(builder.content)) {
                TextView text = contentView(context, builder.content);
                text.setPadding(dp(context, 16), 0, 0, 0);
                row.addView(text);
            }
            root.addView(row);
        } else if (!TextUtils.isEmpty(builder.content)) {
            root.addView(contentView(context, builder.content));
        }

        if (builder.inputCallback != null) {
            inputView = new EditText(context);
            inputView.setTextColor(0xDE000000);
            inputView.setHintTextColor(0x61000000);
            if (builder.p0 != -1) {
                inputView.setInputType(builder.p0);
            }
            inputView.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                inputView.setText(builder.inputPrefill);
            }
            root.addView(inputView, new LinearLayout.LayoutParams(-1, -2));
            if (builder.inputMaxLength > 0) {
                counterView = new TextView(context);
                counterView.setGravity(Gravity.END);
                root.addView(counterView, new LinearLayout.LayoutParams(-1, -2));
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        checkInputLength();
                    }
                });
            }
        }

        if (builder.s != null) {
            View custom = builder.s;
            if (custom.getParent() != null) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (builder.wrapCustomView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom, new ViewGroup.LayoutParams(-1, -2));
                root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
            } else {
                root.addView(custom, new LinearLayout.LayoutParams(-1, -2));
            }
        }

        if (builder.m != null || builder.n != null || builder.o != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            buttons.setPadding(0, dp(context, 16), 0, 0);
            if (builder.n != null) {
                buttons.addView(button(context, builder.n, b_2.NEUTRAL));
                View space = new View(context);
                buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
            }
            if (builder.o != null) {
                buttons.addView(button(context, builder.o, b_2.NEGATIVE));
            }
            if (builder.m != null) {
                positiveButton = button(context, builder.m, b_2.POSITIVE);
                buttons.addView(positiveButton);
            }
            root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        }
        if (counterView != null) {
            checkInputLength();
        }
        return root;
    }

    private TextView contentView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0x8A000000);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private Button button(Context context, CharSequence text, final b_2 which) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(true);
        button.setTextColor(0xFF00796B);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(which);
            }
        });
        return button;
    }

    private void checkInputLength() {
        a_2 builder = c_4;
        int length = inputView.getText().length();
        boolean ok = length <= builder.inputMaxLength
                && (builder.inputMinLength <= 0 || length >= builder.inputMinLength);
        counterView.setText(length + "/" + builder.inputMaxLength);
        counterView.setTextColor(ok ? 0x8A000000 : builder.inputErrorColor);
        if (positiveButton != null) {
            positiveButton.setEnabled(ok);
        }
    }

    void onButton(b_2 which) {
        a_2 builder = c_4;
        i_2 callback = which == b_2.POSITIVE ? builder.z : which == b_2.NEGATIVE ? builder.A : builder.B;
        if (callback != null) {
            callback.a(this, which);
        }
        if (which == b_2.POSITIVE && builder.inputCallback != null && inputView != null) {
            builder.inputCallback.a(this, inputView.getText());
        }
        // The dialog is dismissed after every button press, while material-dialogs dismisses only
        // when auto-dismiss is on, as it is by default.
        dismiss();
    }
}
