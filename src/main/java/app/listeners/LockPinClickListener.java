/*
 * Routes lock-screen button clicks to LockActivity, with each listener bound to one button through
 * its mode. Mode 0 opens ActivityRetyPin. Every other mode passes one int to the activity's
 * handleDigit: modes 1 and 3 to 10 pass 1 to 9, mode 2 passes -1, and any mode outside 0 to 10
 * passes 0. Instances hold no other state, so one listener per button is needed.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import free.download.allvideodownloader.privatebrowser.activity.ActivityRetyPin;
import free.download.allvideodownloader.privatebrowser.activity.LockActivity;

// Click handler for the lock screen buttons; mode selects the action.
public final class LockPinClickListener implements View.OnClickListener {
    public final int mode;
    public final LockActivity activity;

    /**
     * The switch has only a default branch, so the activity is stored whatever the mode is.
     */
    public LockPinClickListener(LockActivity activity, int mode) {
        this.mode = mode;
        switch (mode) {
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Activity activity = this.activity;
                try {
                    // Any exception from starting the activity is printed and swallowed, so a
                    // failed launch leaves the lock screen unchanged.
                    activity.startActivity(new Intent(activity, ActivityRetyPin.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1:
                // The mode is not the digit sent. Mode 1 sends 1, and from mode 3 on each mode n
                // sends n - 1; for example, mode 7 sends 6 and mode 10 sends 9.
                this.activity.handleDigit( 1);
                return;
            case 2:
                // Mode 2 is the only mode that sends a negative value.
                this.activity.handleDigit( -1);
                return;
            case 3:
                this.activity.handleDigit( 2);
                return;
            case 4:
                this.activity.handleDigit( 3);
                return;
            case 5:
                this.activity.handleDigit( 4);
                return;
            case 6:
                this.activity.handleDigit( 5);
                return;
            case 7:
                this.activity.handleDigit( 6);
                return;
            case 8:
                this.activity.handleDigit( 7);
                return;
            case 9:
                this.activity.handleDigit( 8);
                return;
            case 10:
                this.activity.handleDigit( 9);
                return;
            // Reached for modes above 10 or below 0; for example, mode 11 sends 0.
            default:
                this.activity.handleDigit( 0);
                return;
        }
    }
}
