/*
 * Receives WeChat SDK callbacks, turns them into app actions, then closes itself. onCreate hands
 * the incoming intent to the SDK only when it carries the "wx_token_key" extra; otherwise the
 * activity finishes at once. The SDK then calls onReq or onResp. Only a successful auth response
 * (type 1) does network work, choosing between login and account binding from the pending flags in
 * WeChatSession. Every branch ends in finish(), and WeChatSession is cleared on denial, cancel,
 * other error codes and successful login.
 */
package com.zalteto.fjwl.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.zalteto.fjwl.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.account.ThirdPartLoginActivity;
import com.neusoft.snap.account.wechat.WeChatAuthApi;
import com.neusoft.snap.account.wechat.WeChatAuthRequester;
import com.neusoft.snap.account.wechat.WeChatBindBean;
import com.neusoft.snap.account.wechat.WeChatSession;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends NmafFragmentActivity implements
		IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		Intent intent = getIntent();
		if (null != intent && intent.hasExtra("wx_token_key")) {
			// A new API object is built for each launch and not kept; handleIntent routes the
			// intent to onReq or onResp on this activity.
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
					false);
			api.handleIntent(getIntent(), this);
		} else {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not handled; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// 被拒绝

			WeChatSession.clear();

			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:

			// 取消授权

			WeChatSession.clear();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Type 2 is a message sent to WeChat and type 1 an auth result; any other successful
			// type just closes the activity.
			int type = resp.getType();
			// 2: 发送消息到微信
			if (2 == type) {

				// 分享成功

				ToastUtils.showToast(this, "发送成功");
				finish();
			} else if (1 == type) {
				// 微信授权成功
				String code = ((SendAuth.Resp) resp).code;

				final WeChatAuthApi authApi = new WeChatAuthRequester();
				// Login takes priority: if both login and bind are pending, only the login path
				// runs.
				if (WeChatSession.isLoginPending()) {
					showLoading();

					authApi.loginWithCode(code,
							new WeChatAuthApi.LoginCallback() {
								@Override
								public void onSuccess(WeChatBindBean result) {
									hideLoading();
									// Bound accounts log straight in with the returned account and
									// password; unbound ones go to third-party login, keyed by
									// union ID.
									if (result.isBindFlag()) {
										LoginActivity.launchWithCredentials(
												getActivity(),
												result.getAccount(),
												result.getPassword());
									} else {
										ThirdPartLoginActivity
												.launch(getActivity(),
														result.getUnionID());
										overridePendingTransition(
												R.anim.fade_in,
												android.R.anim.fade_out);
									}
									WeChatSession.clear();
									finish();
								}

								@Override
								public void onError(String errorMessage) {
									hideLoading();
									ToastUtils.showToast(getActivity(),
											errorMessage);
									// The session is not cleared on a login error, so the pending
									// flag stays set.
									finish();
								}
							});

				} else if (WeChatSession.isBindPending()) {
					showLoading();

					authApi.loginWithCode(code,
							new WeChatAuthApi.LoginCallback() {
								@Override
								public void onSuccess(WeChatBindBean result) {

									// Binding needs the union ID, so the code is first exchanged
									// through loginWithCode, and the loader stays up until the
									// bind call answers.
									authApi.bindWithUnionId(
											result.getUnionID(),
											new WeChatAuthApi.BindCallback() {
												@Override
												public void onSuccess() {
													hideLoading();
													ToastUtils.showToast(
															getActivity(),
															"绑定成功");
													finish();
												}

												@Override
												public void onError(
														String errorMessage) {
													hideLoading();
													ToastUtils.showToast(
															getActivity(),
															errorMessage);
													finish();
												}
											});
								}

								@Override
								public void onError(String errorMessage) {
									hideLoading();
									ToastUtils.showToast(getActivity(),
											errorMessage);
									finish();
								}
							});
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			// Any other error code also drops the pending session and closes.
			WeChatSession.clear();
			finish();
			break;
		}
	}
}
