/*
 * Shows a share sheet at the bottom of the screen, full width, whose buttons send a ShareObj to a
 * WeChat chat or moments, SMS, QQ, in-app chat forwarding or a microblog post. Callers set
 * messageMode and the ShareObj before the dialog is created, because onCreateDialog reads both
 * once through initData, where a missing ShareObj is replaced by default content. Every button
 * click goes to onClick, which starts the chosen share path and then dismisses the dialog.
 * Forwarding and posting first check the IM login state and open LoginActivity instead when the
 * user is logged out.
 */
package com.neusoft.snap.views;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.nmaf.forward.ForwardHelper;
import com.neusoft.nmaf.im.ImManager;
import com.neusoft.nmaf.im.MessageBodyFactory;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.utils.AnalyticsTracker;
import com.neusoft.snap.utils.ApiRequest;
import com.neusoft.snap.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享对话框
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView wechatView;
    private TextView wenyiView;
    private TextView friendView;
    private TextView messageView;
    private TextView qqView;
    private TextView weiboView;
    private TextView forwardView;
    private Button cancelButton;
    /**
     * Read only in initData, so setting it after the dialog is created does not change which
     * buttons show.
     */
    private boolean messageMode;//短信模式：显示短信按钮，隐藏转发按钮
    /**
     * Replaced with default content in initData when null, so the share methods' null checks only
     * skip when setShareObj(null) is called after creation.
     */
    private ShareObj shareObj;//待分享内容

    /**
     * Recreated in initData each time onCreateDialog runs and used only by shareToQq.
     */
    private Tencent tencentApi;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.share_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.snap_share_dialog, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        // bindViews has to run first: bindClickListeners and initData both dereference the view
        // fields it assigns.
        bindViews(layout);
        bindClickListeners();
        initData();
        //设置Dialog显示在底部
        Window window = dialog.getWindow();
        // Gravity and width are set on the window after the content view, so the sheet sits at the
        // bottom edge and spans the full screen width.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * 设置是否是短信模式
     */
    public void setMessageMode(boolean messageMode){
        this.messageMode = messageMode;
    }

    /**
     * 设置待分享对象
     */
    public void setShareObj(ShareObj shareObj){
        this.shareObj = shareObj;
    }

    private void initData() {
        // SMS and forward are shown in opposite modes; QQ and Weibo are hidden in both.
        messageView.setVisibility(messageMode ? View.VISIBLE : View.GONE);
        qqView.setVisibility(View.GONE);//不显示qq按钮
        weiboView.setVisibility(View.GONE);//不显示微博按钮
        forwardView.setVisibility(messageMode ? View.GONE : View.VISIBLE);
        wenyiView.setVisibility(messageMode ? View.GONE : View.VISIBLE);
        // This unconditional GONE comes after the mode-based setting, so the wenyi button is
        // hidden in either mode.
        wenyiView.setVisibility(View.GONE);//文艺圈按钮也不显示
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

        //未设置时使用默认分享内容
        if(shareObj == null){
            shareObj = new ShareObj();
            shareObj.webpageUrl = "http://share.example/index.html";
            shareObj.title = "示例应用";
            shareObj.description = "网上文联 会员之家 智慧文艺";
            shareObj.thumbImgId = R.drawable.share_dialog_icon;
        }
    }

    private void bindClickListeners() {
        wechatView.setOnClickListener(this);
        wenyiView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void bindViews(View layout) {
        wechatView = (TextView) layout.findViewById(R.id.share_dialog_wechat);
        wenyiView = (TextView) layout.findViewById(R.id.share_dialog_wenyi);
        friendView = (TextView) layout.findViewById(R.id.share_dialog_friend);
        messageView = (TextView) layout.findViewById(R.id.share_dialog_message);
        qqView = (TextView) layout.findViewById(R.id.share_dialog_qq);
        weiboView = (TextView) layout.findViewById(R.id.share_dialog_weibo);
        forwardView = (TextView) layout.findViewById(R.id.share_dialog_forward);
        cancelButton = (Button) layout.findViewById(R.id.share_dialog_cancel);
    }

    @Override
    public void onClick(View v) {
        // The cancel button matches none of the branches and only reaches the dismiss below.
        int id = v.getId();
        if (id == R.id.share_dialog_wechat) {
            //微信分享到会话
            WeChatShareUtil.getInstance(getActivity()).share(getActivity(), true, shareObj);
            AnalyticsTracker.trackEvent("SHARE_APP", "shareAppType", "微信");
        } else if (id == R.id.share_dialog_friend) { //微信分享到朋友圈
            WeChatShareUtil.getInstance(getActivity()).share(getActivity(), false, shareObj);
            AnalyticsTracker.trackEvent("SHARE_APP", "shareAppType", "微信");
        } else if (id == R.id.share_dialog_message) {
            shareBySms();
        } else if (id == R.id.share_dialog_qq) {
            shareToQq();
        } else if (id == R.id.share_dialog_weibo) {
            shareToWeibo();
        } else if (id == R.id.share_dialog_forward) {
            // When logged out, the login screen opens and the share is dropped; the dialog still
            // dismisses, so the user has to reopen it after logging in.
            if (!ImManager.isLoggedIn()) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                shareToChat();
            }
        } else if (id == R.id.share_dialog_wenyi) {
            if (!ImManager.isLoggedIn()) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                shareToWenyiCircle();
            }
        }
        // Runs after every branch; the confirm dialog of the wenyi path is built on the activity
        // rather than inside this fragment's dialog.
        dismiss();
    }

    //分享到文艺圈
    private void shareToWenyiCircle() {
        if(shareObj != null){
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setContent("确定把文章分享到文艺圈");
            // The request is sent only if the user confirms; the shared URL becomes the post
            // content with scope open.
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApiRequest request = new ApiRequest();
                    request.url(UrlBuilder.getMobileApiUrl())
                            .append("microblog/ordinary/publish");
                    request.addParam("content", shareObj.webpageUrl);
                    request.addParam("scopeId", "open");
                    request.send(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            try {
                                // Success needs code 0 in the response; any other code, a missing
                                // code or a failed request all show the same failure toast.
                                if(response.getInt("code") == 0){
                                    // The application context is used because this fragment has
                                    // already been dismissed when the response arrives.
                                    ToastUtils.show(SnapApplication.context, "发布成功");
                                }else {
                                    ToastUtils.show(SnapApplication.context, "发布失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show(SnapApplication.context, "发布失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            ToastUtils.show(SnapApplication.context, "发布失败");
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    //分享到聊天
    private void shareToChat() {
        if(shareObj != null){
            // Only the share URL goes into the message body; the other three fields are empty
            // strings.
            ReceivedMessageBodyBean messageBodyBean = MessageBodyFactory.getInstance().buildShareMessage("", "",
                    "", shareObj.webpageUrl);
            ForwardHelper.startForward(getActivity(), null, null, messageBodyBean);
        }
    }

    //分享到微博
    private void shareToWeibo() {
        if(shareObj != null){

        }
    }

    //分享到QQ
    private void shareToQq() {
        // Title, summary, target link and image URL come from shareObj; the listener only reports
        // the outcome with a toast.
        if(shareObj != null) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareObj.title);
            params.putString("summary", shareObj.description);
            params.putString("targetUrl", shareObj.webpageUrl);
            params.putString("imageUrl", shareObj.thumbImgUrl);
            tencentApi.shareToQQ(getActivity(), params, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    ToastUtils.show(getActivity(), "分享成功");
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.show(getActivity(), "分享失败");
                }

                @Override
                public void onCancel() {
                    ToastUtils.show(getActivity(), "分享取消");
                }
            });
        }
    }

    /**
     * The SMS text is fixed and ignores shareObj, so content from setShareObj never reaches this
     * path.
     */
    private void shareBySms() {
        // An smsto URI with no number opens the SMS app with the recipient left for the user to
        // fill in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        String body = "示例应用\n网上文联 会员之家 智慧文艺\nhttp://share.example/index.html";
        sendIntent.putExtra("sms_body", body);
        startActivity(sendIntent);
        AnalyticsTracker.trackEvent("SHARE_APP", "shareAppType", "短信");
    }
}
