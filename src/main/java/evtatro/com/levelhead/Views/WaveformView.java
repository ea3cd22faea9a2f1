/*
 * A custom View that holds the latest waveform bytes and passes drawing to a WaveformRenderer that
 * can be swapped. setWaveform stores a copy and calls invalidate, and onDraw then hands the stored
 * bytes to the renderer, if one is set.
 */
package evtatro.com.levelhead.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class WaveformView extends View {

    private WaveformRenderer renderer;
    private byte[] waveform;

    public WaveformView(Context context) {
        super(context);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRenderer(WaveformRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no renderer nothing is drawn beyond the base View; waveform is still null if
        // setWaveform has not run.
        if (renderer != null) {
            renderer.render(canvas, waveform);
        }
    }

    public void setWaveform(byte[] wave) {
        // The copy keeps later changes to the caller's array out of the next draw; a null wave
        // throws.
        waveform = Arrays.copyOf(wave, wave.length);
        invalidate();
    }
}
