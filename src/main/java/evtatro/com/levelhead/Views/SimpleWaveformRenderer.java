/*
 * Draws audio samples as a waveform on a canvas. Each render call fills the whole canvas with the
 * background colour, rebuilds the one Path kept as a field from the bytes, and strokes it with the
 * paint the factory configured. Bytes are read as unsigned levels, so level 0 sits on the bottom
 * edge and higher levels rise toward the top. A null or empty array draws a flat line across the
 * middle.
 */
package evtatro.com.levelhead.Views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;

/**
 * Fills the background, then draws the waveform's bytes as one line across the canvas.
 */
public class SimpleWaveformRenderer implements WaveformRenderer {
    private final int backgroundColour;
    private final Paint foregroundPaint;
    private final Path waveformPath = new Path();

    /**
     * Stroke style with width 8 and anti-aliasing draws the path as a smooth outline; a fill style
     * would close and fill the area under the curve.
     */
    public static SimpleWaveformRenderer newInstance(@ColorInt int backgroundColour, @ColorInt int foregroundColour) {
        Paint paint = new Paint();
        paint.setColor(foregroundColour);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8.0f);
        paint.setStyle(Paint.Style.STROKE);
        return new SimpleWaveformRenderer(backgroundColour, paint);
    }

    SimpleWaveformRenderer(@ColorInt int backgroundColour, Paint foregroundPaint) {
        this.backgroundColour = backgroundColour;
        this.foregroundPaint = foregroundPaint;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform) {
        canvas.drawColor(backgroundColour);
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // The Path is reused across frames, so it has to be cleared first; without this each frame
        // would add its points to every earlier frame's.
        waveformPath.reset();
        if (waveform != null && waveform.length > 0) {
            // Samples are spread over the full width, and the last one lands one step short of the
            // right edge. For example, a width of 1024 px with 512 samples gives a step of 2 px,
            // and the last sample is drawn at x = 1022.
            float xIncrement = width / waveform.length;
            // Each of the 256 levels gets an equal slice of the height. On a 512 px canvas a level
            // of 128 gives y = 512 - 256 = 256, the middle, and a level of 0 gives y = 512, the
            // bottom edge.
            float yIncrement = height / 256f;
            for (int i = 0; i < waveform.length; i++) {
                // Visualizer bytes are unsigned 8-bit samples around 128
                float y = height - ((waveform[i] & 0xFF) * yIncrement);
                if (i == 0) {
                    // The first point only moves the pen, so the line does not start from the
                    // canvas origin.
                    waveformPath.moveTo(0, y);
                } else {
                    waveformPath.lineTo(i * xIncrement, y);
                }
            }
        } else {
            // With no samples, a horizontal line at half the height marks silence.
            waveformPath.moveTo(0, height / 2);
            waveformPath.lineTo(width, height / 2);
        }
        canvas.drawPath(waveformPath, foregroundPaint);
    }
}
