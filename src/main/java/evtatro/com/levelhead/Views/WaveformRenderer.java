/*
 * Draws a byte waveform onto a Canvas; WaveformView calls render from onDraw, possibly with null
 * bytes.
 */
package evtatro.com.levelhead.Views;

import android.graphics.Canvas;

public interface WaveformRenderer {
    void render(Canvas canvas, byte[] waveform);
}
