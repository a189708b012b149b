/*
 * Parses bold, italic and color settings from JSON and applies them to an Android TextView.
 * fromJson leaves the booleans false and the color null for missing or wrongly typed keys. applyTo
 * then always sets a typeface, and sets a color only when one can be resolved.
 */
package com.belrozo.videobox.card;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TextStyle {
    private boolean bold;
    private String color;
    private boolean italic;

    public static TextStyle fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TextStyle textStyle = new TextStyle();

        if (jsonObject.has("bold")) {
            JsonElement jsonElement = jsonObject.get("bold");
            if (jsonElement.isJsonPrimitive()) {
                textStyle.setBold(jsonElement.getAsBoolean());
            }
        }

        if (jsonObject.has("color")) {
            JsonElement jsonElement = jsonObject.get("color");
            if (jsonElement.isJsonPrimitive()) {
                textStyle.setColor(jsonElement.getAsString());
            }
        }

        if (jsonObject.has("italic")) {
            JsonElement jsonElement = jsonObject.get("italic");
            if (jsonElement.isJsonPrimitive()) {
                textStyle.setItalic(jsonElement.getAsBoolean());
            }
        }

        return textStyle;
    }

    public void applyTo(TextView textView) {
        if (textView == null) {
            return;
        }
        // One of four typefaces is always set, so a style with neither flag resets a previously
        // bold view to NORMAL. This matters when views are reused.
        if (isBold() && isItalic()) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (isBold()) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (isItalic()) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        // A null or empty color leaves the view's current text color untouched.
        if (!TextUtils.isEmpty(getColor())) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a fixed set
                // of color names, and throws IllegalArgumentException for anything else.
                textView.setTextColor(Color.parseColor(getColor()));
            } catch (Exception e) {
                //parse error
                if ("orange".equalsIgnoreCase(getColor())) {
                    // Only after parsing fails is "orange", in any letter case, mapped to #FFA500.
                    // Any other value that fails to parse keeps the current color.
                    textView.setTextColor(Color.parseColor("#FFA500"));
                }
            }
        }
    }


    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}
