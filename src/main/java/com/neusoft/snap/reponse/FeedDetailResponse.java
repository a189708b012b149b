/*
 * Reads one feed from result.feeds into a single FeedDetailVO. The nested attachment, bestAnswer,
 * position, scope and imageNew parts are optional and checked with isNull, which is true both for
 * a missing key and for a JSON null. Every other field is read with getString and must be present.
 * The image list goes through Gson instead of org.json so that its entries map straight onto
 * Image9PicListVo objects.
 */
package com.neusoft.snap.reponse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.FeedDetailVO;
import com.neusoft.snap.vo.Image9PicListVo;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetailResponse extends Response {

	private static final long serialVersionUID = 1L;
	private FeedDetailVO mFeedDetailVO;

	@Override
	public void parseJson(JSONObject response) {
		super.parseJson(response);
		// The VO is created before any reading, so the getter returns a non-null, possibly partly
		// filled object even when parsing fails.
		mFeedDetailVO = new FeedDetailVO();
		try {
			JSONObject result = response.getJSONObject("result");
			JSONObject feedVO = result.getJSONObject("feeds");

			// Once the attachment object exists, its id, name and logo URL are all required.
			if (!feedVO.isNull("attachment")) {
				JSONObject attachment = feedVO.getJSONObject("attachment");

				String attachmentId = attachment.getString("attachmentId");
				mFeedDetailVO.setAttachmentId(attachmentId);
				String attachmentName = attachment.getString("attachmentName");
				mFeedDetailVO.setAttachmentName(attachmentName);
				String attachmentLogoUrl = attachment
						.getString("attachmentLogoUrl");
				mFeedDetailVO.setAttachmentLogoUrl(attachmentLogoUrl);
			}
			if (!feedVO.isNull("bestAnswer")) {
				JSONObject bestAnswer = feedVO.getJSONObject("bestAnswer");
				String bestAnswerId = bestAnswer.getString("bestAnswerId");
				mFeedDetailVO.setBestAnswerId(bestAnswerId);
				String bestContent = bestAnswer.getString("content");
				mFeedDetailVO.setBestContent(bestContent);
				String bestUserName = bestAnswer.getString("userName");
				mFeedDetailVO.setBestUserName(bestUserName);
				String bestAnswerTime = bestAnswer.getString("answerTime");
				mFeedDetailVO.setBestAnswerTime(bestAnswerTime);
				String bestUserId = bestAnswer.getString("userId");
				mFeedDetailVO.setBestUserId(bestUserId);

			}

			// From here the plain fields are required. A missing one throws and skips every field
			// after it, while the optional blocks above have already been copied.
			String commendType = feedVO.getString("commendType");
			mFeedDetailVO.setCommendType(commendType);

			String commentAmount = feedVO.getString("commentAmount");
			mFeedDetailVO.setCommentAmount(commentAmount);
			String content = feedVO.getString("content");
			mFeedDetailVO.setContent(content);
			String createTime = feedVO.getString("createTime");
			mFeedDetailVO.setCreateTime(createTime);
			String favoriteFlag = feedVO.getString("favoriteFlag");
			mFeedDetailVO.setFavoriteFlag(favoriteFlag);
			String feedId = feedVO.getString("feedId");
			mFeedDetailVO.setFeedId(feedId);
			String feedType = feedVO.getString("feedType");
			mFeedDetailVO.setFeedType(feedType);
			if (!feedVO.isNull("position")) {
				JSONObject position = feedVO.getJSONObject("position");
				String latitude = position.getString("latitude");
				mFeedDetailVO.setLatitude(latitude);
				String longitude = position.getString("longitude");
				mFeedDetailVO.setLongitude(longitude);
				String positionDes = position.getString("positionDes");
				mFeedDetailVO.setPositionDes(positionDes);
			}

			String resourceId = feedVO.getString("resourceId");
			mFeedDetailVO.setResourceId(resourceId);
			String resourceType = feedVO.getString("resourceType");
			mFeedDetailVO.setResourceType(resourceType);
			if (!feedVO.isNull("scope")) {
				JSONObject scope = feedVO.getJSONObject("scope");
				String scopeId = scope.getString("scopeId");
				mFeedDetailVO.setScopeId(scopeId);
				String scopeName = scope.getString("scopeName");
				mFeedDetailVO.setScopeName(scopeName);
				String scopeType = scope.getString("scopeType");
				mFeedDetailVO.setScopeType(scopeType);
			}
			// The image list is built only when imageNew is present and not null; otherwise the
			// VO's image stays as it was constructed.
			if (!feedVO.isNull("imageNew")) {
				List<Image9PicListVo> imageList = parseImageListVO(feedVO);
				mFeedDetailVO.setImage(imageList);
			}
			String supportAmount = feedVO.getString("supportAmount");
			mFeedDetailVO.setSupportAmount(supportAmount);
			String supportFlag = feedVO.getString("supportFlag");
			mFeedDetailVO.setSupportFlag(supportFlag);
			String userAvatarUrl = feedVO.getString("userAvatarUrl");
			mFeedDetailVO.setUserAvatarUrl(userAvatarUrl);
			String userName = feedVO.getString("userName");
			mFeedDetailVO.setUserName(userName);
			String userId = feedVO.getString("userId");
			mFeedDetailVO.setUserId(userId);

		} catch (JSONException e) {
			// Failures are only printed, and parseJson returns normally with whatever fields were
			// set before the exception.
			e.printStackTrace();
		}
	}

	/**
	 * 9图Gson解析方法
	 */
	private List<Image9PicListVo> parseImageListVO(JSONObject feed) {
		// The org.json object is turned into text and reparsed as a Gson tree, because the two
		// libraries share no object model.
		JsonObject jsonObject = new JsonParser().parse(String.valueOf(feed))
				.getAsJsonObject();
		JsonArray jsonArray = jsonObject.getAsJsonArray("imageNew");
		// An anonymous TypeToken subclass keeps the generic List<Image9PicListVo> type at runtime,
		// which List.class cannot express, so Gson builds typed elements rather than maps.
		Type type = new TypeToken<List<Image9PicListVo>>() {
		}.getType();
		return new Gson().fromJson(jsonArray, type);
	}

	/**
	 * Null until parseJson has been called.
	 */
	public FeedDetailVO getmFeedDetailVO() {
		return mFeedDetailVO;
	}

}
