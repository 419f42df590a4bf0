/*
 * Forwards each new-frame callback from a SurfaceTexture to the given SceneRenderer by setting its
 * c to true; it ignores which texture fired.
 */
package app.video.frame;

import android.graphics.SurfaceTexture;

import com.google.android.exoplayer2.video.spherical.SceneRenderer;

public final class SphericalFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final SceneRenderer renderer;

    public SphericalFrameListener(SceneRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.renderer.c.set(true);
    }
}
