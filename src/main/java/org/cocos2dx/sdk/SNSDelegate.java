/*
 * Bridges the game's JS side to the account SDK through one shared instance. Public methods start
 * SDK requests for identities, logins, account checks, binding, SMS codes and password resets.
 * Their callbacks build a JsonWrapper command and send it with
 * SDKResponseCallback.onCallJSFunction. Most flows take two steps: first an identity is fetched
 * with getIdentity, getMobilePwdIdentity or getMobileSmsIdentity, then the returned IdentityInfo
 * is passed to loginByIdentity, checkIdentity, bindSns or registByMobile. The callbacks act on an
 * action value and a response code. The social, avatar and window methods further down only write
 * a log line.
 */
package org.cocos2dx.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.login.SmsCodeType;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

public class SNSDelegate {
	final static String TAG = SNSDelegate.class.getSimpleName();
	/**
	 * Stored by setContext; none of the methods here read it.
	 */
	private Context appContext = null;

	private SNSDelegate() {
	}

	/**
	 * Created eagerly when the class loads. With the private constructor, getInstance is the only
	 * way to reach the object, so every caller shares appContext.
	 */
	private static SNSDelegate instance_ = new SNSDelegate();

	public static SNSDelegate getInstance() {
		return instance_;
	}

	public void setContext(Context context) {
		appContext = context;
	}

	void setAccountInfo(String json,
			final SDKResponseCallback.SDKResponseType cmdType) {
		// Same as setAccountInfoWithSDK with a fixed sdk tag, which is echoed back to JS under
		// "sdk".
		setAccountInfoWithSDK(json, cmdType, "alritra");
	}

	void setAccountInfoWithSDK(String json,
			final SDKResponseCallback.SDKResponseType cmdType, String sdk) {
		Log.d(TAG, "setAccountInfo");
		try {
			// The input must be an object holding a "result" object with an int "code". A missing
			// key throws JSONException, which is printed, and then nothing is sent to JS.
			JSONObject result = new JSONObject(json);
			JSONObject info = result.getJSONObject("result");
			// Any non-zero code returns silently, so JS gets no reply at all for a failed account
			// lookup.
			if (info.getInt("code") != 0)
				return;
			// The opt* getters give "" or 0 for absent keys, so the reply always carries all five
			// fields. For example, {"result":{"code":0}} yields purl "", name "", sex 0 and
			// phonenumber "".
			String pic = info.optString("purl");
			String name = info.optString("name");
			int sex = info.optInt("sex");
			String mobile = info.optString("phonenumber");

			JsonWrapper json_object = new JsonWrapper();
			json_object.setCmd(cmdType);
			json_object.set("purl", pic);
			json_object.set("name", name);
			json_object.set("sex", sex);
			json_object.set("phonenumber", mobile);
			json_object.set("sdk", sdk);
			SDKResponseCallback.onCallJSFunction(json_object.getJsonStr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the SDK's string fields into the typed login reply. Each field keeps its default when
	 * the SDK value is null or empty. For example, heartBeat "" stays 6 and heartBeat "10" becomes
	 * 10. A non-numeric userId, isCreate, changePwdCount, connectTimeOut or heartBeat throws
	 * NumberFormatException. The catch below then swallows it, and JS receives nothing for that
	 * login.
	 */
	private void onLoginSuccess(LoginInfo info,
			SDKResponseCallback.SDKResponseType typ, String isRegist) {
		try {
			int userId = 0;
			String userName = "";
			String mobile = "";
			String userEmail = "";
			int userType = 0;
			int isCreate = 0;
			int changePwdCount = 0;
			String authorCode = "";
			String userPwd = "";
			// The device model comes from the Android build info, not from the SDK.
			String deviceModel = android.os.Build.MODEL;
			// server, port and authInfo, along with userType above, are never read from info, so
			// they always go out as "", 0, "" and 0.
			String server = "";
			int port = 0;
			String authInfo = "";
			int heartBeat = 6;
			int connectTimeOut = 35;
			String avatar = "";
			String token = "";

			if (!TextUtils.isEmpty(info.userId))
				userId = Integer.valueOf(info.userId);
			if (!TextUtils.isEmpty(info.authorCode))
				authorCode = info.authorCode;
			if (!TextUtils.isEmpty(info.token))
				token = info.token;
			if (!TextUtils.isEmpty(info.userName))
				userName = info.userName;
			if (!TextUtils.isEmpty(info.userEmail))
				userEmail = info.userEmail;
			if (!TextUtils.isEmpty(info.userPwd))
				userPwd = info.userPwd;
			if (!TextUtils.isEmpty(info.mobile))
				mobile = info.mobile;
			if (!TextUtils.isEmpty(info.isCreate))
				isCreate = Integer.valueOf(info.isCreate);
			if (!TextUtils.isEmpty(info.changePwdCount))
				changePwdCount = Integer.valueOf(info.changePwdCount);
			if (!TextUtils.isEmpty(info.connectTimeOut))
				connectTimeOut = Integer.valueOf(info.connectTimeOut);
			if (!TextUtils.isEmpty(info.heartBeat))
				heartBeat = Integer.valueOf(info.heartBeat);
			if (!TextUtils.isEmpty(info.avatar))
				avatar = info.avatar;

			// These key names form the contract with the JS side; renaming one here breaks the
			// script code that reads it.
			JsonWrapper json_object = new JsonWrapper();
			json_object.setCmd(typ);
			json_object.set("userId", userId);
			json_object.set("userName", userName);
			json_object.set("mobile", mobile);
			json_object.set("userEmail", userEmail);
			json_object.set("userType", userType);
			json_object.set("isCreate", isCreate);
			json_object.set("changePwdCount", changePwdCount);
			json_object.set("authorCode", authorCode);
			json_object.set("userPwd", userPwd);
			json_object.set("deviceModel", deviceModel);
			json_object.set("server", server);
			json_object.set("port", port);
			json_object.set("authInfo", authInfo);
			json_object.set("heartBeat", heartBeat);
			json_object.set("connectTimeOut", connectTimeOut);
			// The log URLs are always sent empty.
			json_object.set("loguploadurl", "");
			json_object.set("logreporturl", "");
			// isRegist is a string, "true" for a new registration and "false" elsewhere, not a
			// JSON boolean.
			json_object.set("isRegist", isRegist);
			json_object.set("token", token);
			json_object.set("avatar", avatar);

			SDKResponseCallback.onCallJSFunction(json_object.getJsonStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Identical to the overload above except that it adds a "type" key carrying the login type.
	 * Third-party and token logins use it so that JS learns which login type succeeded.
	 */
	private void onLoginSuccess(LoginInfo info,
								SDKResponseCallback.SDKResponseType typ, String isRegist, String thirdSDK) {
		try {
			int userId = 0;
			String userName = "";
			String mobile = "";
			String userEmail = "";
			int userType = 0;
			int isCreate = 0;
			int changePwdCount = 0;
			String authorCode = "";
			String userPwd = "";
			String deviceModel = android.os.Build.MODEL;
			String server = "";
			int port = 0;
			String authInfo = "";
			int heartBeat = 6;
			int connectTimeOut = 35;
			String avatar = "";
			String token = "";

			if (!TextUtils.isEmpty(info.userId))
				userId = Integer.valueOf(info.userId);
			if (!TextUtils.isEmpty(info.authorCode))
				authorCode = info.authorCode;
			if (!TextUtils.isEmpty(info.token))
				token = info.token;
			if (!TextUtils.isEmpty(info.userName))
				userName = info.userName;
			if (!TextUtils.isEmpty(info.userEmail))
				userEmail = info.userEmail;
			if (!TextUtils.isEmpty(info.userPwd))
				userPwd = info.userPwd;
			if (!TextUtils.isEmpty(info.mobile))
				mobile = info.mobile;
			if (!TextUtils.isEmpty(info.isCreate))
				isCreate = Integer.valueOf(info.isCreate);
			if (!TextUtils.isEmpty(info.changePwdCount))
				changePwdCount = Integer.valueOf(info.changePwdCount);
			if (!TextUtils.isEmpty(info.connectTimeOut))
				connectTimeOut = Integer.valueOf(info.connectTimeOut);
			if (!TextUtils.isEmpty(info.heartBeat))
				heartBeat = Integer.valueOf(info.heartBeat);
			if (!TextUtils.isEmpty(info.avatar))
				avatar = info.avatar;

			JsonWrapper json_object = new JsonWrapper();
			json_object.setCmd(typ);
			json_object.set("userId", userId);
			json_object.set("userName", userName);
			json_object.set("mobile", mobile);
			json_object.set("userEmail", userEmail);
			json_object.set("userType", userType);
			json_object.set("isCreate", isCreate);
			json_object.set("changePwdCount", changePwdCount);
			json_object.set("authorCode", authorCode);
			json_object.set("userPwd", userPwd);
			json_object.set("deviceModel", deviceModel);
			json_object.set("server", server);
			json_object.set("port", port);
			json_object.set("authInfo", authInfo);
			json_object.set("heartBeat", heartBeat);
			json_object.set("connectTimeOut", connectTimeOut);
			json_object.set("loguploadurl", "");
			json_object.set("logreporturl", "");
			json_object.set("isRegist", isRegist);
			json_object.set("token", token);
			json_object.set("avatar", avatar);
			json_object.set("type", thirdSDK);

			SDKResponseCallback.onCallJSFunction(json_object.getJsonStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Only msg reaches JS, as "info"; the code argument is not written to the reply.
	 */
	private void onLoginFailure(int errorCode, String msg) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.login_failed_ret);
			jo.set("info", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The send sits outside the try, so JS still gets a reply if adding a field threw. The
		// reply then holds whatever was set before the exception.
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	/**
	 * Same shape as onLoginFailure, but uses the token-login failure command so JS can tell the
	 * two apart.
	 */
	private void onLoginFailurebyToken(int errorCode, String msg) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.LoginByToken_failed_ret);
			jo.set("info", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}



	/**
	 * A bare command with no fields; it is sent whenever an SDK step reports a cancel.
	 */
	private void onLoginCancel() {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.login_cancel_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	/**
	 * result is the literal "success" or "failed", chosen in GetAuthCode. phone is echoed back so
	 * JS can match the reply to its request.
	 */
	private void onGetAuthCode(String result,String phone,String msg) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.get_authcode_result_ret);
			jo.set("result",result);
			jo.set("phone", phone);
			jo.set("msg",msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}
	// 获取指定登录类型的identity，并把结果回传给JS
	public void GetIdentity(final String typ) {
		Log.d(TAG, "Login");

		// Passes null for the extra data. The reply carries the callback's action as "code", with
		// the requested type, and response.code does not change what is sent.
		AloneSdk.getAloneApi().getIdentity(typ, null,
				new Callback<IdentityInfo>() {
					public void call(int action,
									 final Response<IdentityInfo> response) {
						if (action == 0
								&& response.code == 3) {
							onResultGetIdentity(action,typ);
						} else {
							onResultGetIdentity(action,typ);
						}
					}
				});
	}

	/**
	 * Writes "cmd" as a plain string key instead of going through setCmd with a response type.
	 */
	private void onResultGetIdentity(int action, String type) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.set("cmd","identity_result");
			jo.set("code",action);
			jo.set("loginType", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	/**
	 * A two-step login. First an identity is fetched for typ, then the SDK logs in with it, and
	 * the result arrives in JS as login_success_ret, login_failed_ret or login_cancel_ret.
	 */
	public void Login(final String typ) {
		Log.d(TAG, "Login");
		AloneSdk.getAloneApi().getIdentity(typ, null,
				new Callback<IdentityInfo>() {
					public void call(int action,
							final Response<IdentityInfo> response) {
						// Only action 0 with code 3 moves on to the login. Any other answer is
						// reported as login_failed_ret with the response's own code and msg.
						if (action == 0
								&& response.code == 3) {
							Log.d("getIdentity ok :", response.data.toString());
							AloneSdk.getAloneApi().loginByIdentity(
									response.data,
									new Callback<LoginInfo>() {
										public void call(
												int action,
												Response<LoginInfo> response) {
											// These are three separate ifs, not else-ifs. Action 0
											// with code 0 means success, action 1 or code 1 means
											// failure, and action 2 means cancel. A combination
											// outside these, such as action 0 with code 5, sends
											// nothing to JS.
											if (action == 0
													&& response != null
													&& response.code == 0) {
												onLoginSuccess(response.data,
														SDKResponseCallback.SDKResponseType.login_success_ret,"false");
											}
											if (action == 1
													|| response.code == 1) {
												onLoginFailure(action,
														response.msg);
											}
											if (action == 2)
												onLoginCancel();
										}
									});
						} else {
							Log.d("getIdentity failed : action=" + action
									+ "\tcode=" + response.code + "\tmsg="
									+ response.msg, "test001");
							onLoginFailure(response.code,response.msg);

						}
					}
				});
	}


	/**
	 * Hands the whole login flow to the SDK, with no identity step, and answers JS the same way as
	 * Login.
	 */
	public  void ZyyLogin() {
		AloneSdk.getAloneApi().login(new Callback<LoginInfo>() {

			public void call(int action, Response<LoginInfo> response) {
				if (action == 0
						&& response != null
						&& response.code == 0) {
					onLoginSuccess(response.data,
							SDKResponseCallback.SDKResponseType.login_success_ret,"false");
				}
				if (action == 1
						|| response.code == 1) {
					onLoginFailure(action, response.msg);
				}
				if (action == 2)
					onLoginCancel();
			}
		});
	}

	/**
	 * Switching answers on its own codes: 15 counts as success and 16 as failure. A success is
	 * reported as switchaccount_success_ret, so JS can tell it from a fresh login.
	 */
	public void SwitchAccount(String userId) {
		AloneSdk.getAloneApi().switchAccount(userId, new Callback<LoginInfo>() {

			public void call(int action, Response<LoginInfo> response) {
				if (action == 0
						&& response != null
						&& response.code == 15) {
					onLoginSuccess(
							response.data,
							SDKResponseCallback.SDKResponseType.switchaccount_success_ret,"false");
				}
				if (action == 1
						|| response.code == 16) {
					onLoginFailure(action, response.msg);
				}
				if (action == 2)
					onLoginCancel();
			}
		});
	}

	/**
	 * The LoginInfo argument is not used; JS receives only the success command.
	 */
	private void resetPassWordSuccess(LoginInfo info) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.set_password_success_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	private void resetPassWordFailed(String info) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.set_password_failed_ret);
			jo.set("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}


	/**
	 * Picks the success or failed command by the flag and puts the SDK message under "info". A
	 * JSONException is dropped without a trace here, and the reply is still sent.
	 */
	private void deletePhoneNumCallBack(boolean bSuccess,String info){
		JsonWrapper jo = new JsonWrapper();
		try {
			if (bSuccess){
				jo.setCmd(SDKResponseCallback.SDKResponseType.delete_phone_record_success_ret);
			} else{
				jo.setCmd(SDKResponseCallback.SDKResponseType.delete_phone_record_failed_ret);
			}
			jo.set("info", info);
		} catch (JSONException e) {
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	public void DeleteAccountByPhoneNum(String phoneNumber){
		AloneSdk.getAloneApi().removeLoginData(phoneNumber,new Callback<Void>() {
			public void call(int action,Response<Void> response) {
				// Only action 0 with code 13 counts as success. Every other outcome, a cancel
				// included, is reported as a failed delete with response.msg.
				if (action == 0 && response.code == 13) {
					deletePhoneNumCallBack(true,response.msg);
				} else {
					deletePhoneNumCallBack(false,response.msg);
				}
			}
		});
	}

	/**
	 * Checks whether the third-party identity for sdk already has an account, and answers
	 * check_accountthirdsdk with exist set to 1 or 0. The "refresh" extra is "true" here. A
	 * getIdentity failure other than action 1 with code 4 sends nothing. So does a checkIdentity
	 * answer other than action 0 with code 5.
	 */
	public void checkThirdAccountIsRegis(final String sdk) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("refresh", "true");
		AloneSdk.getAloneApi().getIdentity(sdk, data,
				new Callback<IdentityInfo>() {

					@Override
					public void call(int action,
									 final Response<IdentityInfo> response) {

						if (action == 0&&response.code == 3) {
							AloneSdk.getAloneApi().checkIdentity(response.data, new Callback<Boolean>() {
								public void call (int action, Response<Boolean> response) {
									if (action == 0 && response.code == 5) {
										// exist is 1 only when data is Boolean.TRUE; false or null
										// gives 0.
										if (response.data == Boolean.TRUE) {
											onCheckAccount(1,SDKResponseCallback.SDKResponseType.check_accountthirdsdk);
										} else {
											onCheckAccount(0,SDKResponseCallback.SDKResponseType.check_accountthirdsdk);
										}
									}
								}
							});
						} else if (action == 1&&response.code == 4) {
							onLoginCancel();
						}
					}
				});
	}

	/**
	 * The binding variant of the check. An identity that already has an account logs straight in.
	 * Otherwise the identity is first bound to userId through bindSns, and then the login runs.
	 * The original identity response is handed down so that both later steps reuse the same
	 * identity.
	 */
	public void checkThirdAccountIsRegis(final String _type, final String userId) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("refresh", "true");
		AloneSdk.getAloneApi().getIdentity(_type, data,
				new Callback<IdentityInfo>() {
					@Override
					public void call(int action, final Response<IdentityInfo> getIdentity_response) {
						if (action == 0&&getIdentity_response.code == 3) {
							AloneSdk.getAloneApi().checkIdentity(getIdentity_response.data, new Callback<Boolean>() {
								@Override
								public void call(int action, Response<Boolean> response) {
									if (action == 0&&response.code == 5) {
										com.alritra.gamesdk.util.SDKLog.i("checkThirdAccountIsRegis checkIdentity OPERATION_OK : ");
										if (response.data == Boolean.TRUE) {
											loginByIdentity(_type, getIdentity_response);
										} else {
											bindSns(userId, _type, getIdentity_response);
										}
									}
								}
							});
						} else {
							com.alritra.gamesdk.util.SDKLog.i("checkThirdAccountIsRegisbindSns getIdentity failed : ");
							if (action == 1 && getIdentity_response.code == 4) {
								onLoginCancel();
							}
						}
					}
				});
	}

	/**
	 * Binding success (action 0, code 17) and binding failure (action 1 or code 18) both go on to
	 * loginByIdentity, so JS receives a login reply either way. A cancel is only logged, and JS
	 * gets no reply for it.
	 */
	public void bindSns(String userId, final String _type, final Response<IdentityInfo> getIdentity_response) {
		AloneSdk.getAloneApi().bindSns(userId, getIdentity_response.data, new Callback<LoginInfo>() {
			@Override
			public void call(int action, final Response<LoginInfo> response) {
				if (action == 0&&response.code == 17) {
					com.alritra.gamesdk.util.SDKLog.i("bindSns ok, info=" + response.data.toString());
					loginByIdentity(_type, getIdentity_response);
				}
				if (action == 1 || response.code == 18) {
					com.alritra.gamesdk.util.SDKLog.i("bindSns failed : action=" + action + "\tcode=" + response.code + "\tmsg=" + response.msg);
					loginByIdentity(_type, getIdentity_response);
				}
				if (action == 2) {
					com.alritra.gamesdk.util.SDKLog.i("bindSns OPERATION_CANCEL");
				}
			}
		});
	}

	/**
	 * Logs in with the identity taken from an earlier getIdentity response. Success is sent as
	 * switchaccount_success_ret with "type" set to _type, and failure and cancel follow the same
	 * three-if pattern as Login.
	 */
	public void loginByIdentity(final String _type, Response<IdentityInfo> getIdentity_response) {
		AloneSdk.getAloneApi().loginByIdentity(getIdentity_response.data, new Callback<LoginInfo>() {
			@Override
			public void call(int action, Response<LoginInfo> loginResponse) {
				com.alritra.gamesdk.util.SDKLog.i("loginByIdentity loginResponse.code : " + loginResponse.code);
				if (action == 0 && loginResponse != null && loginResponse.code == 0) {
					com.alritra.gamesdk.util.SDKLog.i("loginByIdentity success : " + loginResponse.data.toString());
					onLoginSuccess(loginResponse.data, SDKResponseCallback.SDKResponseType.switchaccount_success_ret, "false", _type);
				}
				if (action == 1 || loginResponse.code == 1) {
					com.alritra.gamesdk.util.SDKLog.i("loginByIdentity login failed : code=" + loginResponse.code + "\tinfo=" + loginResponse.msg);
					onLoginFailure(action, loginResponse.msg);
				}
				if (action == 2) {
					onLoginCancel();
				}
			}
		});
	}


	/**
	 * The same identity-then-login chain as Login, but with "refresh" set to "false". It reports
	 * success as switchaccount_success_ret with the type attached. When getIdentity fails, JS
	 * hears back only for action 1 with code 4, as a cancel.
	 */
	public void LoginByThirdSDKCmd(final String _type) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("refresh", "false");
		AloneSdk.getAloneApi().getIdentity(_type, data,
				new Callback<IdentityInfo>() {
					public void call(int action, final Response<IdentityInfo> response) {

						if (action == 0 && response.code == 3) {
							com.alritra.gamesdk.util.SDKLog.i("getIdentity ok, info=" + response.data.toString());
							AloneSdk.getAloneApi().loginByIdentity(response.data,new Callback<LoginInfo>(){
								public void call(int action, Response<LoginInfo> response){
									if (action == 0 && response != null && response.code == 0) {
										onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.switchaccount_success_ret, "false", _type);
									}
									if (action == 1 || response.code == 1) {
										onLoginFailure(action, response.msg);
									}
									if (action == 2) {
										onLoginCancel();
									}

								}
							}
							);
						}
						else {
							com.alritra.gamesdk.util.SDKLog.i("getIdentity failed : action=" + action + "\tcode=" + response.code + "\tmsg=" + response.msg);
							if (action == 1 && response.code == 4) {
								onLoginCancel();
							}
						}
					}
				});
	}

	public void loginByToken(String token,String typ){
		// The third TokenInfo argument is always true.
		TokenInfo  tokenInfo = new TokenInfo(token,typ,true);
		AloneSdk.getAloneApi().loginByToken(tokenInfo, new Callback<LoginInfo>() {

			public void call(int action, Response<LoginInfo> response) {

				if (action == 0 && response != null && response.code == 0) {
					onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.LoginByToken_success_ret, "false", typ);
				}
				// On failure the SDK account for typ is logged out first, and only then is
				// LoginByToken_failed_ret sent. This callback has no cancel branch, so action 2
				// sends nothing.
				if (action == 1 || response.code == 1) {
					AloneSdk.getAloneApi().logoutAccount(typ);
					onLoginFailurebyToken(action, response.msg);
				}
			}
		});
	}

	/**
	 * Starts a refresh of the SDK's user list, but the callback is empty. The result never reaches
	 * JS, and this method returns before the refresh finishes.
	 */
	public  void freshLocalIdentity(){
		AloneSdk.getAloneApi().refreshUserInfo(new Callback<UserListInfo>() {
			public void call(int action, Response<UserListInfo> response) {

			}
		});

	}
	/**
	 * Returns the SDK's stored login data as a string, synchronously and unchanged.
	 */
	public  String GetAllLocationUsers(){
		return AloneSdk.getAloneApi().getLoginDataSync(false);
	}

	/**
	 * Forwards the server value to the SDK's config.
	 */
	public void updateServer(String server){
		AloneSdk.getConfigs().updateServer(server);
	}

	/**
	 * Returns the SDK's list of registered login types directly.
	 */
	public List<String> GetLoginTypes() {
		return AloneSdk.getAloneApi().getRegistLoginTypes();
	}

	/**
	 * type is echoed back so JS knows which login type was bound.
	 */
	private void onUpgradeAccountSuccess(String type) {
		Log.d(TAG, "onSuccess--------------");
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_success_ret);
			jo.set("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	private void onUpgradeAccountFailed(String info, String type) {
		Log.d(TAG, "onFailure--------------");
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_failed_ret);
			jo.set("info", info);
			jo.set("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	private void onUpgradeAccountCancel() {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_cancel_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}
	/**
	 * Binds a third-party identity to an existing user. The identity is fetched with refresh
	 * "false", then passed to bindIdentity, whose reply carries _type. An identity failure other
	 * than action 1 with code 4 sends nothing.
	 */
	public void bindThirdSdk(final String userId, final String _type) {
		//获取identity
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("refresh", "false");
		AloneSdk.getAloneApi().getIdentity(_type, data,
				new Callback<IdentityInfo>() {
					public void call(int action, final Response<IdentityInfo> response) {

						if (action == 0 && response.code == 3) {
							bindIdentity(userId, response.data, _type);
						}else if (action == 1&&response.code == 4) {
							onLoginCancel();
						}
					}
				});
	}

	/**
	 * exist is nested inside a "result" object, so JS receives a reply shaped like
	 * {"result":{"exist":1}} alongside the command.
	 */
	public void onCheckAccount(int exist, SDKResponseCallback.SDKResponseType type) {
		JsonWrapper jo = new JsonWrapper();
		try {
			jo.setCmd(type);
			JSONObject json = new JSONObject();
			json.put("exist",exist);
			jo.set("result",json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jo.getJsonStr());
	}

	/**
	 * setUserInfo, getUserInfo and the other one-line methods below only log. They contact no SDK
	 * and send nothing to JS.
	 */
	public void setUserInfo(String name, String trueName, String address,
			String idCardNo, String phoneNumber, String sex,
			String sdk) {
		Log.d(TAG, "setUserInfo");
	}

	public void getUserInfo() {
		Log.d(TAG, "getUserInfo");
	}

	/**
	 * Sends only the given command, with no payload.
	 */
	public void onSetAvatarResult(SDKResponseCallback.SDKResponseType type) {
		Log.d(TAG, "onSetPreAvatarResult--------------");
		JsonWrapper json_object = new JsonWrapper();
		try {
			json_object.setCmd(type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(json_object.getJsonStr());
	}

	public void setPreHeadUrl(String value) {
		Log.d(TAG, "setPreHeadUrl");
	}

	public void setUserAvatar() {
		Log.d(TAG, "setUserAvatar");
	}

	public void setUserAvatarByFile(Bitmap bm) {
		Log.d(TAG, "setDefineHead");
	}

	public void setUserAvatarByDir(String path) {
		Log.d(TAG, "setDefineHead:" + path);
	}

	public void postLifePic() {
		Log.d(TAG, "postLifePic");
	}

	public void postLifePicByPath(String path) {
		Log.d(TAG, "userPostLifePic");
	}

	public void addFriend(String value) {
		Log.d(TAG, "addFriend");
	}

	public void deleteFriend(String userID) {
		Log.d(TAG, "deleteFriend");
	}

	public void sendFriendReqVerify(String friendId, int agree) {
		Log.d(TAG, "getFriendReqVerify");
	}

	public void getFriendList() {
		Log.d(TAG, "getFriendList");
	}

	public void getReqAddFriendList() {
		Log.d(TAG, "getReqAddFriendList");
	}

	public void getNearByList() {
		Log.d(TAG, "getNearByList");
	}

	public void getFriendContact() {
		Log.d(TAG, "getFriendContact");
	}

	public void inviteFriendContact() {
		Log.d(TAG, "inviteFriendContact");
	}

	public void getRank(String type, String rankName, String topCount) {
		Log.d(TAG, "getRank");
	}

	public void inviteFriend() {
		Log.d(TAG, "inviteFriend");
	}

	public void reportLBS() {
		Log.d(TAG, "reportLBS");
	}

	public void openFloatCrossWnd() {
		Log.d(TAG, "openFloatWnd");
	}

	public void hideFloatCrossWnd() {
		Log.d(TAG, "hideFloatCrossWnd");
	}

	public void registerHomeKeyReceiver() {
		Log.d(TAG, "registerHomeKeyReceiver");
	}

	public void unregisterHomeKeyReceiver() {
		Log.d(TAG, "unregisterHomeKeyReceiver");
	}

	public void thirdExtend(String param, String type) {
		Log.d(TAG, "thirdExtend cmd - " + param);
	}
	public String GetLastLoginType(){
		// toBlocking().first() blocks the calling thread until getLast emits. It throws if the
		// stream completes without emitting. A null or empty type is returned as "".
		String type = AloneLoginDataManager.get().getLast().toBlocking().first().getType();
		return TextUtils.isEmpty(type) ? "" : type;
	}
	public boolean HasLocalAccount(){
		// A stored account counts as present when the last login data differs, by equals, from the
		// EMPTY marker.
		return !AloneLoginDataManager.get().getLast().toBlocking().first().equals(AloneLoginDataWrapper.EMPTY);
	}
	public void ShowLocalAccount(){}
	public void LoginByPassword(String phone, String pwd, String autoLogin) {
		// parseBoolean is true only for "true" in any letter case, so null, "1" or "yes" turn
		// auto-login off. The shared phoneLogin callback finishes the login.
		AloneSdk.getAloneApi().getMobilePwdIdentity(phone, pwd, Boolean.parseBoolean(autoLogin), phoneLogin);
	}

	// the answer to a mobile identity for a login: log in with it, or login_failed_ret
	private final Callback<IdentityInfo> phoneLogin = new Callback<IdentityInfo>() {
		public void call(int action, final Response<IdentityInfo> response) {
			if (action == 0 && response.code == 3) {
				loginByPhone(response.data);
			} else {
				onLoginFailure(response.code, response.msg);
			}
		}
	};

	// the answer to a mobile identity for an account check: check it, or login_cancel_ret
	private final Callback<IdentityInfo> phoneCheck = new Callback<IdentityInfo>() {
		public void call(int action, final Response<IdentityInfo> response) {
			if (action == 0 && response.code == 3) {
				checkPhoneAccount(response.data);
			} else if (action == 1 && response.code == 4) {
				onLoginCancel();
			}
		}
	};

	// login by a mobile identity: login_success_ret, or login_failed_ret with the server's info
	private void loginByPhone(IdentityInfo identity) {
		AloneSdk.getAloneApi().loginByIdentity(identity, new Callback<LoginInfo>() {
			public void call(int action, Response<LoginInfo> response) {
				if (action == 0 && response != null && response.code == 0) {
					onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.login_success_ret, "false");
				}
				if (action == 1 || response.code == 1) {
					onLoginFailure(action, response.msg);
				}
				if (action == 2)
					onLoginCancel();
			}
		});
	}

	public void LoginByType(String loginType){}
	public void CheckAccountIsRegisByPwd(String phone, String pwd) {
		// Auto-login is always true for the check, whatever the caller intends.
		AloneSdk.getAloneApi().getMobilePwdIdentity(phone, pwd, true, phoneCheck);
	}

	// asks the server whether the mobile identity has an account: check_accountmobile
	private void checkPhoneAccount(IdentityInfo identity) {
		AloneSdk.getAloneApi().checkIdentity(identity, new Callback<Boolean>() {
			public void call(int action, Response<Boolean> response) {
				if (action == 0 && response.code == 5) {
					onCheckAccount(response.data == Boolean.TRUE ? 1 : 0, SDKResponseCallback.SDKResponseType.check_accountmobile);
				}
			}
		});
	}

	// type: the purpose of the code, a SmsCodeType name (login, register, reset_pwd, bind)
	public void GetAuthCode(final String phone, String type) {
		// The type is upper-cased with Locale.ROOT so device locale rules cannot change the
		// letters; for example, "reset_pwd" becomes RESET_PWD. An unknown name throws
		// IllegalArgumentException, and a null type throws NullPointerException, in both cases
		// before any request and with no reply to JS.
		AloneSdk.getAloneApi().getSmsCode(phone, SmsCodeType.valueOf(type.toUpperCase(Locale.ROOT)), new Callback<Void>() {
			public void call(int action, Response<Void> response) {
				// Only action 0 with code 9 is reported as "success"; everything else is "failed"
				// with the SDK message.
				if (action == 0 && response.code == 9) {
					onGetAuthCode("success", phone, response.msg);
				} else {
					onGetAuthCode("failed", phone, response.msg);
				}
			}
		});
	}

	public void CheckAccountIsRegisByAuthCode(String phone, String code) {
		// Same check as CheckAccountIsRegisByPwd, but the identity comes from an SMS code instead
		// of a password.
		AloneSdk.getAloneApi().getMobileSmsIdentity(phone, code, true, phoneCheck);
	}

	public void LoginByAuthCode(String phone, String code, String autoLogin) {
		// Same login as LoginByPassword, but the identity comes from an SMS code.
		AloneSdk.getAloneApi().getMobileSmsIdentity(phone, code, Boolean.parseBoolean(autoLogin), phoneLogin);
	}

	/**
	 * Registers a phone account. The SMS code is first verified into an identity, the password is
	 * attached, and then registByMobile runs. Success (code 7) is sent as login_success_ret with
	 * isRegist "true".
	 */
	public void registPhone(String phone, String code, String pwd) {
		AloneSdk.getAloneApi().getMobileSmsIdentity(phone, code, true, new Callback<IdentityInfo>() {
			public void call(int action, final Response<IdentityInfo> response) {
				if (action == 0 && response.code == 3) {
					// The password travels to registration in the identity's extras map, so it
					// must be set before registByMobile is called.
					response.data.extras.put("pwd", pwd);
					AloneSdk.getAloneApi().registByMobile(response.data, new Callback<LoginInfo>() {
						public void call(int action, Response<LoginInfo> response) {
							if (action == 0 && response.code == 7) {
								onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.login_success_ret, "true");
							}
							// Action 1 or code 8 is a registration failure; a cancel from
							// registByMobile sends nothing.
							if (action == 1 || response.code == 8) {
								onLoginFailure(action, response.msg);
							}
						}
					});
				} else {
					onLoginFailure(response.code, response.msg);
				}
			}
		});
	}

	public void ResetPassWord(String phone, String code, String pwd) {
		AloneSdk.getAloneApi().resetPassword(phone, code, pwd, new Callback<LoginInfo>() {
			public void call(int action, Response<LoginInfo> response) {
				// Only action 0 with code 19 is success; any other outcome, a cancel included,
				// reports set_password_failed_ret with response.msg.
				if (action == 0 && response.code == 19) {
					resetPassWordSuccess(response.data);
				} else {
					resetPassWordFailed(response.msg);
				}
			}
		});
	}

	/**
	 * Binds a phone to userId through the same bindIdentity step as third-party binding. The reply
	 * type is read from the identity's own type field, since no type argument is given.
	 */
	public void bindMobile(final String userId, String phone, String code, String autoLogin) {
		AloneSdk.getAloneApi().getMobileSmsIdentity(phone, code, Boolean.parseBoolean(autoLogin),
				new Callback<IdentityInfo>() {
					public void call(int action, final Response<IdentityInfo> response) {
						if (action == 0 && response.code == 3) {
							bindIdentity(userId, response.data, response.data.type);
						} else if (action == 1 && response.code == 4) {
							onLoginCancel();
						}
					}
				});
	}

	// binds the identity to the user: upgrade_account_success_ret, _failed_ret or _cancel_ret
	private void bindIdentity(String userId, IdentityInfo identity, final String type) {
		AloneSdk.getAloneApi().bindSns(userId, identity, new Callback<LoginInfo>() {
			public void call(int action, Response<LoginInfo> response) {
				if (action == 0 && response.code == 17) {
					onUpgradeAccountSuccess(type);
				}
				if (action == 1 || response.code == 18) {
					onUpgradeAccountFailed(response.msg, type);
				}
				if (action == 2)
					onUpgradeAccountCancel();
			}
		});
	}
}
