// Stand-in for the android-toggle library's ToggleableView: a view with an on/off state that a tap flips.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

import free.download.allvideodownloader.privatebrowser.R;

public class ToggleableView extends View {
    protected boolean isOn;
    protected OnToggledListener onToggledListener;

    public ToggleableView(Context context) {
        super(context);
        setClickable(true);
    }

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // app:on sets the state the layout opens with, as in the library.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toggle);
        isOn = a.getBoolean(R.styleable.Toggle_on, false);
        a.recycle();
    }

    // Setting the state from code does not tell the listener; only a tap does.
    public void setOn(boolean on) {
        this.isOn = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled()) {
            isOn = !isOn;
            invalidate();
            if (onToggledListener != null) onToggledListener.onSwitched(this, isOn);
        }
        return handled;
    }
}
