/*
 * Builds a WaveformRenderer from a waveform colour and a background colour, passing them to
 * SimpleWaveformRenderer.newInstance with the background first.
 */
package evtatro.com.levelhead.Views;

import android.support.annotation.ColorInt;

public class RendererFactory {

    public WaveformRenderer createSimpleWaveformRenderer(@ColorInt int waveform, @ColorInt int background) {
        return SimpleWaveformRenderer.newInstance(background, waveform);
    }
}
