// Stand-in for the PinEditTextField library's PinField: an EditText of a fixed number of digits that
// reports the entered PIN to its OnTextCompleteListener once the last digit is typed.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class PinField extends AppCompatEditText {
    // The library's default field count; the app's PINs are four digits.
    public static final int DEFAULT_NUMBER_OF_FIELDS = 4;

    private int numberOfFields = DEFAULT_NUMBER_OF_FIELDS;
    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context) {
        super(context);
        init();
    }

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The count stays four here; the real field can be set to other lengths.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numberOfFields)});
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        this.onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the TextView constructor too, before this class's fields are set: the null
        // listener check covers that. Only a change that adds text can complete the PIN, so
        // deleting a digit never reports.
        if (onTextCompleteListener != null && lengthAfter > lengthBefore
                && text != null && text.length() == numberOfFields) {
            if (onTextCompleteListener.onTextComplete(text.toString())) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    public interface OnTextCompleteListener {
        /** Gets the full PIN; returning true closes the soft keyboard. */
        boolean onTextComplete(String enteredText);
    }
}
