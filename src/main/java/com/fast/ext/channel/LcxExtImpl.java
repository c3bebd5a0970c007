/*
 * Bridges JSON requests from the mix SDK to the FCSDK channel SDK and sends the answers back. Each
 * public method takes a JSONObject of parameters and calls FCSDK or a helper. Most of them answer
 * through FastMixSDK.onResult: code 151 with a Utils.assembleMsg payload on success, or 152 with
 * Utils.assembleErrorMsg on failure, though getDynamicCode answers 151 even when it fails. Many
 * SDK calls are posted with runOnMainThread, and the gallery save runs on its own worker thread.
 * The one instance holds a single piece of state, the group key that a 1201 message to
 * notifyNative stores and that joinQQGroup needs later. Other shared values live outside the
 * class: the channel cache entry "currencyCode" and the stored "DMP_SESSION_ID".
 */
package com.fast.ext.channel;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.fast.ext.IChannelExt;
import com.fast.ext.Utils;
import com.fast.ext.gallery.GallerySaver;
import com.fast.ext.utils.Translate;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.request.Callback;
import com.fast.mixsdk.request.HttpRequestMethod;
import com.fast.mixsdk.request.RequestUtilsKt;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.SharedPrefUtils;
import com.bellefen.fcsdk.sdk.AgreementType;
import com.bellefen.fcsdk.sdk.FCSDK;
import com.bellefen.fcsdk.sdk.FCSDKAccountBindInfo;
import com.bellefen.fcsdk.sdk.FCSDKDayNotificationTrigger;
import com.bellefen.fcsdk.sdk.FCSDKDayType;
import com.bellefen.fcsdk.sdk.FCSDKError;
import com.bellefen.fcsdk.sdk.FCSDKErrorCode;
import com.bellefen.fcsdk.sdk.FCSDKNotificationContent;
import com.bellefen.fcsdk.sdk.FCSDKNotificationRequest;
import com.bellefen.fcsdk.sdk.FCSDKWeekNotificationTrigger;
import com.bellefen.fcsdk.sdk.Product;
import com.bellefen.fcsdk.sdk.PurchaseResult;
import com.bellefen.fcsdk.sdk.PurchaseTransaction;
import com.bellefen.fcsdk.sdk.UserBalance;
import com.bellefen.fcsdk.sdk.WalletBalance;
import com.bellefen.fcsdk.sdk.common.CommonCapabilities;
import com.bellefen.fcsdk.sdk.common.domain.model.ShareObject;
import com.bellefen.fcsdk.sdk.common.utils.AppUtil;
import com.bellefen.fcsdk.sdk.common.utils.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance, reached through getInstance, carries the joinQQGroupKey state between
 * notifyNative and joinQQGroup.
 */
public class LcxExtImpl implements IChannelExt {
	/**
	 * Created on the first getInstance call. Nothing else assigns it, so every caller of
	 * getInstance shares the same key state.
	 */
	private static LcxExtImpl instance;
	/**
	 * Starts empty and is filled only by a 1201 message to notifyNative. Until then joinQQGroup
	 * reports a false result without starting any activity.
	 */
	private String joinQQGroupKey = "";
	private String TAG = "FastExt";

	/**
	 * Lazily creates the instance on first use and returns the same object on every later call.
	 */
	public static LcxExtImpl getInstance() {
		if (instance == null) {
			instance = new LcxExtImpl();
		}
		return instance;
	}

	/**
	 * Reads "code" and "data" from the message. getInt and getString throw when either key is
	 * missing, and the catch below then swallows the exception, so such a message changes nothing
	 * and shows no announcement.
	 */
	@Override
	public void notifyNative(JSONObject jsonObject) {
		try {
			Logger.w("123", jsonObject.toString());
			int code = jsonObject.getInt("code");
			String data = jsonObject.getString("data");
			Logger.w("123", "notifyNative in Ext" + ",code=" + code + " data=" + data);
			// For code 1201, data is itself a JSON string whose "server_list" array supplies the
			// group key from its first entry. A data value that is not valid JSON throws here and
			// also skips the announcement step below.
			if (code == 1201) {
				JSONObject object = new JSONObject(data);
				JSONArray arrObject = object.getJSONArray("server_list");
				int size = arrObject.length();
				// An empty server list leaves any previously stored key in place instead of
				// clearing it.
				if (size <= 0) {
					Log.w("FastSDK","LcxExtImpl-notifyNative,server_list长度为0");
				} else {
					// optString yields "" when the first entry lacks "q_key". The key then counts
					// as unset, and joinQQGroup reports false.
					joinQQGroupKey = arrObject.getJSONObject(0).optString("q_key");
					Logger.w("joinQQGroupKey=" + joinQQGroupKey);
				}
			}
			// Both codes trigger the post-sign-in announcement check. For 1201 this runs only
			// after the key has been stored above, and only if the parsing did not throw.
			if (code == 1201 || code == 1202) {
				Logger.w("123", "弹出dena的登录前、后公告");
				FCSDK.checkPostSignInAnnouncement();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replies 151 with a JSON object holding only the store type from CommonCapabilities. Any
	 * exception is printed and no reply is sent.
	 */
	public void getThirdSDKInfo(JSONObject paramsJSON) {
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("storeType", CommonCapabilities.getInstance().getStoreType());
			FastMixSDK.getInstance().onResult(151, Utils.assembleMsg("getThirdSDKInfo", jsonObject.toString()));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Replies 151 with {"result": true|false} in every case except a JSONException. The result is
	 * false when no key is stored yet, or when starting the activity fails.
	 */
	public void joinQQGroup(JSONObject paramsJSON) {
		try {
			boolean result = false;
			if(joinQQGroupKey.isEmpty()){
				Log.w("FastSDK", "LcxExtImpl-joinQQGroup,joinQQGroupKey长度为0");
			}else{
				// "needBack" is read as a string and passed to Boolean.parseBoolean, so only a
				// case-insensitive "true" counts as true. For example, "yes" or "1" gives false.
				// When the key is absent the default is true.
				if(paramsJSON.has("needBack")){
					if(Boolean.parseBoolean(paramsJSON.optString("needBack")))
						result = joinQQGroup(joinQQGroupKey, true);
					else
						result = joinQQGroup(joinQQGroupKey, false);
				}else {
					result = joinQQGroup(joinQQGroupKey, true);
				}
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", result);
			String msg = Utils.assembleMsg("joinQQGroup", jsonObject.toString());
			FastMixSDK.getInstance().onResult(151, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Starts a VIEW-style intent whose data is a fixed link with the key appended at its end. It
	 * returns true once startActivity does not throw, which shows only that an activity was
	 * launched, not that the group was joined.
	 */
	public boolean joinQQGroup(String key, boolean needBack){
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
		// When the caller does not need to come back, FLAG_ACTIVITY_NEW_TASK opens the target in a
		// separate task.
		if(!needBack){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// startActivity throws, for example ActivityNotFoundException when no installed app
		// handles the link. The catch turns that into false instead of crashing the caller.
		try {
			FastMixSDK.getInstance().getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks FCSDK for the country code synchronously and replies 151 with {"countryCode": ...}.
	 * Only a JSONException while building the reply leads to a 152 error.
	 */
	public void getCountryCode(JSONObject paramsJSON) {
		try {
			String countryCode = FCSDK.getCountryCode(false);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("countryCode", countryCode);
			String msg = Utils.assembleMsg("getCountryCode", jsonObject.toString());
			FastMixSDK.getInstance().onResult(151, msg);
		} catch (JSONException e) {
			e.printStackTrace();
			String msg = Utils.assembleErrorMsg("getCountryCode", 152L, e.getMessage());
			FastMixSDK.getInstance().onResult(152, msg);
		}
	}

	/**
	 * 返回缓存的货币代码，缓存为空时从商品列表中获取
	 */
	public void getCurrencyCode(JSONObject params) {
		// A null cache entry means nothing has been cached yet. In that case the private overload
		// fetches the product list and sends the reply later, asynchronously, so this method
		// returns without answering itself.
		try{
			String currencyCode = FastMixSDK.getInstance().getChannelCache("currencyCode");
			if(currencyCode == null) {
				getCurrencyCode("getCurrencyCode");
				return;
			}
			JSONObject resultJson = new JSONObject();
			resultJson.put("currencyCode", currencyCode);
			String msg = Utils.assembleMsg("getCurrencyCode", resultJson.toString());
			FastMixSDK.getInstance().onResult(151, msg);
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Gets an ID token, then sends a GET to domain + "dynamic-code/lcx" with productId and
	 * id-token. A token error, a productID or dynamicCodeDomain the config lacks, or a request
	 * error still replies with 151 and an empty JSON object "{}". Callers therefore tell failure
	 * apart by the empty payload, not by the code.
	 */
	public void getDynamicCode(JSONObject jsonObject) {
		// Every outcome of the token fetch replies under "getDynamicCode" with code 151. Failures
		// carry the payload "{}", and success carries the server's raw response text.
		FCSDK.getIdToken(new FCSDK.GetIdTokenCallback() {
			@Override
			public void onComplete(FCSDKError e, String idToken) {
				if (e != null) {
					// TOTP_FAILED only selects a different log line. The caller gets the same
					// empty reply as for any other token error.
					if (FCSDKErrorCode.TOTP_FAILED.getErrorCode() == e.getErrorCode()) {
						Logger.e("getDynamicCode 验证失败：用户未使用当地实时时间进行游戏，或者接入`LCXSDK`时应用包名及签名信息配置不正确");
					} else {
						Logger.e("getDynamicCode 获取idToken失败，请重试");
					}

					JSONObject resultJson = new JSONObject();
					String msg = Utils.assembleMsg("getDynamicCode", resultJson.toString());
					FastMixSDK.getInstance().onResult(151, msg);
				} else {
					// Both values come from the developer config. If either is empty, the request
					// is skipped and the empty "{}" reply is sent at once.
					String productId = FastSDKImpl.getInstance().getStringFromDeveloperConfig("productID");
					String domain = FastSDKImpl.getInstance().getStringFromDeveloperConfig("dynamicCodeDomain");
					if(productId.isEmpty() || domain.isEmpty()){
						Log.e("FastSDK", "LcxExtImpl-getDynamicCode,productID or dynamicCodeDomain is null!!");
						String msg = Utils.assembleMsg("getDynamicCode", new JSONObject().toString());
						FastMixSDK.getInstance().onResult(151, msg);
						return;
					}

					// Ensures exactly one separator before the path. For example, a configured
					// "host/api" becomes "host/api/", and the URL becomes
					// "host/api/dynamic-code/lcx". A value that already ends in "/" is left as it
					// is.
					if(!domain.endsWith("/")){
						domain = domain + "/";
					}

					// The product id and the fresh ID token are sent as the request parameters
					// named "productId" and "id-token".
					HashMap<String, String> params = new HashMap<>();
					params.put("productId", productId);
					params.put("id-token", idToken);

					Logger.w(TAG,"getDynamicCode dynamicCodeDomain=" + domain);
					Logger.w(TAG,"getDynamicCode productId=" + productId);
					String url = domain + "dynamic-code/lcx";
					RequestUtilsKt.request(url, HttpRequestMethod.GET, params, null, new Callback() {
						// This overload sends no reply. Only the String overload below and onError
						// answer the caller.
						@Override
						public void onSuccess(JSONObject response) {}
						@Override
						public void onError(String msg) {
							Log.e("FastSDK", "LcxExtImpl-getDynamicCode,request error,msg="+ msg);

							JSONObject resultJson = new JSONObject();
							String getMsg = Utils.assembleMsg("getDynamicCode", resultJson.toString());
							FastMixSDK.getInstance().onResult(151, getMsg);
						}

						@Override
						public void onSuccess(String response) {
							// The response body is passed on as the payload unchanged, without any
							// parsing or checking.
							String getMsg = Utils.assembleMsg("getDynamicCode", response);
							FastMixSDK.getInstance().onResult(151, getMsg);
						}
					}, null, true);
				}
			}
		});
	}
	/**
	 * Fetches the product list on the main thread and takes the price code of the first product as
	 * the currency code. It caches that code before replying under the method name the caller
	 * passed in.
	 */
	private void getCurrencyCode(String currMethodName){
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.getProductList(FastMixSDK.getInstance().getContext(), new FCSDK.GetProductListCallback() {
					@Override
					public void onComplete(FCSDKError fcsdkError, List<Product> list) {
						// A product-list error replies 152 with FCSDK's own error code and
						// message. Nothing is cached in that case, so the next call tries again.
						if(fcsdkError != null){
							Log.e("FastSDK","预处理获取币种代码失败1，可能影响支付功能！！error=" + fcsdkError.getErrorMessage()  + " code=" + fcsdkError.getErrorCode());
							String msg = Utils.assembleErrorMsg(currMethodName, fcsdkError.getErrorCode(), fcsdkError.getErrorMessage());
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}
						String currencyCode = "";
						// The loop breaks after the first element, so only the first product's
						// price code is used. An empty list leaves currencyCode as "", which is
						// still cached and returned with 151.
						for (Product product : list) {
							currencyCode = product.getPriceCode();
							break;
						}
						// Writing the cache first means a later getCurrencyCode call is answered
						// from the cache, as long as the entry is not null.
						FastMixSDK.getInstance().setChannelCache("currencyCode", currencyCode);
						JSONObject resultJson = new JSONObject();
						try {
							resultJson.put("currencyCode", currencyCode);
							String msg = Utils.assembleMsg(currMethodName, resultJson.toString());
							FastMixSDK.getInstance().onResult(151, msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Opens the privacy agreement screen on the main thread. No result is reported through
	 * onResult.
	 */
	public void showPrivacyAgreement(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.showAgreement(FastMixSDK.getInstance().getContext(), AgreementType.PRIVACY);
			}
		});
	}

	/**
	 * Opens the user agreement screen on the main thread. Like the privacy variant, it sends no
	 * reply.
	 */
	public void showUserAgreement(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.showAgreement(FastMixSDK.getInstance().getContext(), AgreementType.USER);
			}
		});
	}

	/**
	 * A null params object or a missing or empty zoneId replies with an error and stops before
	 * FCSDK is called.
	 */
	public void getBalance(JSONObject paramsJSON) {
		String zoneId = "";
		try {
			if (paramsJSON == null || paramsJSON.optString("zoneId").isEmpty()) {
				String msg = Utils.assembleErrorMsg("getBalance", 152L, "The ZoneId is null");
				FastMixSDK.getInstance().onResult(152, msg);
				return;
			}

			zoneId = paramsJSON.getString("zoneId");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This runs on the calling thread, not through runOnMainThread, unlike most UI-related
		// calls in this class.
		FCSDK.getUserBalance(zoneId, new FCSDK.GetUserBalanceCallback() {
			@Override
			public void onComplete(FCSDKError e, List<UserBalance> balances) {
				// An SDK error replies 152 with the SDK's error code and the error's toString text
				// as the message.
				if (e != null) {
					Log.w("FastMix-LCXSDK", "获取用户余额失败，请重试！");
					String msg = Utils.assembleErrorMsg("getBalance", e.getErrorCode(), e.toString());
					FastMixSDK.getInstance().onResult(152, msg);
					return;
				}

				// Only a null list is rejected here. An empty list passes and is serialized as a
				// JSON array with 151, unlike getWalletBalance, which rejects empty lists.
				if (balances == null) {
					Log.w("FastMix-LCXSDK", "获取用户余额失败");
					String msg = Utils.assembleErrorMsg("getBalance", 152L, "获取用户余额失败");
					FastMixSDK.getInstance().onResult(152, msg);
					return;
				}

				String msg = Utils.assembleMsg("getBalance", JsonUtil.toJSONString(balances));
				FastMixSDK.getInstance().onResult(151, msg);
			}
		});
	}

	public void getWalletBalance(JSONObject msg) {
		// Needs no parameters. The argument is ignored, and the callback's local msg shadows it.
		FCSDK.getWalletBalance(new FCSDK.GetWalletBalanceCallback() {
			@Override
			public void onComplete(FCSDKError e, List<WalletBalance> balances) {
				if (e != null) {
					Log.w("FastMix-LCXSDK", "获取钱包余额失败");
					String msg = Utils.assembleErrorMsg("getWalletBalance", e.getErrorCode(), e.toString());
					FastMixSDK.getInstance().onResult(152, msg);
					return;
				}

				// Both a null list and an empty list are reported as failures with 152.
				if (balances == null || balances.isEmpty()) {
					Log.w("FastMix-LCXSDK", "获取钱包余额失败");
					String msg = Utils.assembleErrorMsg("getWalletBalance", 152L, "获取钱包余额失败");
					FastMixSDK.getInstance().onResult(152, msg);
					return;
				}

				String msg = Utils.assembleMsg("getWalletBalance", JsonUtil.toJSONString(balances));
				FastMixSDK.getInstance().onResult(151, msg);
			}
		});
	}

	/**
	 * Opens the customer service screen on the main thread and sends no reply.
	 */
	public void showCustomerService(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.showCustomerService(FastMixSDK.getInstance().getContext());
			}
		});
	}

	/**
	 * Opens the user center on the main thread and sends no reply.
	 */
	public void showUserCenter(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.showUserCenter(FastMixSDK.getInstance().getContext());
			}
		});
	}

	/**
	 * Opens the account cancellation screen on the main thread and sends no reply.
	 */
	public void showAccountCancellation(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.showAccountCancellation(FastMixSDK.getInstance().getContext());
			}
		});
	}

	/**
	 * Fetches bind info on the main thread. On success the list is wrapped under
	 * "lcxAccountBindInfo" before serialization, so the payload is always a JSON object, never a
	 * bare array.
	 */
	public void getAccountBindInfo(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.getAccountBindInfo(new FCSDK.GetAccountBindInfoCallback() {
					@Override
					public void onComplete(FCSDKError e, List<FCSDKAccountBindInfo> data) {
						if (e != null) {
							Log.w("FastMix-LCXSDK", "获取账号绑定信息失败");
							String msg = Utils.assembleErrorMsg("getAccountBindInfo", e.getErrorCode(), e.toString());
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}


						HashMap<String, Object> map = new HashMap<>();
						map.put("lcxAccountBindInfo", data);

						String msg = Utils.assembleMsg("getAccountBindInfo", JsonUtil.toJSONString(map));
						FastMixSDK.getInstance().onResult(151, msg);
					}
				});
			}
		});
	}

	/**
	 * The type is checked on the calling thread before anything is posted. A null params object or
	 * an empty "type" replies 152 at once and never reaches FCSDK.
	 */
	public void bindAccount(JSONObject paramsJSON) {
		if(paramsJSON == null || paramsJSON.optString("type").isEmpty()){
			String msg = Utils.assembleErrorMsg("bindAccount", 152L, "type is null");
			FastMixSDK.getInstance().onResult(152, msg);
			return;
		}

		// The type is read once here so the posted Runnable and the callback see the same value.
		String finalType = paramsJSON.optString("type");
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.bindAccount(FastMixSDK.getInstance().getContext(), finalType, new FCSDK.BindAccountCallback() {
					@Override
					public void onComplete(FCSDKError e) {
						if (e != null) {
							Log.w("FastMix-LCXSDK", finalType + " 账号绑定失败");
							String msg = Utils.assembleErrorMsg("bindAccount", e.getErrorCode(), e.toString());
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}

						// Success carries an empty payload. Callers can only tell success apart by
						// the 151 code.
						FastMixSDK.getInstance().onResult(151, Utils.assembleMsg("bindAccount", ""));
					}
				});
			}
		});
	}

	/**
	 * Has the same zoneId check as getBalance. A null params object or an empty zoneId replies 152
	 * and stops before any work is posted.
	 */
	public void retryIncompletePurchases(JSONObject paramsJson) {
		String zoneId = "";
		try {
			if (paramsJson == null || paramsJson.optString("zoneId").isEmpty()) {
				String msg = Utils.assembleErrorMsg("retryIncompletePurchases", 152L, "ZoneId is null");
				FastMixSDK.getInstance().onResult(152, msg);
				return;
			}

			zoneId = paramsJson.getString("zoneId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A final copy is needed because zoneId is reassigned above, and the anonymous Runnable
		// can capture only effectively final locals.
		final String finalZoneId = zoneId;
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.retryIncompletePurchases(FastMixSDK.getInstance().getContext(), finalZoneId, new FCSDK.RetryIncompletePurchasesCallback() {
					@Override
					public void onComplete(FCSDKError e, PurchaseResult result) {
						if (e != null) {
							Log.w("FastMix-LCXSDK", "重试未完成的应用内购买失败");
							String msg = Utils.assembleErrorMsg("retryIncompletePurchases", e.getErrorCode(), e.toString());
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}

						// The whole PurchaseResult object is serialized through JsonUtil as the
						// success payload.
						String msg = Utils.assembleMsg("retryIncompletePurchases", JsonUtil.toJSONString(result));
						FastMixSDK.getInstance().onResult(151, msg);
					}
				});
			}
		});
	}

	/**
	 * Fetches incomplete transactions on the main thread. The list is wrapped under
	 * "transactions", so the payload is a JSON object.
	 */
	public void getIncompletePurchases(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.getIncompletePurchases(FastMixSDK.getInstance().getContext(), new FCSDK.GetIncompletePurchasesCallback() {
					@Override
					public void onComplete(FCSDKError e, List<PurchaseTransaction> transactions) {
						if (e != null) {
							Log.w("FastMix-LCXSDK", "获取未完成应用内购买失败");
							String msg = Utils.assembleErrorMsg("getIncompletePurchases", e.getErrorCode(), e.toString());
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}

						HashMap<String, Object> map = new HashMap<>();
						map.put("transactions", transactions);

						String msg = Utils.assembleMsg("getIncompletePurchases", JsonUtil.toJSONString(map));
						FastMixSDK.getInstance().onResult(151, msg);
					}
				});
			}
		});
	}

	/**
	 * Opens the achievements screen on the main thread with the fixed value 9003 and sends no
	 * reply.
	 */
	public void showAchievements(JSONObject jsonObject) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				FCSDK.showAchievements(FastMixSDK.getInstance().getContext(), 9003);
			}
		});
	}

	/**
	 * A missing "achieveID" becomes "" through optString and is still passed to FCSDK. No reply is
	 * sent either way.
	 */
	public void unlockAchievement(JSONObject msg) {
		try{
			String achieveId = msg.optString("achieveID");
			FastMixSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					FCSDK.unlockAchievement(FastMixSDK.getInstance().getContext(), achieveId);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void achievementIncrement(JSONObject msg) {
		try{
			String achieveId = msg.optString("achieveID");
			// optInt gives 0 when "step" is missing or not a number, and that 0 is still forwarded
			// as the increment.
			int step = msg.optInt("step");
			FastMixSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					FCSDK.achievementIncrement(FastMixSDK.getInstance().getContext(), achieveId, step);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Registers a listener that can fire many times. Every unread-count update sends a new 151
	 * reply under the same method name.
	 */
	public void setCustomerServiceListener(JSONObject param) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					FCSDK.setCustomerServiceListener(FastSDKImpl.getInstance().getContext(), new FCSDK.CustomerServiceListener() {
						@Override
						public void onUpdate(int unread) {
							// The payload is the plain count as text. For example, 3 unread
							// messages gives the payload "3".
							String msg = Utils.assembleMsg("setCustomerServiceListener", String.valueOf(unread));
							FastMixSDK.getInstance().onResult(151, msg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// On a registration failure the raw exception message is sent with 152, not
					// wrapped by assembleErrorMsg like the other error replies.
					FastMixSDK.getInstance().onResult(152, e.getMessage());
				}
			}
		});
	}

	/**
	 * 翻译文本
	 * @param param text: 待翻译的文本, target: 目标语言, source: 源语言
	 */
	public void translate(JSONObject param) {
		try {
			String targetLang = param.optString("target");
			String text = param.optString("text");
			String sourceLang = param.optString("source");

			// Text and target language are required, while the source language may be empty. It is
			// passed on as "" after the normalization below.
			if (text.isEmpty() || targetLang.isEmpty()) {
				Log.i("FastSDK_Ext: ", "target: " + targetLang + "\ntext: " + text + "\nsourceLang: " + sourceLang);
				String msg = Utils.assembleErrorMsg("translate", 152L, "required arguments is Empty, Please check");
				FastMixSDK.getInstance().onResult(152, msg);
				return;
			}

			// Language codes are lowercased with the root locale and hyphens become underscores.
			// For example, "zh-CN" becomes "zh_cn" and "EN" becomes "en".
			targetLang = targetLang.toLowerCase(Locale.ROOT).replace("-", "_");
			sourceLang = sourceLang.toLowerCase(Locale.ROOT).replace("-", "_");

			// The text is URI-encoded before it is handed to Translate. For example, "a b" is
			// passed as "a%20b".
			String encodeText = Uri.encode(text);
			Translate.Companion.getInstance().translateText(encodeText, sourceLang, targetLang, new Translate.Listener() {
				@Override
				public void onSuccess(String result) {
					// The translated result string is forwarded as the payload with 151. A failure
					// message from the listener goes out with 152.
					String msg = Utils.assembleMsg("translate", result);
					FastMixSDK.getInstance().onResult(151, msg);
				}

				@Override
				public void onFailed(String msg) {
					msg = Utils.assembleErrorMsg("translate", 152L, msg);
					FastMixSDK.getInstance().onResult(152, msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			String msg = Utils.assembleErrorMsg("translate", 152L, e.getMessage());
			FastMixSDK.getInstance().onResult(152, msg);
		}
	}

	/**
	 * DMP统计
	 * @param params event_name: 事件名称, role_key/role_id/role_name/zone_id/level/vip: 角色信息,
	 *               extra_info: 回传上报字符串, a_rst: 动作状态
	 */
	public void reportDMP(JSONObject params) {
		// Builds the event JSON on the calling thread and posts only the final FCSDK.reportEvent
		// call to the main thread. No result is ever sent back through onResult.
		Logger.d("DMP", "call reportDMP, got Params:\n" + params.toString());
		JSONObject eventParams = new JSONObject();
		try {
			eventParams.put("log_store", "client");
			// The log id joins a random UUID and the current epoch milliseconds with "-", so two
			// ids differ even when they are made in the same millisecond.
			eventParams.put("log_id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
			// The session id is whatever is stored under "DMP_SESSION_ID". getDMPData reads the
			// same key, so both methods report the same session.
			eventParams.put("session_id", SharedPrefUtils.getInstance().getString("DMP_SESSION_ID"));

			// role_info is serialized into a string before it is stored, so the payload carries it
			// as a JSON string, not as a nested object. Missing level or vip values become 0.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("role_key", params.optString("role_key"));
			jsonObject.put("role_id", params.optString("role_id"));
			jsonObject.put("role_name", params.optString("role_name"));
			jsonObject.put("zone_id", params.optString("zone_id"));
			jsonObject.put("level", params.optInt("level"));
			jsonObject.put("vip", params.optInt("vip"));
			eventParams.put("role_info", jsonObject.toString());

			// A non-empty extra_info must parse as a JSON object. Otherwise JSONException reaches
			// the outer catch and the event is not reported at all.
			eventParams.put("extra_info", params.optString("extra_info").isEmpty() ? new JSONObject() : new JSONObject(params.optString("extra_info")));
			eventParams.put("event_time", System.currentTimeMillis());

			JSONObject eventObject = new JSONObject();

			JSONObject aTar = new JSONObject();
			String eventName = params.optString("event_name");

			// 各事件 a_tar 中的字段及其类型
			HashMap<String, String> bodyMap = new HashMap<String, String>();

			// The event name is compared case-insensitively against each LcxEvent, and the first
			// match decides the field names and types for a_tar. An unknown name leaves the map
			// empty, just like HALL_INTO.
			if (LcxEvent.ROLE_CREATE.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("state", "int");
				bodyMap.put("fail_reason", "string");
			} else if (LcxEvent.ROLE_LOGIN.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("state", "int");
				bodyMap.put("fail_reason", "string");
			} else if (LcxEvent.ROLE_GUIDE.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("guide_id", "int");
				bodyMap.put("guide_name", "string");
				bodyMap.put("action_id", "int");
				bodyMap.put("action_name", "string");
				bodyMap.put("state", "int");
			} else if (LcxEvent.ROLE_LOGOUT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("scene_id", "int");
				bodyMap.put("state", "int");
			} else if (LcxEvent.SPLASH_START.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("splash_id", "int");
				bodyMap.put("splash_name", "string");
			} else if (LcxEvent.SPLASH_FINISH.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("splash_id", "int");
				bodyMap.put("splash_name", "string");
			} else if (LcxEvent.MOVIE_START.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("movie_id", "int");
				bodyMap.put("movie_name", "string");
			} else if (LcxEvent.MOVIE_PLAY.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("movie_id", "int");
				bodyMap.put("movie_name", "string");
				bodyMap.put("state", "int");
			} else if (LcxEvent.PERMISSION_START.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("permission", "string");
			} else if (LcxEvent.PERMISSION_SUCCESS.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("permission", "string");
			} else if (LcxEvent.PERMISSION_FAIL.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("permission", "string");
				bodyMap.put("reason", "string");
			} else if (LcxEvent.UPDATE_BEFORESDK.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("action_id", "int");
				bodyMap.put("action_name", "string");
				bodyMap.put("pack", "string");
			} else if (LcxEvent.RESOURCE_LOADING.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("action_id", "int");
				bodyMap.put("action_name", "string");
			} else if (LcxEvent.LAND_INTO.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("action_id", "int");
				bodyMap.put("action_name", "string");
			} else if (LcxEvent.USER_AGREEMENT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("agreement_id", "int");
				bodyMap.put("state", "int");
			} else if (LcxEvent.SDK_LOGIN.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("state", "int");
				bodyMap.put("code_id", "int");
			} else if (LcxEvent.SDK_LOGINOUT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("state", "int");
				bodyMap.put("code_id", "int");
			} else if (LcxEvent.CODE_INPUT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("state", "int");
				bodyMap.put("code_id", "int");
			} else if (LcxEvent.ZONE_REQUEST.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("zone_id", "int");
				bodyMap.put("zone_name", "string");
				bodyMap.put("state", "int");
			} else if (LcxEvent.ZONE_WAIT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("zone_id", "int");
				bodyMap.put("zone_name", "string");
				bodyMap.put("state", "int");
			} else if (LcxEvent.GAME_LOADING.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("action_id", "int");
				bodyMap.put("action_name", "string");
			} else if (LcxEvent.GUIDE_START.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("guide_id", "int");
				bodyMap.put("guide_name", "string");
			} else if (LcxEvent.GUIDE_FINISH.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("guide_id", "int");
				bodyMap.put("guide_name", "string");
			} else if (LcxEvent.HALL_INTO.getEvent().equalsIgnoreCase(eventName)) {
				// 无额外字段
			} else if (LcxEvent.FIRST_GACHA.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("gacha_id", "int");
				bodyMap.put("gacha_name", "string");
				bodyMap.put("type", "string");
			} else if (LcxEvent.PAGE_ARRIVE.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("leave_page_id", "int");
				bodyMap.put("arrive_page_id", "int");
				bodyMap.put("state", "int");
			} else if (LcxEvent.QUESTIONNAIRE_CLICK.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("questionniare_id", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYRESOLUTION.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayresolution", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYSHADOW.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayshadow", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYAA.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayaa", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYFPS.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayfps", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYPPE.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayppe", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYPPI.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayppi", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYSPECULAR.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayspecular", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYHDR.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displayhdr", "int");
			} else if (LcxEvent.SETTINGS_DISPLAYNUM.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("displaynum", "int");
			} else if (LcxEvent.SETTINGS_BMFONT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("bmfont", "int");
			} else if (LcxEvent.SETTINGS_BMFONTAT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("bmfontat", "int");
			} else if (LcxEvent.SETTINGS_LANGUAGE.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("language", "int");
			} else if (LcxEvent.FUNCTION_START.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("function_id", "string");
			} else if (LcxEvent.STAGE_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("stage_id", "string");
				bodyMap.put("stage_name", "string");
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
			} else if (LcxEvent.STAGE_QUIT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("stage_id", "string");
				bodyMap.put("stage_name", "string");
			} else if (LcxEvent.DEMONTOWER_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("demontower_id", "int");
				bodyMap.put("sub_id", "int");

				bodyMap.put("stage_name", "string");
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
				bodyMap.put("stage_id", "string");
				bodyMap.put("battle_id", "string");
			} else if (LcxEvent.DEMONTOWER_QUIT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("demontower_id", "int");
				bodyMap.put("sub_id", "int");

				bodyMap.put("stage_name", "string");
				bodyMap.put("stage_id", "string");
			} else if (LcxEvent.INTERDIMENSIONALSPACE_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("stage_id", "string");
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
			} else if (LcxEvent.INTERDIMENSIONALSPACE_QUIT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("stage_id", "string");
			} else if (LcxEvent.DYNAMISBATTLE_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("dynamisbattle_id", "string");
				bodyMap.put("sub_id", "int");
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
				bodyMap.put("stage_id", "string");
			} else if (LcxEvent.DYNAMISBATTLE_QUIT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("dynamisbattle_id", "string");
				bodyMap.put("sub_id", "int");
				bodyMap.put("stage_id", "string");
			} else if (LcxEvent.PROTECTINGATHENA_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("protectingathena_id", "string");
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
			} else if (LcxEvent.PROTECTINGATHENA_QUIT.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("protectingathena_id", "string");
			} else if (LcxEvent.TEAMTRIAL_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("stage_id", "string");
				bodyMap.put("stage_name", "string");
				bodyMap.put("boss_id", "string");
				bodyMap.put("boss_name", "string");
				bodyMap.put("type", "int");
				bodyMap.put("fight_info", "string");
			} else if (LcxEvent.ARENA_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
				bodyMap.put("target_id", "string");
				bodyMap.put("target_team", "string");
			} else if (LcxEvent.SANCTUARYMATCH_ENTER.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("team", "string");
				bodyMap.put("support_cards", "string");
				bodyMap.put("artifacts", "string");
				bodyMap.put("target_id", "string");
				bodyMap.put("target_team", "string");
			} else if (LcxEvent.MOVIE_PLAY2.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("movie_id", "string");
				bodyMap.put("movie_name", "string");
				bodyMap.put("skip", "int");
				bodyMap.put("time", "string");
			} else if (LcxEvent.TASK_REACH.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("task_id", "string");
				bodyMap.put("task_name", "string");
				bodyMap.put("type", "int");
			} else if (LcxEvent.EVENT_PING.getEvent().equalsIgnoreCase(eventName)) {
				bodyMap.put("event_type", "int");
				bodyMap.put("ping_type", "int");
				bodyMap.put("ping_value", "int");
			}
			// The field-to-type map, the raw params and the empty aTar are handed to
			// LcxDMPKt.reportEvent. aTar is then stored under "a_tar" as it stands after that
			// call.
			LcxDMPKt.reportEvent(bodyMap, params, aTar);

			eventObject.put("a_tar", aTar);
			// a_rst follows the same rule as extra_info: empty gives {}, and a non-JSON value
			// aborts the whole report through the outer catch.
			eventObject.put("a_rst", params.optString("a_rst").isEmpty() ? new JSONObject() : new JSONObject(params.optString("a_rst")));
			eventParams.put("body", eventObject);
			FastMixSDK.getInstance().runOnMainThread(() -> {
				try {
					Logger.d("DMP", "reportEvent: \n" + eventParams.toString());
					// The filter matches names exactly, not ignoring case like the matching above.
					// The reported name is re-read from params, so a missing "event_name" throws
					// here and nothing is sent.
					if (needSubmitDMP(eventName)) {
						FCSDK.reportEvent(params.getString("event_name"), eventParams.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 产品 65002011 不上报开屏开始、结束事件
	 */
	private boolean needSubmitDMP(String eventName) {
		try {
			// Any failure, such as a missing "LCX_JSON" parameter or invalid JSON, falls into the
			// catch and returns true, so such an event is reported.
			String lcx = FastMixSDK.getInstance().getSDKParams().getString("LCX_JSON");
			JSONObject lcxConfigObject = new JSONObject(lcx);
			String productId = lcxConfigObject.optString("ProductId");
			switch (productId) {
				case "65002011":
					// The match is case-sensitive. For example, "CLIENT_SPLASH_START" from product
					// 65002011 is still reported.
					switch (eventName) {
						case "client_splash_start":
						case "client_splash_finish":
							return false;
					}
					break;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Gathers device, app and session details into one JSON object and replies 151. Only a
	 * JSONException gives 152, carrying the raw message.
	 */
	public void getDMPData(JSONObject params) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("os", "Android");
			obj.put("storeType", CommonCapabilities.getInstance().getStoreType());
			obj.put("affcode", CommonCapabilities.getInstance().getAffCode());
			obj.put("device", Build.MODEL);
			obj.put("timeZone", AppUtil.getTimezone());
			obj.put("carrier", AppUtil.getCarrier(FastMixSDK.getInstance().getContext()));
			obj.put("network", AppUtil.getNetworkType(FastMixSDK.getInstance().getContext()));
			obj.put("ip", AppUtil.getIP(FastMixSDK.getInstance().getContext()));
			// mac, denaId, idfv and idfa are always sent as empty strings.
			obj.put("mac", "");
			obj.put("appVersion", AppUtil.getAppVersion(FastMixSDK.getInstance().getContext()));
			obj.put("osVersion", AppUtil.getOsVersion());
			obj.put("denaId", "");
			String fcUserId = CommonCapabilities.getInstance().getFCUserId();
			// Before the channel login, both the user id and the sign-in session are null. A fixed
			// placeholder text is sent in their place so the keys are never missing.
			obj.put("lid", fcUserId == null ? "请延迟接口调用到渠道SDK登录之后" : fcUserId);
			String signInSessionId = CommonCapabilities.getInstance().getSignInSessionId();
			obj.put("sdk_session", signInSessionId != null ? signInSessionId: "请延迟接口调用到渠道SDK登录之后");

			JSONObject deviceInfo = new JSONObject();
			// device_id and android_id both hold the Android ID. device_info is stored as a
			// serialized string, not as a nested object.
			deviceInfo.put("device_id", AppUtil.getAndroidId(FastMixSDK.getInstance().getContext()));
			deviceInfo.put("idfv", "");
			deviceInfo.put("idfa", ""); // 留空
			deviceInfo.put("android_id", AppUtil.getAndroidId(FastMixSDK.getInstance().getContext()));
			deviceInfo.put("oaid", AppUtil.getOAId(FastMixSDK.getInstance().getContext()));
			deviceInfo.put("advertising_id", CommonCapabilities.getInstance().getAdvertisingId());
			obj.put("device_info", deviceInfo.toString());
			obj.put("session_id", SharedPrefUtils.getInstance().getString("DMP_SESSION_ID"));
			obj.put("requst_stamp", AppUtil.getRequestStamp());

			String msg = Utils.assembleMsg("getDMPData", obj.toString());
			FastMixSDK.getInstance().onResult(151, msg);
		} catch (JSONException e) {
			e.printStackTrace();
			FastMixSDK.getInstance().onResult(152, e.getMessage());
		}
	}


	/**
	 * Sends a fixed-shape event. A missing "event_name" throws at getString, and then nothing is
	 * sent. No reply goes through onResult.
	 */
	public void reportDMP230206(JSONObject params) {
		JSONObject obj = new JSONObject();
		try{
			String eventName = params.getString("event_name");

			// Only these five names, matched ignoring case, get role fields. Every other event is
			// reported with an empty object "{}".
			if (eventName.equalsIgnoreCase("event_create_character") ||
					eventName.equalsIgnoreCase("event_guide_start") ||
					eventName.equalsIgnoreCase("event_guide_end") ||
					eventName.equalsIgnoreCase("event_gacha") ||
					eventName.equalsIgnoreCase("event_enter_shop")
			) {
				// For those five events "role_info" must be a nested JSON object. If it is
				// missing, getJSONObject throws and the event is dropped.
				JSONObject roleInfo = params.getJSONObject("role_info");
				obj.put("role_id",roleInfo.optString("role_id"));
				obj.put("zone_id",roleInfo.optInt("zone_id"));
				obj.put("level",roleInfo.optInt("level"));
				obj.put("vip",roleInfo.optInt("vip"));
			}
			FastMixSDK.getInstance().runOnMainThread(() -> {
				try {
					Logger.d("DMP", "reportDMP230206: \n" + obj.toString());
					FCSDK.reportEvent(params.getString("event_name"),obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}  });
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A looser variant of reportDMP that takes a_tar from the caller as it is, instead of shaping
	 * it from a per-event field map.
	 */
	public void reportDMP_v2(JSONObject params) {
		Log.d("DMP", "call reportDMP_v2, got Params:\n" + params.toString());
		// A missing or empty event name is only logged, and the report is dropped without any
		// reply.
		if (params.optString("event_name").isEmpty()) {
			Log.w("DMP", "event_name is null or empty, Please check");
			return;
		}
		JSONObject eventParams = new JSONObject();
		try {
			eventParams.put("log_store", "client");
			eventParams.put("log_id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
			eventParams.put("session_id", SharedPrefUtils.getInstance().getString("DMP_SESSION_ID"));

			JSONObject roleObject = new JSONObject();
			roleObject.put("role_key", params.optString("role_key"));
			roleObject.put("role_id", params.optString("role_id"));
			roleObject.put("role_name", params.optString("role_name"));
			roleObject.put("zone_id", params.optString("zone_id"));
			roleObject.put("level", params.optInt("level"));
			roleObject.put("vip", params.optInt("vip"));

			eventParams.put("role_info", roleObject.toString());
			eventParams.put("extra_info", params.optString("extra_info").isEmpty() ? new JSONObject() : new JSONObject(params.optString("extra_info")));
			eventParams.put("event_time", System.currentTimeMillis());

			JSONObject eventObject = new JSONObject();
			// a_tar is parsed as an object first, then as an array, and is kept as a plain string
			// if both fail. For example, "[1,2]" becomes an array, "abc" stays a string, and a
			// missing a_tar ends up as "".
			try { 	// try to parse json
				eventObject.put("a_tar", new JSONObject(params.optString("a_tar")));
			} catch (Exception e) {
				Log.w("DMP", "a_tar cannot parse to JSONObject, try to parse to JSONArray");
				try {	// try to parse json array
					eventObject.put("a_tar", new JSONArray(params.optString("a_tar")));
				} catch (Exception e1) {
					Log.w("DMP", "a_tar cannot parse to JSONArray, just put it as it is");
					eventObject.put("a_tar", params.optString("a_tar"));	// just put it
				}
			}

			// As in reportDMP, a non-empty a_rst must be a JSON object, or the whole report is
			// dropped through the outer catch.
			eventObject.put("a_rst", params.optString("a_rst").isEmpty() ? new JSONObject() : new JSONObject(params.optString("a_rst")));

			eventParams.put("body", eventObject);

			FastMixSDK.getInstance().runOnMainThread(() -> {
				try {
					Log.d("DMP", "reportEvent_v2: \n" + eventParams.toString());
					FCSDK.reportEvent(params.getString("event_name"), eventParams.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replies with the default locale as a BCP 47 tag, for example "en-US", sent as the plain
	 * payload on the main thread.
	 */
	public void getSystemLanguage(JSONObject param) {
		FastMixSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				String language = Locale.getDefault().toLanguageTag();
				String msg = Utils.assembleMsg("getSystemLanguage", language);
				FastMixSDK.getInstance().onResult(151, msg);
			}
		});
	}

	/**
	 * FCSDK's callback has no error argument, so this always replies 151 with the list wrapped
	 * under "shareTypes".
	 */
	public void getShareTypes(JSONObject param) {
		FastMixSDK.getInstance().runOnMainThread(() -> {
			FCSDK.getShareTypes(new FCSDK.GetShareTypeCallback() {
				@Override
				public void onComplete(List<String> shareTypeList) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("shareTypes", shareTypeList);
					String msg = Utils.assembleMsg("getShareTypes", JsonUtil.toJSONString(map));
					FastMixSDK.getInstance().onResult(151, msg);
				}
			});
		});
	}

	public void share(JSONObject params) {
		Logger.d("FastMixSDK_Ext","share\n" + params.toString());
		FastMixSDK.getInstance().runOnMainThread(() -> {
			try {
				// A missing or non-integer contentType throws and is reported as 152 by the catch
				// below. The switch then checks only the input that each content type needs.
				int contentType = params.getInt("contentType");
				// Type 0 needs an existing image file, 1 needs a share URL, and 2 needs an
				// existing media file. Any other value skips validation and goes straight to
				// FCSDK.
				switch (contentType) {
					case 0:
						String imageData = params.optString("imageData");
						if (imageData.isEmpty()) {
							String msg = Utils.assembleErrorMsg("share", 152L, "'imageData' is empty");
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}
						if (!new File(imageData).exists()) {
							String msg = Utils.assembleErrorMsg("share", 152L, "'imageData' does not exists under " + imageData);
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}
						break;
					case 1:
						if (params.optString("shareUrl").isEmpty()) {
							String msg = Utils.assembleErrorMsg("share", 152L, "'shareUrl' is empty");
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}
						break;
					case 2:
						String mediaPath = params.optString("mediaPath");
						if (mediaPath.isEmpty()) {
							String msg = Utils.assembleErrorMsg("share", 152L, "'mediaPath' is empty");
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}
						if (!new File(mediaPath).exists()) {
							String msg = Utils.assembleErrorMsg("share", 152L, "'mediaPath' does not exists under " + mediaPath);
							FastMixSDK.getInstance().onResult(152, msg);
							return;
						}
						break;
				}

				// shareType and sceneType are required: getString and getInt throw when they are
				// missing, which ends in a 152 reply. The other fields default to "".
				ShareObject data = new ShareObject();
				data.shareType = params.getString("shareType");
				data.sceneType = params.getInt("sceneType");
				data.contentType = contentType;
				data.title = params.optString("title");
				data.text = params.optString("text");
				data.shareUrl = params.optString("shareUrl");
				data.imageData = BitmapFactory.decodeFile(params.optString("imageData")); // imageData is a file path decoded to a bitmap
				data.mediaPath = params.optString("mediaPath");
				// FCSDK reports the outcome once. An error goes out as 152 with the SDK's code,
				// and success as 151 with the SDK's message as the payload.
				FCSDK.share(FastMixSDK.getInstance().getContext(), data, new FCSDK.ShareResultCallback() {
					@Override
					public void onComplete(FCSDKError error, String message) {
						if (error != null) {
							Logger.w("error: " + error.getErrorCode() + ", " + error.getErrorMessage());
							String msg = Utils.assembleErrorMsg("share", error.getErrorCode(), error.getErrorMessage());
							FastMixSDK.getInstance().onResult(152, msg);
						} else {
							Logger.d("Success: " + message);
							String msg = Utils.assembleMsg("share", message);
							FastMixSDK.getInstance().onResult(151, msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				String msg = Utils.assembleErrorMsg("share", 152L, e.getMessage());
				FastMixSDK.getInstance().onResult(152, msg);
			}
		});
	}

	/**
	 * Each call creates its own single-thread executor, shut down once the save is handed to it, so
	 * its thread ends with the save. The reply is sent from that worker thread, not the main
	 * thread. A missing filePath is passed on as "". A null Uri from saveMedia is reported as
	 * failure.
	 */
	public void saveMediaToGallery(JSONObject params) {
		Logger.d("FastMixSDK_Ext", "saveMediaToGallery\n" + params.toString());
		try {
			// The path is read before the worker starts. The executor thread then runs the save
			// and sends the reply itself.
			String filePath = params.optString("filePath");
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(() -> {
				Logger.d("FastMixSDK_Ext", "Start Process-----");
				Uri uri = GallerySaver.INSTANCE.saveMedia(filePath, null);
				if (uri == null) {
					Logger.i("FastMixSDK_Ext", "Save to Gallery Failed!");
					String msg = Utils.assembleErrorMsg("saveMediaToGallery", 152L, "Save to Gallery Failed!");
					FastMixSDK.getInstance().onResult(152, msg);
				} else {
					Logger.i("FastMixSDK_Ext", "Success: " + uri.toString());
					String msg = Utils.assembleMsg("saveMediaToGallery", uri.toString());
					FastMixSDK.getInstance().onResult(151, msg);
				}
			});
			executor.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("FastMixSDK_Ext", e.getMessage());
			String msg = Utils.assembleErrorMsg("saveMediaToGallery", 152L, e.getMessage());
			FastMixSDK.getInstance().onResult(152, msg);
		}
	}

	/**
	 * Schedules a local notification. Its outcome is only logged and never reported through
	 * onResult.
	 */
	public void addLocalNotification(final JSONObject msg) {
		Logger.w(TAG, "addLocalNotification:" + msg.toString());
		String msgid = msg.optString("id");
		String title = msg.optString("title");
		String message = msg.optString("body");
		// optInt gives 0 for any missing hour, minute, delay or dayOfWeek, so an empty message
		// schedules for 00:00.
		int hour = msg.optInt("hour");
		int minute = msg.optInt("minute");
		int delayDays = msg.optInt("delay");
		int day = msg.optInt("dayOfWeek");
		boolean isEveryWeek = msg.optBoolean("repeat");

		FCSDKNotificationContent content = new FCSDKNotificationContent();
		content.setTitle(title);
		content.setBody(message);

		FCSDKNotificationRequest request = new FCSDKNotificationRequest();
		request.setId(msgid);
		request.setContent(content);
		// The presence of "dayOfWeek" alone picks a weekly trigger, even if its value is invalid.
		// Otherwise a daily trigger is used with "delay" as its day offset. "repeat" is applied in
		// both cases.
		if (msg.has("dayOfWeek")) {
			Logger.w(TAG, "addLocalNotification按周推送");
			FCSDKWeekNotificationTrigger trigger = new FCSDKWeekNotificationTrigger();
			trigger.setHour(hour);
			trigger.setMinute(minute);
			trigger.setDayOfWeek(getDayType(day));
			trigger.setRepeat(isEveryWeek);
			request.setTrigger(trigger);
		} else {
			Logger.w(TAG, "addLocalNotification按天推送");
			FCSDKDayNotificationTrigger trigger = new FCSDKDayNotificationTrigger();
			trigger.setHour(hour);
			trigger.setMinute(minute);
			trigger.setDelay(delayDays);
			trigger.setRepeat(isEveryWeek);
			request.setTrigger(trigger);
		}
		// The callback logs the error message when there is one. The success line is logged in
		// both cases.
		FCSDK.addLocalNotification(FastMixSDK.getInstance().getContext(), request, e -> {
			if (e != null) {
				Log.w(TAG, e.getErrorMessage());
			}
			Logger.w(TAG, "addLocalNotificationsuccess");
		});
	}

	/**
	 * Maps 1 to 7 onto Monday to Sunday. Any other value, such as 0 or 8, falls back to Monday.
	 */
	private FCSDKDayType getDayType(int day) {
		FCSDKDayType dayType = FCSDKDayType.MONDAY;
		switch (day) {
			case 1:
				dayType = FCSDKDayType.MONDAY;
				break;
			case 2:
				dayType = FCSDKDayType.TUESDAY;
				break;
			case 3:
				dayType = FCSDKDayType.WEDNESDAY;
				break;
			case 4:
				dayType = FCSDKDayType.THURSDAY;
				break;
			case 5:
				dayType = FCSDKDayType.FRIDAY;
				break;
			case 6:
				dayType = FCSDKDayType.SATURDAY;
				break;
			case 7:
				dayType = FCSDKDayType.SUNDAY;
				break;
			default:
				break;
		}

		return dayType;
	}

	/**
	 * Removes one notification by its "id" ("" when missing). The boolean result is only logged.
	 */
	public void removeLocalNotification(final JSONObject msg) {
		Logger.w(TAG, "removeLocalNotification:" + msg.toString());
		String msgid = msg.optString("id");
		boolean result = FCSDK.removeLocalNotification(FastMixSDK.getInstance().getContext(), msgid);
		Logger.w(TAG, "removeLocalNotification:" + msgid + "  "+ result);
	}

	/**
	 * Removes every local notification. The argument is only logged, and the boolean result is
	 * only logged too.
	 */
	public void removeAllLocalNotifications(final JSONObject msg) {
		Logger.w(TAG, "removeAllLocalNotifications:" + msg.toString());
		boolean result = FCSDK.removeAllLocalNotifications(FastMixSDK.getInstance().getContext());
		Logger.w(TAG, "removeAllLocalNotifications result="+ result);
	}
}
