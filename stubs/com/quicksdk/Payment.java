/*
 * Stand-in for the QuickSDK host (Payment: makes a QuickSDK order id and hands the order to the channel's PayAdapter), written from the calls of this project's
 * channel adapter and alliance channel.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicLong;

public class Payment {
    private static final Payment instance = new Payment();
    private final AtomicLong sequence = new AtomicLong();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderId = "QK" + System.currentTimeMillis() + sequence.incrementAndGet();
        String orderDes = (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
        QuickSDK.<IPayAdapter>adapter("PayAdapter").pay(activity, orderId, orderDes, orderInfo, roleInfo);
    }
}
