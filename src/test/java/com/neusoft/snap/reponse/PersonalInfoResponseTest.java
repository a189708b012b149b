/*
 * Checks how PersonalInfoResponse fills a PersonalInfoVO from a JSON reply and scores how complete
 * it is, as a fraction of 12 fields. One test logs in through TestEnv, reads the current user from
 * UserProfileManager and compares the score with the percentage the UserInfoActivity header shows.
 * The other test parses a hand-built reply into a fresh VO and checks which fields count.
 */
package com.neusoft.snap.reponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.zalteto.fjwl.TestEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile parser and its completion (UTIL-18). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoResponseTest {

    @Test
    public void profileCardShowsTheCompletionOfTheLoggedInProfile() {
        // wangwu filled avatars, userName, gender, mobilephone, dept: 5 of 12.
        TestEnv.login("wangwu", "654321");
        PersonalInfoVO user = UserProfileManager.getInstance().getCurrentUser();
        assertEquals("13800000003", user.getMobilephone());
        // Five filled fields of twelve give 0.41666…, so the score is compared within 1e-6 because
        // it is a float.
        assertEquals(5 / 12f, PersonalInfoResponse.getCompletion(user), 1e-6);
        Activity info = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        String text = ((TextView) ((ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0)).getText().toString();
        // 5/12 is 41.67%, so the header must end with 42%, a rounded value rather than a cut-off
        // one.
        assertTrue(text, text.contains("王五") && text.endsWith("资料完整度 42%"));
    }

    @Test
    public void emptyFieldsDoNotCountAndAMissingKeyStopsTheParse() throws Exception {
        PersonalInfoVO vo = new PersonalInfoVO();
        // The empty avatars array and the empty dept string count as unfilled. Of the non-empty
        // values only three add to the score, which gives 3/12.
        PersonalInfoResponse.jsonToPersonalInfo(new JSONObject("{\"result\":{\"avatars\":[],\"birthday\":\"2000-01-01\","
                + "\"dept\":\"\",\"email\":\"a@b.c\",\"emailValidated\":\"0\",\"gender\":\"女\"}}"), vo);
        assertEquals("a@b.c", vo.getEmail());
        // The reply has no hobbies key, so hobbies keeps its initial null.
        assertEquals(null, vo.getHobbies());
        assertEquals(3 / 12f, PersonalInfoResponse.getCompletion(vo), 1e-6);
    }
}
