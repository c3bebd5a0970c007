/*
 * Bridges QuickSDK's user calls to the Game8USDK channel: login and logout are forwarded, and the
 * public success, failure and cancel methods turn results into calls on QuickSDK's login,
 * switch-account and logout notifiers. On login or account switch the uid, name and token are
 * wrapped in a UserInfo and handed with the matching notifier to Connect.getInstance().login.
 * setGameRoleInfo copies the game's role into a channel RoleInfo and sends it with code 3, 2 or 4,
 * chosen from the enterGame flag, the create flag and the last level it recorded. userInfo,
 * enterGame and lastGameRoleLevel live on the one instance from getInstance.
 */
package com.quicksdk.apiadapter.game8u;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.junyu.sdk.Game8USDK;
import com.junyu.sdk.beans.RoleInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserExtraInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

	/**
	 * Null until a login or account switch succeeds, and null again after logoutSuccessed;
	 * getUserInfo returns it as it is.
	 */
	private UserInfo userInfo = null;
	private String tag= ActivityAdapter.tag;
	/**
	 * Set once a login call returns or a login succeeds, and cleared once setGameRoleInfo has sent
	 * code 3. Logout leaves it as it is.
	 */
	private boolean enterGame=false;
	/**
	 * Null until the first setGameRoleInfo call, so no code 4 can go out on that call.
	 */
	private String lastGameRoleLevel;
	private String lastGameVipLevel;

	private static class AdapterHolder{
		private static UserAdapter adapter=new UserAdapter();
	}
	public static UserAdapter getInstance(){
		return AdapterHolder.adapter;
	}

	@Override
	public void login(Activity activity) {
		Log.d(tag, "login");
		try {
			Game8USDK.getInstance().login(activity);
			enterGame=true;
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGIN);
			// Only an exception thrown by the channel login call itself lands here, and then the
			// enterGame assignment above is skipped.
			loginFailed(ex);
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		try {
			Game8USDK.getInstance().logout(activity);

		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGOUT);
			logoutFailed(ex);
		}
	}

	@Override
	public void setGameRoleInfo(final Activity activity, GameRoleInfo gameRole, boolean isCreate) {
		Log.d(tag, "setGameRoleInfo");
		// The role is handed to CheckGameRoleInfo before the level check below reads the level
		// back from it.
		CheckGameRoleInfo.setGameRoleInfo(gameRole);
		RoleInfo roleInfo = new RoleInfo();
		// These core fields are copied without substitution, so a null from the game reaches the
		// channel as null.
		roleInfo.setRoleId(gameRole.getGameRoleID());
		roleInfo.setRoleName(gameRole.getGameRoleName());
		roleInfo.setRoleLevel(gameRole.getGameRoleLevel());
		roleInfo.setServerId(gameRole.getServerID());
		roleInfo.setServerName(gameRole.getServerName());
		roleInfo.setRoleCreateTime(gameRole.getRoleCreateTime());
		roleInfo.setFightValue(gameRole.getGameRolePower());
		roleInfo.setMoneyNum(gameRole.getGameBalance());
		roleInfo.setVip(gameRole.getVipLevel());
		// The level time is filled from the role creation time, so both fields carry the same
		// value.
		roleInfo.setRoleLevelTime(gameRole.getRoleCreateTime());
		// Optional fields that are null or empty go to the channel as an empty string, so none of
		// these reaches it as null.
		roleInfo.setPartyId(TextUtils.isEmpty(gameRole.getPartyId())?"":gameRole.getPartyId());
		roleInfo.setPartyName(TextUtils.isEmpty(gameRole.getPartyName())?"":gameRole.getPartyName());
		roleInfo.setPartyRoleId(TextUtils.isEmpty(gameRole.getPartyRoleId())?"":gameRole.getPartyRoleId());
		roleInfo.setPartyRoleName(TextUtils.isEmpty(gameRole.getPartyRoleName())?"":gameRole.getPartyRoleName());
		roleInfo.setGender(TextUtils.isEmpty(gameRole.getGameRoleGender())?"":gameRole.getGameRoleGender());
		roleInfo.setProfessionId(TextUtils.isEmpty(gameRole.getProfessionId())?"":gameRole.getProfessionId());
		roleInfo.setProfession(TextUtils.isEmpty(gameRole.getProfession())?"":gameRole.getProfession());
		// Unlike the fields above, the friend list is passed through without an empty check, and
		// the attach field is always an empty JSON object.
		roleInfo.setFriendList(gameRole.getFriendlist());
		roleInfo.setAttach("{}");
		// Once enterGame is set by a login, code 3 goes out on the next call only. A create call
		// then also sends code 2, so the channel gets two updates for it.
		if(enterGame){
			Game8USDK.getInstance().setRoleInfo(roleInfo, 3, activity);
			enterGame=false;
		}
		if(isCreate){
			Game8USDK.getInstance().setRoleInfo(roleInfo, 2, activity);
		}
		else{
			// Code 4 goes out only when a previous level is recorded and it differs from the level
			// read back from CheckGameRoleInfo; each call records its level below for the next.
			if(!TextUtils.isEmpty(lastGameRoleLevel)
					&& !lastGameRoleLevel.equals(CheckGameRoleInfo.getGameRoleLevel()))
			{
				Game8USDK.getInstance().setRoleInfo(roleInfo, 4, activity);
			}

		}
		// Example: with "10" recorded and the role now at "11", code 4 goes out and "11" is
		// recorded; a later call still at "11" sends nothing. Create calls record here too.
		lastGameRoleLevel = CheckGameRoleInfo.getGameRoleLevel();

	}

	@Override
	public void submitGameRoleInfo(Activity activity, UserExtraInfo ext) {
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/********************************************************************************************/
	/*                                   内部实现代码                                             */
	/********************************************************************************************/

	public void loginSuccessed(Activity activity, String uid, String username,String token) {
		Log.d(tag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);
		// The login notifier is passed to Connect rather than called here, so this method itself
		// sends no success callback.
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
		// Re-arms code 3 for the next setGameRoleInfo call, even if one ran between the login call
		// and this success.
		enterGame=true;
	}

	public void loginFailed(Throwable ex) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message is passed through here, whereas the String overload below maps null
			// to an empty string.
			QuickSDK.getInstance().getLoginNotifier().onFailed(ex.getMessage(), "");
		}
	}

	public void loginFailed(String message) {
		Log.e(tag, "login failed content："+message);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(message==null ? "" : message, "");
		}
	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * Same steps as loginSuccessed but with the switch-account notifier, and enterGame is left
	 * untouched, so an account switch alone does not lead to code 3.
	 */
	public void switchAccountSuccessed(Activity activity, String uid,
			String username,String token) {
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void switchAccountFailed(String message) {
		Log.e(tag, "switchAccount failed content："+message);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(message==null ? "" : message,"");
		}
	}

	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// Cleared before the notifier runs, so getUserInfo already returns null inside the
		// onSuccess callback.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(Throwable ex) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(ex.getMessage(), "");
		}
	}

	public void logoutFailed(String message) {
		Log.e(tag, "logout failed content："+message);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(message==null ? "" : message, "");
		}
	}

}
