// Stand-in for Nachos' NachoTextView (not the real library): a text field that turns the typed
// text into chips. A chip terminator character ends the text as chips, a suggestion picked from
// the drop-down becomes a chip, backspace into a chip removes it, and a validator chipifies what
// is left when the field loses focus. getChipValues() gives the chip texts back.
package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import d.l.a.j.a_2;

public class NachoTextView extends MultiAutoCompleteTextView {

    /** OnChipClickListener */
    public interface c_2 {
    }

    /** OnChipRemoveListener */
    public interface d_2 {
    }

    /** Chipify all text not yet in a chip. */
    public static final int BEHAVIOR_CHIPIFY_ALL = 0;
    /** Chipify the token the terminator ends. */
    public static final int BEHAVIOR_CHIPIFY_CURRENT_TOKEN = 1;
    /** Chipify all text up to the terminator. */
    public static final int BEHAVIOR_CHIPIFY_TO_TERMINATOR = 2;

    /** Touching a chip turns it back into editable text. */
    public boolean m;
    /** ... and that text moves to the end of the field. */
    public boolean n;
    /** ... after the other unfinished text has become chips. */
    public boolean o;

    private final Map<Character, Integer> chipTerminators = new HashMap<>();
    private boolean editing;

    public NachoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTokenizer(new Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                return tokenStart(text, cursor);
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int end = text.length();
                if (text instanceof Spanned) {
                    for (ChipSpan chip : chips((Spanned) text)) {
                        int chipStart = ((Spanned) text).getSpanStart(chip);
                        if (chipStart >= cursor) end = Math.min(end, chipStart);
                    }
                }
                return end;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                return text;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editing) return;
                editing = true;
                try {
                    removeBrokenChips(s);
                    handleTerminators(s);
                } finally {
                    editing = false;
                }
            }
        });
    }

    /** addChipTerminator */
    public void a(char terminator, int behavior) {
        chipTerminators.put(terminator, behavior);
    }

    public void setNachoValidator(a_2 validator) {
        setValidator(validator);
    }

    /**
     * The body is empty in this stub, so the listener is dropped and a touched chip is never
     * reported. Nachos calls its OnChipClickListener when a chip is touched.
     */
    public void setOnChipClickListener(c_2 listener) {
    }

    /**
     * The body is also empty here, so removing a chip reports nothing. Nachos calls its
     * OnChipRemoveListener when a chip is removed.
     */
    public void setOnChipRemoveListener(d_2 listener) {
    }

    /** The chip texts in order (an ArrayList). */
    public List<String> getChipValues() {
        ArrayList<String> values = new ArrayList<>();
        for (ChipSpan chip : chips(getText())) {
            values.add(chip.value);
        }
        return values;
    }

    /** Replaces the content with one chip per value. */
    public void setText(List<String> chipValues) {
        editing = true;
        try {
            Editable text = getText();
            text.clear();
            if (chipValues != null) {
                for (String value : chipValues) {
                    if (value == null || value.trim().isEmpty()) continue;
                    int start = text.length();
                    text.append(value.trim());
                    text.setSpan(new ChipSpan(value.trim()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } finally {
            editing = false;
        }
    }

    /** On focus loss: the validator's fix (all remaining text as chips) replaces the whole text. */
    @Override
    public void performValidation() {
        Validator validator = getValidator();
        if (validator == null || validator.isValid(getText())) return;
        editing = true;
        try {
            setText(validator.fixText(getText()));
            setSelection(getText().length());
        } finally {
            editing = false;
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        editing = true;
        try {
            int end = getSelectionEnd();
            chipifyRange(getText(), tokenStart(getText(), end), end);
        } finally {
            editing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m && event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            for (ChipSpan chip : chips(text)) {
                int start = text.getSpanStart(chip);
                int end = text.getSpanEnd(chip);
                if (offset >= start && offset < end) {
                    editChip(chip);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void editChip(ChipSpan chip) {
        editing = true;
        try {
            Editable text = getText();
            if (o) {
                chipifyRange(text, 0, text.length());
            }
            int start = text.getSpanStart(chip);
            int end = text.getSpanEnd(chip);
            text.removeSpan(chip);
            if (n) {
                text.delete(start, end);
                text.append(chip.value);
                setSelection(text.length());
            } else {
                setSelection(end);
            }
        } finally {
            editing = false;
        }
        requestFocus();
    }

    /** A chip whose text was cut into (backspace) is removed whole. */
    private void removeBrokenChips(Editable text) {
        ChipSpan[] all = chips(text);
        for (int i = all.length - 1; i >= 0; i--) {
            int start = text.getSpanStart(all[i]);
            int end = text.getSpanEnd(all[i]);
            if (!text.subSequence(start, end).toString().equals(all[i].value)) {
                text.removeSpan(all[i]);
                text.delete(start, end);
            }
        }
    }

    private void handleTerminators(Editable text) {
        for (int i = 0; i < text.length(); i++) {
            Integer behavior = chipTerminators.get(text.charAt(i));
            if (behavior == null || isInChip(text, i)) continue;
            text.delete(i, i + 1);
            switch (behavior) {
                case BEHAVIOR_CHIPIFY_ALL:
                    chipifyRange(text, 0, text.length());
                    break;
                case BEHAVIOR_CHIPIFY_CURRENT_TOKEN:
                    chipifyRange(text, tokenStart(text, i), i);
                    break;
                case BEHAVIOR_CHIPIFY_TO_TERMINATOR:
                    chipifyRange(text, 0, i);
                    break;
            }
            i = -1;
        }
    }

    private static boolean isInChip(Spanned text, int index) {
        for (ChipSpan chip : text.getSpans(index, index + 1, ChipSpan.class)) {
            if (text.getSpanStart(chip) <= index && index < text.getSpanEnd(chip)) return true;
        }
        return false;
    }

    private static int tokenStart(CharSequence text, int cursor) {
        int start = 0;
        if (text instanceof Spanned) {
            for (ChipSpan chip : chips((Spanned) text)) {
                int chipEnd = ((Spanned) text).getSpanEnd(chip);
                if (chipEnd <= cursor) start = Math.max(start, chipEnd);
            }
        }
        while (start < cursor && Character.isWhitespace(text.charAt(start))) start++;
        return start;
    }

    static ChipSpan[] chips(final Spanned text) {
        ChipSpan[] all = text.getSpans(0, text.length(), ChipSpan.class);
        Arrays.sort(all, new Comparator<ChipSpan>() {
            @Override
            public int compare(ChipSpan a, ChipSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return all;
    }

    /** Whether any non-blank text lies outside the chips. */
    public static boolean hasUnchippedText(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))
                    && !(text instanceof Spanned && isInChip((Spanned) text, i))) return true;
        }
        return false;
    }

    /** Turns each run of text between chips inside [start, end) into one chip (blank runs go). */
    public static void chipifyRange(Editable text, int start, int end) {
        end = Math.min(end, text.length());
        int runEnd = end;
        for (int i = end - 1; i >= start - 1; i--) {
            boolean boundary = i < start || isInChip(text, i);
            if (boundary) {
                int runStart = i + 1;
                if (runStart < runEnd) {
                    String value = text.subSequence(runStart, runEnd).toString().trim();
                    text.replace(runStart, runEnd, value);
                    if (!value.isEmpty()) {
                        text.setSpan(new ChipSpan(value), runStart, runStart + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (i >= start) {
                    for (ChipSpan chip : text.getSpans(i, i + 1, ChipSpan.class)) {
                        i = Math.min(i, text.getSpanStart(chip));
                    }
                }
                runEnd = i;
            }
        }
    }
}
