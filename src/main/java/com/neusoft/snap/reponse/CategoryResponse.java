/*
 * Turns a category listing response into one flat list of FileVO entries, directories first and
 * then files, each tagged with fileType "dir" or "file" so callers can tell them apart. parseJson
 * runs the base Response parsing, then builds the list, and the getter returns that list, which is
 * null until parseJson has run.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponse extends Response {

	private static final long serialVersionUID = 1L;

	private List<FileVO> mFileVOList = null;

	@Override
	public void parseJson(JSONObject response) {
		super.parseJson(response);
		// A new list is created on every call, so entries from an earlier parse are not kept.
		mFileVOList = new ArrayList<FileVO>();
		try {
            // 解析目录
			JSONArray dirArr = response.getJSONArray("dir");
			for (int i = 0; i < dirArr.length(); i++) {
				FileVO fileVO = new FileVO();
				JSONObject obj = (JSONObject) dirArr.get(i);
				fileVO.setFileType("dir");
				fileVO.setFileAmount(obj.getString("fileAmount"));
				fileVO.setId(obj.getString("id"));
				fileVO.setName(obj.getString("name"));
				fileVO.setOrderNumber(obj.getString("orderNumber"));
				fileVO.setOwner(obj.getString("owner"));
				fileVO.setCreator(JsonUtils.getString(obj, "creator"));
				fileVO.setParent(obj.getString("parent"));
                // creatorName is optional; when the key is absent, creatorName is left as it was
                // when the FileVO was constructed.
                if (obj.has("creatorName")) {
                    fileVO.setCreatorName(obj.getString("creatorName"));
                }
				mFileVOList.add(fileVO);
			}
			// 解析文件
			JSONArray fileArr = response.getJSONArray("file");
			for (int i = 0; i < fileArr.length(); i++) {
				FileVO fileVO = new FileVO();
				JSONObject obj = (JSONObject) fileArr.get(i);
				fileVO.setFileType("file");
				fileVO.setCompressed(obj.getString("compressed"));
				fileVO.setDescription(obj.getString("description"));
				fileVO.setId(obj.getString("id"));
				fileVO.setUid(obj.getString("uid"));
				fileVO.setName(obj.getString("name"));
				fileVO.setOwner(obj.getString("owner"));
				fileVO.setPath(obj.getString("path"));
				fileVO.setPreview(obj.getString("preview"));
				fileVO.setPublisherName(obj.getString("publisherName"));
				fileVO.setSizeInBytes(obj.getString("sizeInBytes"));
				fileVO.setType(obj.getString("type"));
				fileVO.setUid(obj.getString("uid"));
				fileVO.setUploadTime(obj.getString("uploadTime"));
				fileVO.setIsImage(obj.getString("isImage"));
				mFileVOList.add(fileVO);
			}

		} catch (JSONException e) {
			// Any missing key or wrong type ends parsing here. Directories and files added before
			// the failure stay in the list, and a response without a "file" array yields
			// directories only.
			e.printStackTrace();
		}
	}

	public List<FileVO> getmFileVOs() {
		return mFileVOList;
	}

	public void setmFileVOs(List<FileVO> mFileVOList) {
		this.mFileVOList = mFileVOList;
	}

}
