/*
 * Callback type that receives the file path of a picked or captured image.
 */
package com.neusoft.snap.utils;

/**
 * 拍照、选图结果的回调
 */
public class CameraFileUtils {

    public interface OnImagePickedListener {
        void onImagePicked(String path);
    }
}
