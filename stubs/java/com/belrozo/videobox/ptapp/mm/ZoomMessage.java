/* Stand-in for the video-meeting SDK's chat message (com.belrozo.videobox.ptapp.mm.ZoomMessage): a file's info and its transfer state. */
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {

    public static class FileInfo {
        public String name;
        public long size;
    }

    /** state: 1/10 传输中，2/11/18 失败，3/12 暂停，4/13 完成；prevError: 20–25 错误码 */
    public static class FileTransferInfo {
        public int state;
        public long transferredSize;
        public long bitsPerSecond;
        public int prevError;
    }
}
