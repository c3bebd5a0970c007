/*
 * Turns a QuickSDK pay request into a Game8U order and starts the channel payment. It remembers
 * the order id and order info of the latest call. The channel's pay results arrive through
 * ActivityAdapter's listener, which calls paySuccessed, payFailed or payCanceled here. Those
 * methods then notify QuickSDK's pay notifier, when one is set, using the remembered order.
 */
package com.quicksdk.apiadapter.game8u;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.junyu.sdk.Game8USDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

    private String tag = ActivityAdapter.tag;
    /**
     * Each pay call overwrites both fields, so results are always reported against the most recent
     * order.
     */
    private OrderInfo orderInfo;
    private String orderID;

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * 执行支付流程，调用渠道支付接口进行支付，支付结果在渠道回调中处理
     */
    @Override
    public void pay(final Activity activity, final String orderID, final String orderDes, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            // Uses the String overload, which handles a null orderInfo by reporting an empty cp
            // order id.
            payFailed("没有订单信息");
            return;
        }
        // Stored before the order is built, so a failure in the try block can still report this
        // order.
        this.orderID = orderID;
        this.orderInfo = orderInfo;

                try {
                    CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
                    com.junyu.sdk.beans.OrderInfo order = new com.junyu.sdk.beans.OrderInfo();
                    // uid comes from the last login or account switch, and appid from onCreate,
                    // both through the ActivityAdapter singleton.
                    order.setUid(ActivityAdapter.getInstance().uid);
                    order.setAppId(ActivityAdapter.getInstance().appid);
                    order.setServerId(gameRoleInfo.getServerID());
                    order.setServerName(gameRoleInfo.getServerName());
                    order.setRoleId(gameRoleInfo.getGameRoleID());
                    order.setRoleName(gameRoleInfo.getGameRoleName());
                    order.setRoleLevel(gameRoleInfo.getGameRoleLevel());
                    //游戏方订单唯一标识
                    order.setCpOrderId(orderID);
                    //充值金额
                    order.setMoney(Math.round(orderInfo.getAmount())+"");
                    //商品ID
                    order.setProductId(orderInfo.getGoodsID());
                    //商品名称
                    order.setProductName(orderInfo.getGoodsName());
                    //商品描述
                    order.setProductDesc(orderInfo.getGoodsDesc());
                    //商品数量
                    order.setCount(orderInfo.getCount()+"");
                    order.setQuantifier("个");//计量单位
                    //角色创建时间
                    order.setTime(gameRoleInfo.getRoleCreateTime());
                    //透传参数
                    order.setExtString(orderID);
                    Game8USDK.getInstance().pay(order,activity);
                } catch (Exception e) {
                    // Any exception while building the order or calling the SDK is reported and
                    // then sent to the Throwable overload of payFailed.
                    ExCollector.reportError(e, ExNode.PAY);
                    payFailed(e);
                }

    }

    public String getGoodsDes() {
        // A count of 1 gives just the goods name; a count of 3 and the name "Gem" give "3Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    public String getOrderId() {
        // Falls back to the cp order id when the stored orderID is null or empty.
        return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
    }

    public String getCallbackURL() {
        // Built from a fixed base address followed by the channel type and the product code,
        // separated by slashes.
        return "https://sdkapi.example/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();
    }

    public void paySuccessed() {
        Log.d(tag, "pay success");
        if(QuickSDK.getInstance().getPayNotifier() != null) {
            // Reports the stored orderID together with the cp order id and the extras parameters
            // from the stored order info.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable error) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(error);
        if(QuickSDK.getInstance().getPayNotifier() != null) {
            // Prints the throwable through SdkAdapter first, then passes its message as the
            // failure reason.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), error.getMessage(), "");
        }
    }

    public void payFailed(String error) {
        Log.e(tag, "pay failed: " + error);
        if(QuickSDK.getInstance().getPayNotifier() != null) {
            // Unlike the Throwable overload, this one turns a null orderInfo or a null error into
            // empty strings.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), error == null ? "" : error, "");
        }
    }

    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if(QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo == null ? "" : orderInfo.getCpOrderID());
        }
    }

    @Override
    public void charge(Activity context, OrderInfo info, GameRoleInfo infor) {

    }

    @Override
    public String getPayParams() {
        return null;
    }

}
