/*
 * Parses a feed list response. It copies code and msg into the base result and message, then turns
 * each entry of result.feeds into a FeedListVO with an optional location, scope, attachment name
 * and nine-image list. parseFeedVO appends to the instance field list and returns that same
 * object, which setFeedList then stores, so after a successful parse feedList and list refer to
 * one list. Images are read by mapping each feed onto ImageListVo with Gson.
 */
package com.neusoft.snap.reponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.Image9PicListVo;
import com.neusoft.snap.vo.ImageListVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListReponse extends Response {

    private static final long serialVersionUID = 1L;
    private ArrayList<FeedListVO> feedList = new ArrayList<FeedListVO>();
    /**
     * Created once per instance; each parse appends to it rather than starting over.
     */
    ArrayList<FeedListVO> list = new ArrayList<FeedListVO>();

    @Override
    public void parseJson(JSONObject response) {
        super.parseJson(response);

        try {
            setResult(response.getString("code"));
            setMsg(response.getString("msg"));
            // The check runs on the serialized text, so a response whose result is JSON null ends
            // parsing with feedList left as it was. A result that is absent instead throws below.
            if (response.toString().indexOf("\"result\":null") != -1) {
                return;
            }

            // Any JSONException from here on is caught and dropped without logging, leaving
            // feedList unchanged, though entries already appended to list remain there.
            JSONObject feedResponse = response.getJSONObject("result");
            setFeedList(parseFeedVO(feedResponse.getJSONArray("feeds")));

            return;
        } catch (JSONException e) {
        }
    }

    private ArrayList<FeedListVO> parseFeedVO(JSONArray feeds)
            throws JSONException {
        JSONObject position = null;
        JSONObject scope = null;
        FeedListVO vo = null;
        List<Image9PicListVo> imagelist = null;
        // A null or empty feeds array returns list without adding anything.
        if (feeds != null) {
            if (feeds.length() <= 0) {
                return list;
            }
        } else {
            return list;
        }
        for (int i = 0, count = feeds.length(); i < count; i++) {

            vo = new FeedListVO();

            JSONObject obj = feeds.getJSONObject(i);
            // position and scope are optional, as in the detail; referUsers must be a JSON object,
            // and a missing or null one throws and stops the whole list parse.
            position = obj.optJSONObject("position");
            // Each feed object is reserialized and parsed again for Gson, since Gson cannot read
            // org.json objects.
            imagelist = parseImageListVO((JsonObject) new JsonParser()
                    .parse(String.valueOf(obj)));
            scope = obj.optJSONObject("scope");
            obj.getJSONObject("referUsers");

            vo.setContent(obj.getString("content"));
            vo.setFeedId(obj.getString("feedId"));
            vo.setUserId(obj.getString("userId"));
            vo.setFeedType(obj.getString("feedType"));
            vo.setUserName(obj.getString("userName"));
            vo.setUserAvatarUrl(obj.getString("userAvatarUrl"));
            vo.setSupportFlag(obj.getString("supportFlag"));
            vo.setSupportAmount(obj.getString("supportAmount"));
            vo.setCommendType(obj.getString("commendType"));
            vo.setBestAnswer(obj.getString("bestAnswer"));
            vo.setCommentAmount(obj.getString("commentAmount"));
            vo.setFavoriteFlag(obj.getString("favoriteFlag"));
            vo.setResourceType(obj.getString("resourceType"));
            vo.setResourceId(obj.getString("resourceId"));
            vo.setCreateTime(obj.getString("createTime"));
            // The image list is set only when Gson found at least one image.
            if (imagelist != null && !imagelist.isEmpty()) {
                vo.setImage(imagelist);
            }

            if (position != null) {
                vo.setLatitude(position.getString("latitude"));
                vo.setLongitude(position.getString("longitude"));
                vo.setPositionDes(position.getString("positionDes"));
            }

            // Only the attachment's name is kept, and a present attachment must carry
            // attachmentName.
            if (!obj.isNull("attachment")) {
                vo.setAttachment((obj.getJSONObject("attachment"))
                        .getString("attachmentName"));
            }

            if (scope != null) {
                vo.setScopeName(scope.getString("scopeName"));
                vo.setScopeId(scope.getString("scopeId"));
                vo.setScopeType(scope.getString("scopeType"));
            }

            list.add(vo);

        }

        return list;
    }

    private List<Image9PicListVo> parseImageListVO(JsonObject feed) {
        Gson gson = new Gson();

        // Gson maps the whole feed onto ImageListVo and only its imageNew is returned; the caller
        // treats null and empty alike.
        ImageListVo imageResponse = gson.fromJson(feed, ImageListVo.class);
        return imageResponse.imageNew;
    }

    public ArrayList<FeedListVO> getFeedList() {
        return feedList;
    }

    public void setFeedList(ArrayList<FeedListVO> feedList) {
        this.feedList = feedList;
    }

}
