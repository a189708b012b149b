/*
 * Drives the QR card screen under Robolectric in its personal and group modes, checking what it
 * shows, what its QR image encodes, and what its save and share buttons produce. Group tests build
 * the screen with groupCard, which passes a GroupQRCodeVO and a personal flag of false as extras.
 * The personal test logs in and reaches the card by tapping through the profile screen. qrText
 * decodes the bitmap back out of the card's image view, so the assertions compare the encoded
 * payload rather than the drawing.
 */
package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.forward.ForwardActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.utils.ImageUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.GroupCardVO;
import com.neusoft.snap.storage.StorageUtils;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal and the group QR card (MINE-14..17). */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    /**
     * Casts the image view's drawable to BitmapDrawable, so any other drawable type fails here
     * with a ClassCastException; the decoded text is the whole payload, prefix and comma included.
     */
    private static String qrText(Activity activity) {
        ImageView image = activity.findViewById(R.id.qrcode_qrcode);
        return ImageUtils.decodeQrCode(((BitmapDrawable) image.getDrawable()).getBitmap()).getText();
    }

    /**
     * Every group card gets the same id, name and member count, and only groupType varies, which
     * is the value the encoding assertions compare.
     */
    private static Activity groupCard(String groupType) {
        GroupQRCodeVO group = new GroupQRCodeVO();
        group.groupId = "g1";
        group.groupType = groupType;
        group.groupName = "书法小组";
        group.groupMemberCount = "12";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class);
        intent.putExtra("QR_CODE_IS_PERSONAL", false);
        intent.putExtra("QR_CODE_GROUP_INFO", group);
        return TestEnv.start(intent);
    }

    @Test
    public void personalCardFromTheProfileCard() {
        TestEnv.login("zhangsan", "123456");
        Activity info = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // The profile screen's root layout is taken from the content frame, and its second child
        // is tapped as the way into the QR card, so this depends on that layout's child order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        Activity card = TestEnv.next();
        assertEquals("我的二维码", ((TextView) card.findViewById(R.id.qrcode_title)).getText().toString());
        assertEquals("张三", ((TextView) card.findViewById(R.id.qrcode_name)).getText().toString());
        ImageView sex = card.findViewById(R.id.qrcode_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        assertEquals(R.drawable.icon_man, shadowOf(sex.getDrawable()).getCreatedFromResId());
        assertEquals("秘书长", ((TextView) card.findViewById(R.id.qrcode_second_line)).getText().toString());
        // The personal payload is the prefix, a comma, then the logged-in user's id, with no JSON
        // around it.
        assertEquals("QRCard,u1001", qrText(card));
        // In personal mode both the save and the share buttons are hidden, so only the group tests
        // exercise them.
        assertEquals(View.GONE, card.findViewById(R.id.qrcode_save_btn).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.qrcode_btn).getVisibility());
    }

    @Test
    public void groupCardCarriesGroupIdAndType() {
        Activity card = groupCard("3");
        assertEquals(card.getString(R.string.group_qr_code), ((TextView) card.findViewById(R.id.qrcode_title)).getText().toString());
        assertEquals("12人", ((TextView) card.findViewById(R.id.qrcode_name)).getText().toString());
        assertEquals("书法小组", ((TextView) card.findViewById(R.id.qrcode_second_line)).getText().toString());
        // Type "3" is written into the JSON as the number 3, while the meeting case below stays a
        // quoted string.
        assertEquals("GroupQRCard,{\"groupId\":\"g1\",\"groupType\":3}", qrText(card));
        // A meeting group is written with the meeting code "4".
        assertEquals("GroupQRCard,{\"groupId\":\"g1\",\"groupType\":\"4\"}", qrText(groupCard("groupMeeting")));
    }

    @Test
    public void saveWritesTheCardIntoTheImageDir() {
        Activity card = groupCard("1");
        // Counting the files before and after keeps the check independent of whatever is already
        // in the directory.
        int before = StorageUtils.getImageSaveDir().list().length;
        card.findViewById(R.id.qrcode_save_btn).performClick();
        // Saving completes asynchronously, so the test polls for the toast before reading it.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存至" + StorageUtils.getImageSaveDir().getAbsolutePath() + "文件夹", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StorageUtils.getImageSaveDir().list().length);
    }

    @Test
    public void shareSendsTheGroupCardToTheForwardPicker() {
        TestEnv.login("zhangsan", "123456");
        Activity card = groupCard("1");
        card.findViewById(R.id.qrcode_btn).performClick();
        // Idling the main looper lets posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent forward = shadowOf(card).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        // The card travels as a file bean: its from field names the card kind, and its info field
        // is JSON that is parsed back into GroupCardVO.
        ReceivedMessageFileBean file = ((ReceivedMessageBodyBean) forward.getSerializableExtra("forward_message"))
                .getMessage().getFmfb();
        assertEquals("GroupQRCard", file.getFrom());
        GroupCardVO groupCard = JsonUtils.fromJson(file.getInfo(), GroupCardVO.class);
        assertEquals("g1", groupCard.groupId);
        assertEquals("书法小组", groupCard.groupName);
        // groupCount keeps the raw member count string, without the suffix that the name line
        // shows.
        assertEquals("12", groupCard.groupCount);
        assertEquals(UrlBuilder.getAvatarDiscussionGroupUrl("g1"), groupCard.groupCoverUrl);
    }
}
