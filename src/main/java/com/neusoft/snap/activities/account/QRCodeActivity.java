/*
 * Shows either a personal or a group QR card, chosen by the QR_CODE_IS_PERSONAL extra, which
 * defaults to true, and filled from a serialized PersonalInfoVO or GroupQRCodeVO extra. onCreate
 * must run initView, initListener and then initData, because the listeners and the show methods
 * use the views and the show methods use the image options that initData builds. The group path
 * stores groupQrInfo and groupCoverUrl, which the action button later reads to build and forward a
 * group card message. The personal path hides both buttons. Save draws the root layout into a
 * bitmap and stores it.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteto.fjwl.R;
import com.neusoft.androidlib.utils.DensityUtils;
import com.neusoft.nmaf.forward.ForwardHelper;
import com.neusoft.nmaf.utils.ImageUtils;
import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.GroupCardVO;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends NmafFragmentActivity {

    private View rootLayout;
    private ImageView backButton;
    private ImageView avatarImage;
    private View teamIconView;
    private TextView nameText;
    private ImageView sexImage;
    private TextView secondLineText;
    private ImageView qrCodeImage;
    private TextView titleText;
    private TextView hintText;
    private Button saveButton;
    private Button actionButton;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Null unless a group card was shown; while it is null the action button does nothing.
     */
    private GroupQRCodeVO groupQrInfo;
    /**
     * Set by showGroupQrCode and copied into the forwarded card, so forwarding relies on the group
     * display having run first.
     */
    private String groupCoverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcoed);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // Empty URIs and load failures fall back to the default person icon; RGB_565 and
        // power-of-two sampling keep the bitmaps small.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Intent intent = getIntent();
        // When the info extra for the chosen mode is missing, nothing is shown and the layout
        // keeps its defaults.
        boolean isPersonalQRcode = intent.getBooleanExtra("QR_CODE_IS_PERSONAL", true);
        if (isPersonalQRcode) {
            PersonalInfoVO personalInfoVO = (PersonalInfoVO) intent.getSerializableExtra("QR_CODE_PERSONAL_INFO");
            if (personalInfoVO != null) {
                showPersonalQrCode(personalInfoVO);
            }
        } else {
            groupQrInfo = (GroupQRCodeVO) intent.getSerializableExtra("QR_CODE_GROUP_INFO");
            if (groupQrInfo != null) {
                showGroupQrCode(groupQrInfo);
            }
        }
    }

    private void showGroupQrCode(GroupQRCodeVO groupQrInfo) {
        titleText.setText(getString(R.string.group_qr_code));

        // 群组头像处理
        if (TextUtils.equals(groupQrInfo.groupType, "3")) {
            teamIconView.setVisibility(View.VISIBLE);
            teamIconView.setBackgroundResource(R.drawable.team_icon_im_list_item);
            if (StringUtils.isEmpty(groupQrInfo.avatarId)) {
                groupCoverUrl = UrlBuilder.getAvatarDiscussionGroupUrl(groupQrInfo.groupId);
            } else {
                groupCoverUrl = UrlBuilder.getAvatarMobileSmallUrl(groupQrInfo.avatarId);
            }
        }
        else if (TextUtils.equals(groupQrInfo.groupType, "groupMeeting")) {
            teamIconView.setVisibility(View.VISIBLE);
            teamIconView.setBackgroundResource(R.drawable.meeting_group_icon);
            if (StringUtils.isEmpty(groupQrInfo.avatarId)) {
                groupCoverUrl = UrlBuilder.getAvatarDiscussionGroupUrl(groupQrInfo.groupId);
            } else {
                groupCoverUrl = UrlBuilder.getAvatarMobileSmallUrl(groupQrInfo.avatarId);
            }
        } else {
            teamIconView.setVisibility(View.GONE);
            groupCoverUrl = UrlBuilder.getAvatarDiscussionGroupUrl(groupQrInfo.groupId);
        }
        imageLoader.displayImage(groupCoverUrl, avatarImage, displayOptions);

        // name & sex
        sexImage.setVisibility(View.GONE);
        // For groups the two lines swap roles: a member count of 12 appears as "12人" in the small
        // gray name slot, and the group name takes the larger black second line.
        String nameStr = groupQrInfo.groupMemberCount + "人";
        nameText.setText(nameStr);
        nameText.setTextColor(ContextCompat.getColorStateList(this, R.color.text_gray));
        nameText.setTextSize(14);
        secondLineText.setText(groupQrInfo.groupName);
        secondLineText.setTextColor(ContextCompat.getColorStateList(this, R.color.black));
        secondLineText.setTextSize(18);

        // QR CODE
        String content = buildGroupQrContent(groupQrInfo);
        // The payload is GroupQRCard, a comma and the JSON, for example
        // GroupQRCard,{"groupId":"g1","groupType":3}, drawn 180dp square in pixels.
        Bitmap qrcodeBitmap = ImageUtils.createQRCode("GroupQRCard" + "," + content, DensityUtils.dip2px(this, 180), DensityUtils.dip2px(this, 180));
        qrCodeImage.setImageBitmap(qrcodeBitmap);
        hintText.setText("扫描上方二维码，申请加入群组");

        // ACTION BUTTON
        actionButton.setVisibility(View.VISIBLE);
    }

    private String buildGroupQrContent(GroupQRCodeVO groupQrInfo) {
        // Stays an empty string, and is returned as such, if building the JSON throws
        // JSONException.
        String content = "";

        JSONObject json = new JSONObject();
        try {
            json.put("groupId", groupQrInfo.groupId);
            // groupMeeting is written as the string "4"; any other type is parsed to an int, so
            // "3" becomes the number 3.
            if (TextUtils.equals("groupMeeting", groupQrInfo.groupType)) {
                json.put("groupType", "4");
            } else {
                json.put("groupType", Integer.parseInt(groupQrInfo.groupType));
            }
            content = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }

    private void showPersonalQrCode(PersonalInfoVO personalInfoVO) {
        titleText.setText("我的二维码");

        // 图片
        String userImageUrl = UrlBuilder.getAvatarMobileMiddleUrl(personalInfoVO.getUserId());
        ImageLoader.getInstance().displayImage(userImageUrl, avatarImage, displayOptions);

        // name & sex
        nameText.setText(personalInfoVO.getUserName());
        sexImage.setVisibility(TextUtils.isEmpty(personalInfoVO.getGender()) ? View.GONE : View.VISIBLE);
        // Shown only when a gender is set. Only "男" selects icon_man; every other value selects
        // icon_woman. An empty position falls back to "暂无".
        sexImage.setImageResource(TextUtils.equals("男", personalInfoVO.getGender()) ? R.drawable.icon_man : R.drawable.icon_woman);
        secondLineText.setText(StringUtils.defaultIfEmpty(personalInfoVO.getPos(), "暂无"));

        // QR CODE
        Bitmap qrcodeBitmap = ImageUtils.createQRCode("QRCard" + "," + personalInfoVO.getUserId(), DensityUtils.dip2px(this, 210), DensityUtils.dip2px(this, 210));
        qrCodeImage.setImageBitmap(qrcodeBitmap);
        hintText.setText("扫描上方二维码，加为好友");

        // Both buttons are hidden, so a personal card offers neither save nor forward.
        saveButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draws the root layout at its current laid-out width and height into an ARGB_8888
                // bitmap, capturing the card as it appears on screen.
                Bitmap rootViewBitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rootViewBitmap);
                rootLayout.draw(canvas);
                ImageUtils.saveBitmap(QRCodeActivity.this, rootViewBitmap, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The success toast uses the application context and names the directory
                        // returned by StorageUtils.getImageSaveDir.
                        String cacheDir = StorageUtils.getImageSaveDir().getAbsolutePath();
                        ToastUtils.show(SnapApplication.context, "图片已保存至" + cacheDir + "文件夹");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(QRCodeActivity.this, "图片保存失败");
                    }
                });
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a group card can be forwarded; groupQrInfo stays null on the personal path.
                if (groupQrInfo != null) {
                    shareGroupCard(groupQrInfo);
                }
            }
        });
    }

    private void initView() {
        rootLayout = findViewById(R.id.qrcode_root_layout);
        titleText = (TextView) findViewById(R.id.qrcode_title);
        backButton = (ImageView) this.findViewById(R.id.my_qrcode_back_iv);
        avatarImage = (ImageView) this.findViewById(R.id.qrcode_head_img);
        teamIconView = findViewById(R.id.qrcode_team_icon);
        nameText = (TextView) this.findViewById(R.id.qrcode_name);
        sexImage = (ImageView) this.findViewById(R.id.qrcode_sex);
        secondLineText = (TextView) findViewById(R.id.qrcode_second_line);
        qrCodeImage = (ImageView) this.findViewById(R.id.qrcode_qrcode);
        hintText = (TextView) findViewById(R.id.qrcode_hint);
        saveButton = (Button) findViewById(R.id.qrcode_save_btn);
        actionButton = (Button) findViewById(R.id.qrcode_btn);
    }

    private void shareGroupCard(GroupQRCodeVO groupQrInfo) {
        // Wraps the card JSON in a file bean tagged GroupQRCard, nests it in a base message and
        // then a body, and passes that to the forward helper with both other arguments null.
        ReceivedMessageBodyBean messageBodyBean = new ReceivedMessageBodyBean();
        ReceivedMessageBaseBean baseBean = new ReceivedMessageBaseBean();
        ReceivedMessageFileBean fileMessageBean = new ReceivedMessageFileBean();

        // 生成文件数据类
        GroupCardVO groupCardVO = buildGroupCardVO(groupQrInfo);
        fileMessageBean.setInfo(JsonUtils.toJson(groupCardVO));
        fileMessageBean.setFrom("GroupQRCard");

        baseBean.setFmfb(fileMessageBean);
        messageBodyBean.setMessage(baseBean);

        ForwardHelper.startForward(getActivity(), null, null, messageBodyBean);
    }

    /**
     * 生成群名片Data对象
     * @return 群名片Data对象
     */
    private GroupCardVO buildGroupCardVO(GroupQRCodeVO groupQrInfo) {
        GroupCardVO groupCardVO = new GroupCardVO();
        // groupCoverUrl comes from the field set during display, not from groupQrInfo; groupType
        // keeps the raw string, unlike the converted value in the QR payload.
        groupCardVO.groupId = groupQrInfo.groupId;
        groupCardVO.groupCoverUrl = groupCoverUrl;
        groupCardVO.groupName = groupQrInfo.groupName;
        groupCardVO.groupType = groupQrInfo.groupType;
        groupCardVO.groupCount = groupQrInfo.groupMemberCount;
        return groupCardVO;
    }
}
