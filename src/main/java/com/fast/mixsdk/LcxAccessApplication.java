package com.fast.mixsdk;

import com.bellefen.fcsdk.sdk.FCSDKApplication;

/**
 * 不要修改此类
 */
public class LcxAccessApplication extends FCSDKApplication {}
