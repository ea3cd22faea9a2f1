/*
 * Caches typefaces by weight name, so each font file is read from assets only once. Each public
 * method passes a weight name that forms the path fonts/GothamSSm-<name>.ttf. The map is static
 * and shared by every caller.
 */
package evtatro.com.levelhead.Util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, loaded once each from assets/fonts.
 */
public class FontUtil {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private static Typeface get(Context context, String name) {
        // Locked so two threads cannot both load and store the same typeface.
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(name);
            if (typeface == null) {
                // gothBook, for example, loads fonts/GothamSSm-Book.ttf. If createFromAsset
                // throws, nothing is put in the map.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-" + name + ".ttf");
                typefaces.put(name, typeface);
            }
            return typeface;
        }
    }

    public static Typeface gothBold(Context context) {
        return get(context, "Bold");
    }

    public static Typeface gothBook(Context context) {
        return get(context, "Book");
    }

    public static Typeface gothLight(Context context) {
        return get(context, "Light");
    }

    public static Typeface gothLightItalic(Context context) {
        return get(context, "LightItalic");
    }

    public static Typeface gothMedium(Context context) {
        return get(context, "Medium");
    }
}
