/*
 * Delivers a group message of type publishVoteApp through ChatMessageUtils.receiveGroupMessage
 * while a screen is in front. It lets the main looper run for 1.1 s and then expects a dialog.
 * Pressing the dialog's last button must close it and start H5AppActivity with the message's
 * redirectWebUri as the H5_URL extra.
 */
package com.neusoft.snap.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.neusoft.snap.utils.ChatMessageUtils;
import com.zalteto.fjwl.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeetingOpenDialogTest {

    @Test
    public void voteMessageOffersToOpenTheMeetingPage() {
        TestEnv.login("zhangsan", "123456");
        // Starts a screen so there is a foreground activity when the message arrives.
        TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), JoinConferenceActivity.class));
        // Gson's fromJson(String) parses leniently, so unquoted names and single-quoted strings
        // are accepted; the time field is the current moment.
        ReceivedMessageBodyBean vote = new Gson().fromJson("{id:'vote1',type:'group',sender:'u1002',senderName:'李四',"
                + "recipient:'mg1',recipientName:'例会群',time:" + System.currentTimeMillis() + ",message:{id:'vote1',"
                + "type:'publishVoteApp',msg:'会议投票已发起',msgJson:{redirectUri:'',redirectWebUri:'http://127.0.0.1/vote/1'}}}",
                ReceivedMessageBodyBean.class);
        ChatMessageUtils.receiveGroupMessage(vote);
        // Advances the main looper's clock by 1.1 s, so anything posted with a delay up to that
        // runs before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button is taken to be the last Button in a depth-first walk of the dialog's
        // views.
        View ok = lastButton(dialog.getWindow().getDecorView());
        ok.performClick();
        assertTrue(!dialog.isShowing());
        // The activity start is read back from the application's shadow, where Robolectric records
        // it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/vote/1", opened.getStringExtra("H5_URL"));
    }

    /** The dialog's confirm button is its last button. */
    private static View lastButton(View view) {
        // A depth-first walk in which each later match replaces the earlier one, so the Button
        // reached last wins and null means there is none.
        View found = view instanceof Button ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = lastButton(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
