/*
 * Feeds texts to IntentUtils.handleQrCodeScan from a started CollectionActivity and reads the
 * intent it starts from the application's shadow. A personal card "QRCard,<id>" opens the contact.
 * A group card "GroupQRCard,<json>" opens the join request with its type. Any other text starts
 * nothing and shows a toast.
 */
package com.neusoft.snap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.snap.activities.account.CollectionActivity;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The QR text forms IntentUtils.handleQrCodeScan accepts (UTIL-1), and the texts it refuses. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsQrTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent scan(String text) {
        // Each call starts a new host activity. getNextStartedActivity takes the next started
        // intent, or returns null when none was started.
        IntentUtils.handleQrCodeScan(TestEnv.start(new Intent(app, CollectionActivity.class)), text);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void personalCardOpensTheContact() {
        Intent intent = scan("QRCard,u1003");
        assertEquals(ContactDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u1003", intent.getStringExtra("userId"));
    }

    @Test
    public void groupCardOpensTheJoinRequestWithItsType() {
        Intent intent = scan("GroupQRCard,{\"groupId\":\"g7\",\"groupType\":1}");
        assertEquals(ApplyGroupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g7", intent.getStringExtra("groupId"));
        // The number 1 in the JSON arrives as the string "1", and a card without groupName gives
        // "".
        assertEquals("1", intent.getStringExtra("GROUP_TYPE"));
        assertEquals("", intent.getStringExtra("groupName"));
        assertEquals("groupMeeting", scan("GroupQRCard,{\"groupId\":\"g7\",\"groupType\":\"groupMeeting\"}").getStringExtra("GROUP_TYPE"));
        assertEquals("g9", scan("GroupQRCard,{\"groupId\":\"g9\",\"groupType\":2,\"groupName\":\"书法\"}").getStringExtra("groupId"));
        // The meeting code "4" of a group card shows as a meeting group.
        Activity apply = TestEnv.start(scan("GroupQRCard,{\"groupId\":\"g8\",\"groupType\":\"4\"}"));
        String text = ((TextView) ((ViewGroup) apply.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("g8") && text.contains("groupMeeting"));
    }

    @Test
    public void otherTextsAreRefusedWithTheToast() {
        // These are refused: no comma, a bare prefix, an unknown prefix, an unknown group type and
        // a missing group type.
        for (String text : new String[]{"hello", "QRCard", "Card,u1001", "GroupQRCard,{\"groupId\":\"g7\",\"groupType\":\"x\"}",
                "GroupQRCard,{\"groupId\":\"g7\"}"}) {
            // Cleared each round so the check reads the toast for this text, not an earlier one.
            ShadowToast.reset();
            assertNull(text, scan(text));
            assertEquals(text, "暂时只支持个人名片和群名片二维码", ShadowToast.getTextOfLatestToast());
        }
    }
}
