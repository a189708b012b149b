/* Stand-in for the emoji library's text view (com.belrorix.emoji.EmojiconTextView): a plain TextView that shows emoji
 * codes as text, the way a TextView draws them. */
package com.belrorix.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
