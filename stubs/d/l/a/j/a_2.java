// Stand-in for Nachos' ChipifyingNachoValidator under its obfuscated name (not the real library):
// when the NachoTextView is validated (it loses focus), all text not yet in a chip becomes chips.
package d.l.a.j;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.AutoCompleteTextView;

import com.hootsuite.nachos.NachoTextView;

public class a_2 implements AutoCompleteTextView.Validator {

    @Override
    public boolean isValid(CharSequence text) {
        return !NachoTextView.hasUnchippedText(text);
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        Editable fixed = new SpannableStringBuilder(invalidText);
        NachoTextView.chipifyRange(fixed, 0, fixed.length());
        return fixed;
    }
}
