/* Stand-in for the video-meeting SDK's avatar view (com.belrozo.videobox.view.AvatarView): shows a picture file or bitmap;
 * the name becomes the content description and the seed string picks the background colour. */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarView extends ImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String path) {
        setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }

    public void setAvatar(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setName(String name) {
        setContentDescription(name);
    }

    public void setBgColorSeedString(String seed) {
        setBackgroundColor(seed == null ? 0xFFCCCCCC : 0xFF808080 | (seed.hashCode() & 0x7F7F7F));
    }
}
