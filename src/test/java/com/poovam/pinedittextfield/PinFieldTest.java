package com.poovam.pinedittextfield;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// The lock screen's PIN logic runs only when the field reports a full PIN: typed digit by digit
// (as LockActivity appends them), it must report once per completion, and never on a deletion.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinFieldTest {
    @Test
    public void reportsEachCompletedPinOnce() {
        CirclePinField field = new CirclePinField(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat));
        final List<String> reported = new ArrayList<>();
        field.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                reported.add(enteredText);
                return false;
            }
        });
        for (char c : "12345".toCharArray()) field.append(String.valueOf(c));
        field.setText("123");
        field.append("9");
        assertEquals("[1234, 1239]", reported.toString());
        assertEquals("1239", field.getText().toString());
    }
}
