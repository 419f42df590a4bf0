/*
 * Wraps one int and delivers it through whichever callback interface the caller uses: as the
 * argument to drmSessionAcquired, as a new database version, or as a player repeat mode.
 */
package app.dispatch;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;

public final class IntDispatcher implements
        Function,
        ListenerSet.Event,
        Consumer {
    /**
     * The same value serves all three methods, so one instance always passes one fixed number.
     */
    public final int mode;

    public IntDispatcher(int mode, int loadRetries) {
        if (loadRetries != 1) {
            this.mode = mode;
        } else {
            this.mode = mode;
        }
    }

    @Override
    public void accept(Object input) {
        Integer integer = Integer.valueOf( this.mode);
        ((DrmSessionEventListener.EventDispatcher)input).drmSessionAcquired(integer);
    }

    @Override
    public Object apply(Object input) {
        Integer integer = Integer.valueOf(this.mode);
        ((SupportSQLiteDatabase)input).setVersion(integer);
        // Function must return a value, so after setting the version this returns null.
        return null;
    }

    @Override
    public void invoke(Object input) {
        int i = this.mode;
        ((Player.EventListener)input).onRepeatModeChanged(i);
    }
}
