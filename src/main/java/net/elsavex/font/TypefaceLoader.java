/*
 * Caches typefaces loaded from the app's assets under fonts/, keyed by file name, so each font is
 * read from assets once and later lookups reuse the same Typeface object.
 */
package net.elsavex.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceLoader {
    private static Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface get(Context context, String font) {
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
            put(font, typeface);
        }
        return typeface;
    }

    public static void put(String font, Typeface typeface) {
        typefaces.put(font, typeface);
    }

}
