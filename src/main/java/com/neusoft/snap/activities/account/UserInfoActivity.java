/*
 * Builds the profile card in code: a vertical layout with one text block (name, position and
 * profile completion) and a button that opens QRCodeActivity in personal mode. The profile is the
 * current user from UserProfileManager, read once at creation, so later changes show only after
 * the page is reopened.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.reponse.PersonalInfoResponse;
import com.neusoft.snap.vo.PersonalInfoVO;

/**
 * 个人资料（名片）：姓名、职务、资料完整度，以及“我的二维码”
 */
public class UserInfoActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人资料");
        // Must be final so the click listener can capture it; the getters below are called with no
        // null check, so a current user is required.
        final PersonalInfoVO personalInfo = UserProfileManager.getInstance().getCurrentUser();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView infoView = new TextView(this);
        // getCompletion is used as a fraction, e.g. 0.756 becomes Math.round(75.6) = 76 and is
        // shown as 76%.
        infoView.setText(personalInfo.getUserName() + "\n" + personalInfo.getPos() + "\n资料完整度 "
                + Math.round(PersonalInfoResponse.getCompletion(personalInfo) * 100) + "%");
        layout.addView(infoView);
        Button qrCodeButton = new Button(this);
        qrCodeButton.setText("我的二维码");
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, QRCodeActivity.class);
                // true tells QRCodeActivity to read QR_CODE_PERSONAL_INFO; ChatActivity sends
                // false with QR_CODE_GROUP_INFO instead.
                intent.putExtra("QR_CODE_IS_PERSONAL", true);
                intent.putExtra("QR_CODE_PERSONAL_INFO", personalInfo);
                startActivity(intent);
            }
        });
        layout.addView(qrCodeButton);
        setContentView(layout);
    }
}
