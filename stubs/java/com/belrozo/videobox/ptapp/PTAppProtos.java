/* Stand-in for the video-meeting SDK's message protos (com.belrozo.videobox.ptapp.PTAppProtos): a cloud-storage file's info. */
package com.belrozo.videobox.ptapp;

public class PTAppProtos {

    public static class FileIntegrationInfo {
        private final String mFileName;
        private final long mFileSize;
        private final int mType;

        /** type: 1–4 为四种云存储，其他为网页链接 */
        public FileIntegrationInfo(String fileName, long fileSize, int type) {
            mFileName = fileName;
            mFileSize = fileSize;
            mType = type;
        }

        public String getFileName() {
            return mFileName;
        }

        public long getFileSize() {
            return mFileSize;
        }

        public int getType() {
            return mType;
        }
    }
}
