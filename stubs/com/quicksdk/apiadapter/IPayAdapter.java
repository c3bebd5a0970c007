/*
 * Stand-in for the QuickSDK host (apiadapter.IPayAdapter), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, String orderID, String orderDes, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    void charge(Activity context, OrderInfo info, GameRoleInfo infor);

    String getPayParams();
}
