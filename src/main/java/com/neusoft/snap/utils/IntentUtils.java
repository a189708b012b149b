/*
 * Starts activities and builds intents for the app's own screens and for outside apps. Scanned QR
 * codes open a contact page or a group-join page, files open in a viewer through a FileProvider
 * URI, the camera writes to a chosen file, and web pages open in the in-app H5 screen. Most
 * methods build an Intent and start it at once; createEmailIntent only returns one, and
 * openTaskDetail hands off to the task screen's own launcher.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.neusoft.androidlib.utils.FileProviderUtils;
import com.neusoft.libuicustom.utils.MimeTypeUtils;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.socialtask.TaskDetailActivity;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtils {

    /**
     * 当扫描名片二维码后的处理
     * @param context 上下文
     * @param res 二维码内容
     */
    public static void handleQrCodeScan(Context context, final String res){
        if (res.contains(",")) {
            String[] parts = res.split(",");
            if (parts.length > 1) {
                String prefix = parts[0];
                if (TextUtils.equals(prefix, "QRCard")) {
                    // Only the text between the first and second comma is used, so "QRCard,u1"
                    // gives userId "u1".
                    String userId = parts[1];
                    Intent intent = new Intent(context, ContactDetailInfoActivity.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);

                    return;
                } else if (TextUtils.equals(prefix, "GroupQRCard")) {
                    try {
                        // Splitting on commas cut the JSON object apart, so everything after the
                        // first comma is taken whole.
                        String jsonString = res.substring(res.indexOf(",") + 1);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // 群组id
                        String groupId = jsonObject.getString("groupId");
                        // 群组类型
                        String groupType = !TextUtils.equals("groupMeeting", jsonObject.getString("groupType"))
                                ? String.valueOf(jsonObject.getInt("groupType")) : "groupMeeting";
                        // 跳转到加群页面
                        Intent intent = new Intent(context, ApplyGroupActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("GROUP_TYPE", groupType);
                        intent.putExtra("groupName", "");
                        context.startActivity(intent);

                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ToastUtils.showToast(context, "暂时只支持个人名片和群名片二维码");
    }

    /**
     * NEW_TASK lets a non-activity context start the viewer. The MIME type comes from the file
     * name, and the grant flags let the receiving app read and write the FileProvider content URI.
     */
    public static void openFile(Context context, final File file){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = MimeTypeUtils.getMIMEType(file.getName());
        intent.setDataAndType(FileProviderUtils.getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        context.startActivity(intent);
    }

    /**
     * 启动相机进行拍照，拍的照片存放到对应的文件夹下面
     *
     * @param file        拍出来的图片保存的名字
     */
    public static void takePhotoForResult(Activity activity, File file, int requestCode) {
        if (activity == null || file == null) return;

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is stored in settings before the camera starts, so whatever handles
            // requestCode can find the file afterwards. Any exception here is printed and
            // swallowed.
            AppSettings.getInstance().setCameraFilePath(file.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(activity, file));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动应用设置
     */
    public static void openAppSettings(Context context) {

        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);

        context.startActivity(intent);
    }

    /**
     * 插入图片到图库相册中
     *
     * @throws FileNotFoundException
     */
    public static void insertImageToGallery(Context context, File file) throws FileNotFoundException {
        // Inserts through the application context's resolver, while the scan broadcast below goes
        // through the passed context. insertImage throws FileNotFoundException when the file
        // cannot be opened.
        MediaStore.Images.Media.insertImage(SnapApplication.context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 打开启动屏界面
     */
    public static void openSplash(Context context) {
        Intent it = new Intent();
        // CLEAR_TASK together with NEW_TASK finishes the current task's activities, so the splash
        // screen becomes the only one on the back stack.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.setClass(context, SplashActivity.class);
        context.startActivity(it);
    }

    /**
     * 需要携带cookie的H5界面
     */
    public static void openH5WithCookie(Context context, String url) {
        Intent h5intent = new Intent();
        h5intent.setClass(context, H5AppActivity.class);
        // Unlike openH5Url, the URL is first passed through UrlBuilder.getGroupTaskUrl; both
        // methods set the cookie flag.
        h5intent.putExtra("H5_URL", UrlBuilder.getGroupTaskUrl(url));
        h5intent.putExtra("H5_COOKIECO_FLAG", true);
        context.startActivity(h5intent);
    }


    /**
     * 需携带cookie的普通Url
     */
    public static void openH5Url(Context context, String url) {
        Intent h5intent = new Intent();
        h5intent.setClass(context, H5AppActivity.class);
        h5intent.putExtra("H5_URL", url);
        h5intent.putExtra("H5_COOKIECO_FLAG", true);
        context.startActivity(h5intent);
    }

    public static void openTaskDetail(Context context, String groupId) {
        TaskDetailActivity.launch(context, groupId);
    }

    /**
     * 构造邮件intent
     *
     * @param subject 主题
     * @param body    内容
     * @param email   收件人
     */
    public static Intent createEmailIntent(String subject, String body, String email) {
        // SENDTO with a mailto: URI targets mail apps. The recipient goes in as a one-element
        // array, as EXTRA_EMAIL expects, and the method returns a chooser that wraps this intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("plain/text");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(intent, "请选择邮件发送内容");
    }

}
