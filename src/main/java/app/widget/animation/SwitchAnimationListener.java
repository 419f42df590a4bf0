/*
 * Applies each frame of a ValueAnimator to one of two widgets, chosen by kind: kinds 0 to 3 move a
 * LabeledSwitch rectangle horizontally, and any other kind stores the value on a DefaultTimeBar.
 * The first constructor takes the kind from its caller; the second fixes it at 4, which reaches
 * the default branch. Every branch reads the animated value as a float and invalidates the widget
 * so it redraws.
 */
package app.widget.animation;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.util.Objects;

public final class SwitchAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Must agree with the runtime type of target: a LabeledSwitch paired with a kind outside 0 to
     * 3 would fail the DefaultTimeBar cast with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SwitchAnimationListener(LabeledSwitch target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public SwitchAnimationListener(DefaultTimeBar target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator target) {
        switch (kind) {
            case 0:
                LabeledSwitch labeledSwitch = (LabeledSwitch) this.target;
                int switchConstant = LabeledSwitch.E;
                // Throws NullPointerException at once if the constructor was given a null widget,
                // before any of its fields are read.
                Objects.requireNonNull(labeledSwitch);
                // The cast unboxes a Float, so the animator must produce float values; an
                // integer-valued animator would throw ClassCastException here.
                float value = (float) (target.getAnimatedValue());
                RectF bounds = labeledSwitch.w;
                // Keeps top and bottom, sets the left edge to the animated value and the right
                // edge to that value plus p; e.g. value 12 with p 40 gives left 12, right 52.
                bounds.set(value, bounds.top, labeledSwitch.p + value, bounds.bottom);
                // Without this request to redraw, the moved rectangle would not show until
                // something else redraws the view.
                labeledSwitch.invalidate();
                return;

            case 1:
                LabeledSwitch labeledSwitch1 = (LabeledSwitch) this.target;
                int switchConstant1 = LabeledSwitch.E;
                Objects.requireNonNull(labeledSwitch1);
                float value1 = (float) (target.getAnimatedValue());
                RectF bounds1 = labeledSwitch1.w;
                bounds1.set(value1, bounds1.top, labeledSwitch1.p + value1, bounds1.bottom);
                labeledSwitch1.invalidate();
                return;

            case 2:
                LabeledSwitch labeledSwitch2 = (LabeledSwitch) this.target;
                int switchConstant2 = LabeledSwitch.E;
                Objects.requireNonNull(labeledSwitch2);
                float value2 = (float) (target.getAnimatedValue());
                RectF bounds2 = labeledSwitch2.w;
                bounds2.set(value2, bounds2.top, labeledSwitch2.p + value2, bounds2.bottom);
                labeledSwitch2.invalidate();
                return;

            case 3:
                LabeledSwitch labeledSwitch3 = (LabeledSwitch) this.target;
                int switchConstant3 = LabeledSwitch.E;
                Objects.requireNonNull(labeledSwitch3);
                float value3 = (float) (target.getAnimatedValue());
                RectF bounds3 = labeledSwitch3.w;
                bounds3.set(value3, bounds3.top, labeledSwitch3.p + value3, bounds3.bottom);
                labeledSwitch3.invalidate();
                return;

            // Reached for kind 4 from the DefaultTimeBar constructor and for any other kind not in
            // 0 to 3.
            default:
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) this.target;
                int timeBarConstant = DefaultTimeBar.S;
                Objects.requireNonNull(defaultTimeBar);
                defaultTimeBar.J = (float) (target.getAnimatedValue());
                // Unlike the switch branches, which invalidate the whole view, this passes c as
                // the dirty region to limit the redraw.
                defaultTimeBar.invalidate(defaultTimeBar.c);
        }
    }
}
