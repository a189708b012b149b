/*
 * Static helpers that copy a personal info response into a caller-supplied PersonalInfoVO and rate
 * how complete that profile is. jsonToPersonalInfo fills the VO from the "result" object, using
 * jsonArrayToArrayList for the avatars. getCompletion then scores the filled VO through
 * PersonalInfoUtils.
 */
package com.neusoft.snap.reponse;

import com.neusoft.snap.utils.PersonalInfoUtils;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoResponse implements Serializable{

    public static void jsonToPersonalInfo(JSONObject jsonObject, PersonalInfoVO personalInfoVO){
        // The VO is filled in place. A missing key stops at that field, so later setters are never
        // called while earlier values stay set.
        try {
            JSONObject result = jsonObject.getJSONObject("result");
            personalInfoVO.setAvatars(jsonArrayToArrayList(result.getJSONArray("avatars")));
            personalInfoVO.setBirthday(result.getString("birthday"));
            personalInfoVO.setDept(result.getString("dept"));
            personalInfoVO.setEmail(result.getString("email"));
            personalInfoVO.setEmailValidated(result.getString("emailValidated"));
            personalInfoVO.setGender(result.getString("gender"));
            personalInfoVO.setHobbies(result.getString("hobbies"));
            personalInfoVO.setHometown(result.getString("hometown"));
            personalInfoVO.setIntroduce(result.getString("introduce"));
            personalInfoVO.setMobilephone(result.getString("mobilephone"));
            personalInfoVO.setPos(result.getString("pos"));
            personalInfoVO.setSpeciality(result.getString("speciality"));
            personalInfoVO.setUserId(result.getString("userId"));
            personalInfoVO.setUserName(result.getString("userName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<String> jsonArrayToArrayList(JSONArray jsonArray){
        List<String> arrayList = new ArrayList<String>();
        // Elements are kept in array order; on a failure the list holds those read so far.
        try {
            for (int i = 0 ; i < jsonArray.length(); i ++){
                arrayList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Counts the fields named in PersonalInfoUtils.FIELD_NAMES whose value is neither null nor
     * empty, then divides by 12. For example, 9 filled fields give 9 / 12 = 0.75.
     */
    public static float getCompletion(PersonalInfoVO personalInfoVO) {
        float finishNumber = 0;
        int length = PersonalInfoUtils.FIELD_NAMES.length;
        for(int i = 0; i < length; i++){
            String value = PersonalInfoUtils.getFieldValue(PersonalInfoUtils.FIELD_NAMES[i], personalInfoVO);
            if(value != null && !"".equals(value)){
                finishNumber = finishNumber + 1;
            }
        }
        return finishNumber / 12.0F;
    }
}
