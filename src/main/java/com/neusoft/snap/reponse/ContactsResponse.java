/*
 * Parses the colleagues array under "result" into ContactsInfoVO entries and, along the way,
 * refills the shared ContactsCache with each userId's name. Each contact also gets a sort letter
 * derived from the pinyin of its name and an avatar URL built from its userId.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.utils.StringUtils;
import com.neusoft.nmaf.im.url.UrlBuilder;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.cache.ContactsCache;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsResponse extends Response {

	private static final long serialVersionUID = 1L;

	private List<ContactsInfoVO> mContactsInfos = null;

	@Override
	public void parseJson(JSONObject response) {
		super.parseJson(response);
		mContactsInfos = new ArrayList<ContactsInfoVO>();
		try {
			JSONObject object = response.getJSONObject("result");
			JSONArray vos = object.getJSONArray("colleagues");

            //每次都清空静态集合
            ContactsCache.clear();

			for (int i = 0; i < vos.length(); i++) {
				ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
				JSONObject obj = (JSONObject) vos.get(i);
                String userId = JsonUtils.getString(obj, "userId");
				contactsInfoVO.setUserId(userId);

                String userName = JsonUtils.getString(obj, "userName");
                ContactsCache.putUserName(userId, userName);
				contactsInfoVO.setUserName(userName);

                // The sort letter is the upper-cased first character of the name's pinyin when
                // that character is A–Z, otherwise "#". For example, a pinyin starting with "li"
                // gives "L", while an empty name or a pinyin starting with a digit gives "#".
                String pinyin = "";
                if (StringUtils.isNotEmpty(userName)) {
                    pinyin = PinyinUtils.getPinyin(userName).substring(0,1).toUpperCase();
                }
                if (pinyin.matches("[A-Z]")) {
                    contactsInfoVO.setSortLetters(pinyin.toUpperCase());
                } else {
                    contactsInfoVO.setSortLetters("#");
                }
				contactsInfoVO.setRelation(JsonUtils.getString(obj, "relation"));
				contactsInfoVO.setPos(JsonUtils.getString(obj, "pos"));
				contactsInfoVO.setMobilephone(JsonUtils.getString(obj, "mobilephone"));
				contactsInfoVO.setGender(JsonUtils.getString(obj, "gender"));
				contactsInfoVO.setEmail(JsonUtils.getString(obj, "email"));
				contactsInfoVO.setDeptInfos(JsonUtils.getString(obj, "deptInfos"));
				contactsInfoVO.setAvatarUrl(UrlBuilder.getAvatarMobileMiddleUrl(userId));
				mContactsInfos.add(contactsInfoVO);
			}
		} catch (Exception e) {
			// Any exception ends the loop, and contacts parsed so far stay in both the list and
			// the cache. If result or colleagues is missing, the exception comes before the clear,
			// so the cache is never cleared.
			e.printStackTrace();
		}
	}

	public List<ContactsInfoVO> getContactsInfoVOs() {
		return mContactsInfos;
	}
}
