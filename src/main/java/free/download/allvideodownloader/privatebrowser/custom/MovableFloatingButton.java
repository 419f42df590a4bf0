package free.download.allvideodownloader.privatebrowser.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating button the user can drag inside its parent, where a touch that barely moves still
 * counts as a click.
 */
public class MovableFloatingButton extends FloatingActionButton implements View.OnTouchListener {
    public float touchDownX, touchDownY, offsetX, offsetY;
    public MovableFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The layout params must be MarginLayoutParams, otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
            // The offset keeps the grab point under the finger, so the button does not jump to the
            // touch position.
            offsetX = view.getX() - touchDownX;
            offsetY = view.getY() - touchDownY;
            return true;
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            View viewParent = (View)view.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + offsetX;
            newX = Math.max(p.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
            // In a parent too small for the view plus its margins, this min wins and overrides the
            // left clamp.
            newX = Math.min(parentWidth - viewWidth - p.rightMargin, newX); // Don't allow the FAB past the right hand side of the parent

            float newY = event.getRawY() + offsetY;
            newY = Math.max(p.topMargin, newY); // Don't allow the FAB past the top of the parent
            newY = Math.min(parentHeight - viewHeight - p.bottomMargin, newY); // Don't allow the FAB past the bottom of the parent

            // A duration of 0 moves the button at once.
            view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();

            return true;
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            float upRawX = event.getRawX();
            float upRawY = event.getRawY();
            float upDX = upRawX - touchDownX;
            float upDY = upRawY - touchDownY;

            // A movement under 10 px on both axes, for example 6 right and 8 down, is treated as a
            // click.
            if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) { // A click
                return performClick();
            } else { // A drag
                return true;
            }
        }
        // Other actions, such as ACTION_CANCEL, go to the default button handling.
        return super.onTouchEvent(event);
    }

}
