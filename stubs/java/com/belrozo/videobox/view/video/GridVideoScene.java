/* Stand-in for the video-meeting SDK's gallery video layout (com.belrozo.videobox.view.video.GridVideoScene): type only. */
package com.belrozo.videobox.view.video;

public class GridVideoScene extends AbsVideoScene {
}
