package evtatro.com.levelhead.Util;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;

import evtatro.com.levelhead.R;

public class ViewUtil {

    /**
     * A missing '#' is added first, so "FFCC00" becomes "#FFCC00". Empty text and text that
     * parseColor rejects fall back to vividYellow.
     */
    public static void setTrackColorOn(CardView card, String hexColor) {
        try {
            if (hexColor.charAt(0) != '#') {
                hexColor = "#" + hexColor;
            }

            int color = Color.parseColor(hexColor);
            card.setCardBackgroundColor(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            int color = ContextCompat.getColor(card.getContext(), R.color.vividYellow);
            card.setCardBackgroundColor(color);
        }
    }
}
