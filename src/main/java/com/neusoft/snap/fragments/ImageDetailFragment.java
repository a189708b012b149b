/*
 * Shows one chat image full screen with pinch zoom, and optionally swaps the thumbnail for the
 * original image. newInstance stores the URL and three flags as arguments, and setMessageVO must
 * be called before onCreateView for the original-image button and the stored record state to take
 * effect. onCreateView reads the arguments, sets the window's secure flag, wires tap, long-press
 * and original-image handlers, and starts loading through the shared ImageLoader. The loader
 * callback keeps the decoded Bitmap in mBitmap and enables long-press. The long-press dialog then
 * uses that Bitmap to save the image or decode a QR code, and shares the disk-cached file for
 * imageUrl.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.fjwl.R;
import com.google.zxing.Result;
import com.neusoft.androidlib.utils.FileProviderUtils;
import com.neusoft.libuicustom.photoview.PhotoViewAttacher;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.utils.ImageUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.AnalyticsTracker;
import com.neusoft.snap.utils.IntentUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 显示大图
 */
public class ImageDetailFragment extends BaseFragment {
    /**
     * Current image URL. It starts as the argument URL and is replaced by the original-image URL
     * once the original is requested, so sharing reads the cache entry for whichever image was
     * loaded last.
     */
    private String imageUrl;
    /**
     * Last Bitmap delivered by a successful load. saveImage and the QR decode in showOperateDialog
     * read it.
     */
    private Bitmap mBitmap = null;
    /**
     * Static, so the value is held at class level rather than per fragment; it is rewritten on
     * each onCreateView.
     */
    private static boolean sendFlag;
    /**
     * Value 1 means an original image exists for this message; it is read only to decide whether
     * the original button shows.
     */
    private static int haveOriginal;
    /**
     * Stays false until a load completes, so the long-press menu cannot open before mBitmap holds
     * an image.
     */
    private boolean longClickEnabled = false;
    /**
     * When true the host window gets FLAG_SECURE and no long-press menu is installed, so the image
     * cannot be saved, shared or scanned from here.
     */
    private static boolean isSecurity;
    private MessageVO messageVO;
    
    public void setMessageVO(MessageVO messageVO) {
        this.messageVO = messageVO;
    }
    
    /**
     * 大图显示Fragment
     * 
     * @param haveOriginl
     *            原图是否存在
     * @param isSend
     *            图片发送方
     */
    public static ImageDetailFragment newInstance(String imageUrl, int haveOriginl, boolean isSend, boolean isSecurity) {
    	
        // The argument keys written here must match the ones onCreateView reads back, including
        // "haveOriginl" as spelled.
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("haveOriginl", haveOriginl);
        args.putBoolean("isSend", isSend);
        args.putBoolean("isSecurity", isSecurity);
        f.setArguments(args);

        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        final ImageView mImageView = (ImageView) v.findViewById(R.id.image);
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(mImageView);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.loading);
        final TextView originalView = (TextView) v.findViewById(R.id.large_img_original);
        // 显示图片
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.black).showImageForEmptyUri(R.drawable.msg_image_default).showImageOnFail(R.drawable.msg_image_default).cacheInMemory(true).cacheOnDisk(true)
                .build();

        // Arguments are read on every onCreateView, so recreating the view resets the flags from
        // the Bundle.
        isSecurity = this.getArguments().getBoolean("isSecurity");
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        haveOriginal = getArguments() != null ? getArguments().getInt("haveOriginl") : 0;
        // With no arguments the fragment behaves as the sender's view, and the original button
        // keeps its layout visibility.
        sendFlag = getArguments() == null || getArguments().getBoolean("isSend");
        if (!sendFlag) {
            // The button shows only for a received image with an original (haveOriginal 1) whose
            // record state is still 0. For example, state 1 hides it because the original is
            // loaded directly below.
            originalView.setVisibility(haveOriginal == 1 && messageVO != null
                    && messageVO.getRecordState() == 0 ? View.VISIBLE : View.GONE);
        }
        if (isSecurity) {
            // The flag is set on the whole host activity window, which blocks screenshots and
            // screen capture of everything in it. The else branch clears it, so the page that last
            // created its view decides the state.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                // A tap on the photo closes the host activity; taps outside the
                                // photo are ignored.
                                getActivity().finish();
                            }

                            @Override
                            public void onOutsidePhotoTap() {

                            }
                        });
        if(!getArguments().getBoolean("isSecurity")){
            photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    if (getActivity() != null && longClickEnabled) {
                        showOperateDialog();
                    }
    
                    // Returning false leaves the long-press unconsumed for other handlers.
                    return false;
                }
            });
        }
        originalView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button hides itself, so the original can be requested once per view.
                originalView.setVisibility(View.GONE);
                // Swaps the thumbnail for the original, which sharing then uses too. The DB update
                // marks state 1 so the next open loads the original directly.
                imageUrl = getOriginalImageUrl(imageUrl);
                loadImage(imageUrl, mImageView, progressBar, photoViewAttacher, options);
                if(messageVO != null){
                    messageVO.setRecordState(1);
                    SnapDBManager.getInstance(ImageDetailFragment.this.getActivity()).updateImageRecordState(messageVO.getBothId(), messageVO.getMid());
                }
            }
        });
        // A message already marked 1 opens straight on the original instead of the thumbnail.
        if (messageVO != null && messageVO.getRecordState() == 1) {
            imageUrl = getOriginalImageUrl(imageUrl);
        }
        loadImage(imageUrl, mImageView, progressBar, photoViewAttacher, options);
        return v;
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the last Bitmap delivered by the loader; the loader's memory cache
        // still holds it for the next page showing the same URL, so it is not recycled here.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // Only the field is cleared; the Bitmap itself is not recycled.
            mBitmap = null;
        }
        // Only a hint to the runtime; a collection is not guaranteed.
        System.gc();
        super.onDestroy();
    }
    
    /**
     * 展示操作dialog
     */
    public void showOperateDialog() {
        // Save and share dismiss the dialog before acting. The forward entry is hidden, and the QR
        // entry is shown only if the loaded Bitmap contains a decodable code.
        final Dialog dialog = new Dialog(this.getActivity(), R.style.long_click_style);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_operate);
        final TextView saveView = (TextView) dialog.findViewById(R.id.image_operate_save);
        final TextView shareView = (TextView) dialog.findViewById(R.id.image_operate_share);
        final TextView forwardView = (TextView) dialog.findViewById(R.id.image_operate_forward);
        final TextView qrCodeView = (TextView) dialog.findViewById(R.id.image_operate_qrcode);
        
        shareView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                shareImage();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                saveImage();
            }
        });
        forwardView.setVisibility(View.GONE);
        forwardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        
        dialog.show();
        try
        {
            // Decoding runs synchronously on the calling thread after show(). Any exception is
            // printed and the QR entry keeps the visibility from the layout.
            final Result qrResult = ImageUtils.decodeQrCode(mBitmap);
            if (qrResult != null)
            {
                qrCodeView.setVisibility(View.VISIBLE);
                qrCodeView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        // The decoded Result's text is passed on for app-level QR handling.
                        IntentUtils.handleQrCodeScan(getActivity(), qrResult.toString());
                    }
                });
            }
            else
            {
                qrCodeView.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存图片
     */
    private void saveImage(){
        // Without a loaded Bitmap nothing happens and no analytics event is recorded.
        if (mBitmap != null) {
            ImageUtils.saveBitmap(getActivity(), mBitmap, new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    String dirPath = StorageUtils.getImageSaveDir().getAbsolutePath();
                    ToastUtils.showToast(SnapApplication.context, "图片已保存至" + dirPath + "文件夹");
                }
    
                public void onError(int errorCode, String errorMessage) {
                    ToastUtils.showToast(SnapApplication.context, "图片保存失败");
                }
            });
        	// Recorded as soon as the save call returns, whichever callback is later invoked.
        	AnalyticsTracker.eventCustom("DOWNLOAD_FILE");
        }
    }
    
    /**
     * 分享图片
     */
    private void shareImage(){
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The file is taken from the image loader's disk cache under the current imageUrl. If
            // the image was never cached under that key, the exception is caught below and no
            // chooser opens.
            final String path = ImageLoader.getInstance().getDiskCache().get(imageUrl).getPath();
            // A FileProvider content URI is passed so the receiving app can read the cached file.
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getUriForFile(mContext, new File(path)));
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.image_operate_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 加载图片
     */
    private void loadImage(String url, final ImageView mImageView, final ProgressBar progressBar,
            final PhotoViewAttacher photoViewAttacher, DisplayImageOptions options) {

        // displayImage binds the request to mImageView, and the listener callbacks update the
        // progress bar and the zoom state.
        ImageLoader.getInstance().displayImage(url, mImageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Enabling long-press and storing the Bitmap together means the dialog always has
                // an image to work with.
                longClickEnabled = true;
                progressBar.setVisibility(View.GONE);
                mBitmap = loadedImage;
                // The attacher must recompute its matrix for the new drawable, or zoom and bounds
                // would follow the previous one.
                photoViewAttacher.update();
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Each FailReason type maps to its own toast text; the toast is skipped if the
                // fragment is no longer attached.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                // The fallback drawable replaces whatever placeholder was shown, and update()
                // realigns zoom to it.
                mImageView.setImageResource(R.drawable.msg_image_default);
                photoViewAttacher.update();
                progressBar.setVisibility(View.GONE);
            }

            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取原图的url
     */
    private String getOriginalImageUrl(String thumbnailsUrl) {
    	
        // Keeps only the last path segment without its query string. For example,
        // ".../img/abc.jpg?w=200" splits on "/" to "abc.jpg?w=200", and then on "\\?" (escaped
        // because split takes a regex) to "abc.jpg", which UrlBuilder turns into the original URL.
        String[] arr = thumbnailsUrl.split("/");
        
        String lastStr = arr[arr.length - 1];
        
        String[] arr2 = lastStr.split("\\?");
        
        return UrlBuilder.getOriginalImageUrl(arr2[0]);
    }
}
