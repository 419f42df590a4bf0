/*
 * Runnable that acts on one PlayerControlView, chosen by kind: kind 0 calls its j method, and any
 * other kind calls hide.
 */
package app.player;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlRunnable implements Runnable {
    public final PlayerControlView playerView;
    public final int kind;
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerControlView playerView = this.playerView;
                int k0 = PlayerControlView.k0;
                playerView.j();
                return;
            default:
                this.playerView.hide();
                return;
        }
    }
    public PlayerControlRunnable(PlayerControlView playerControlView, int kind) {
        this.kind = kind;
        this.playerView = playerControlView;
    }
}
