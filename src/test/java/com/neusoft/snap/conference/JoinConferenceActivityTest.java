/*
 * Tests the join screen: each test types a conference number and password, presses join, and reads
 * the strings that the BizVideoService instance records for each SDK call. A member's join
 * produces an "auth" entry and then a "join" entry with its camera and microphone flags. The
 * creator's join produces a "start" entry as host. Wrong or missing input only shows a toast and
 * makes no SDK call.
 */
package com.neusoft.snap.conference;

import static com.neusoft.snap.conference.ConfTests.type;
import static com.neusoft.snap.conference.ConfTests.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.zalteto.fjwl.R;
import com.zalteto.fjwl.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;

@RunWith(RobolectricTestRunner.class)
public class JoinConferenceActivityTest {

    /**
     * This is the service's own call list, so it can hold entries from earlier calls; tests note
     * its size before acting and look only at what is added afterwards.
     */
    private List<String> sdkCalls;

    @Before
    public void setUp() {
        TestEnv.login("zhangsan", "123456");
        sdkCalls = BizVideoService.getInstance(RuntimeEnvironment.getApplication()).calls;
    }

    private Activity join(String number, String password) {
        Activity a = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), JoinConferenceActivity.class));
        type(a, R.id.join_conf_number_edit, number);
        type(a, R.id.join_conf_password_edit, password);
        return a;
    }

    private String last() {
        // The newest SDK call; the list must not be empty.
        return sdkCalls.get(sdkCalls.size() - 1);
    }

    @Test
    public void memberJoinsWithTheChosenCameraAndMicrophone() {
        Activity a = join("80000003", "8888");
        // Each click flips a default: the creator test shows closeCamera=false and
        // muteMicrophone=true, and after both clicks this join sends closeCamera=true and
        // muteMicrophone=false.
        a.findViewById(R.id.join_conf_camera).performClick();
        a.findViewById(R.id.join_conf_microphone).performClick();
        int before = sdkCalls.size();
        a.findViewById(R.id.join_conf_btn).performClick();
        // Waits until a new entry appears and the newest one is a join.
        TestEnv.waitFor(() -> sdkCalls.size() > before && last().startsWith("join"));
        // The SDK was authorised as u1001, the logged-in user, before joining.
        assertTrue(sdkCalls.contains("auth u1001"));
        assertEquals("join 张三 80000003 8888 closeCamera=true muteMicrophone=false", last());
    }

    @Test
    public void creatorStartsTheMeetingAsHost() {
        // Conference 80000001 is joined with an empty password and is expected to start as host.
        Activity a = join("80000001", "");
        int before = sdkCalls.size();
        a.findViewById(R.id.join_conf_btn).performClick();
        TestEnv.waitFor(() -> sdkCalls.size() > before && last().startsWith("start"));
        assertEquals("start meeting://start/80000001?host=u1001 closeCamera=false muteMicrophone=true", last());
    }

    @Test
    public void wrongPasswordOrNumberReachesNoMeeting() {
        int before = sdkCalls.size();
        // A wrong password, an unknown number and an empty number are tried in turn.
        join("80000003", "1234").findViewById(R.id.join_conf_btn).performClick();
        waitToast("会议密码错误");
        join("1", "").findViewById(R.id.join_conf_btn).performClick();
        waitToast("会议不存在");
        // An empty number is rejected at once, so the toast is read without waiting.
        join("", "").findViewById(R.id.join_conf_btn).performClick();
        assertEquals("请输入会议号码", ConfTests.toast());
        // None of the three attempts reached the SDK.
        assertEquals(before, sdkCalls.size());
    }
}
