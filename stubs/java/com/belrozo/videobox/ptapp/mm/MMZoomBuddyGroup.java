/* Stand-in for the video-meeting SDK's contact group (com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup): only the type is used. */
package com.belrozo.videobox.ptapp.mm;

public class MMZoomBuddyGroup {
}
