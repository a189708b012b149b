/* Stand-in for the video-meeting SDK's video layout base (com.belrozo.videobox.view.video.AbsVideoScene): type only. */
package com.belrozo.videobox.view.video;

public abstract class AbsVideoScene {
}
