/* Stand-in for the video-meeting SDK's active-speaker video layout (com.belrozo.videobox.view.video.SpeakerVideoScene): type only. */
package com.belrozo.videobox.view.video;

public class SpeakerVideoScene extends AbsVideoScene {
}
