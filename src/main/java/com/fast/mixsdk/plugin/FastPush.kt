/*
 * Loads the push plugin through PluginUtils, falls back to DefaultPush when no IPush comes back,
 * and wraps the result in a dynamic proxy that routes every call through FastPushProxy. init must
 * run first. Until then impInstance is null and the public methods do nothing.
 */
package com.fast.mixsdk.plugin

import android.content.Context
import android.util.Log
import com.fast.mixsdk.impl.DefaultPush
import com.fast.mixsdk.interfaces.IPush
import com.fast.mixsdk.listener.push.ICommandResultCallback
import com.fast.mixsdk.listener.push.IRegisterCallback
import com.fast.mixsdk.listener.push.IStateCallback
import com.fast.mixsdk.proxy.FastPushProxy
import com.fast.mixsdk.utils.PluginUtils
import java.lang.reflect.Proxy

/**
 * 推送的插件入口，通过反射创建实例，如果插件创建失败，则会创建默认类
 */
object FastPush {
    private const val TAG = "FastPush"
    private var mPlugin: IPush? = null

    /**
     * 初始化插件
     */
    fun init() {
        // 4 为推送插件类型
        val plugin = PluginUtils.getInstance().initPlugin(4)
        // A safe cast gives null for both a missing plugin and an object of the wrong type, so
        // either case triggers the fallback.
        mPlugin = plugin as? IPush
        if (mPlugin == null) {
            Log.e(TAG, "初始化推送类失败，创建默认类代替")
            mPlugin = DefaultPush()
        }
        val loader = mPlugin!!.javaClass.classLoader
        // getInterfaces lists only the interfaces the class declares directly, so the class must
        // declare IPush itself or this cast throws.
        impInstance = Proxy.newProxyInstance(
            loader,
            mPlugin!!.javaClass.interfaces,
            FastPushProxy(mPlugin)
        ) as IPush
    }

    /**
     * 代理类实例
     */
    private var impInstance: IPush? = null

    /**
     * 请求注册推送，注意此注册不是注册账号，而是注册推送，拿token
     */
    fun registerToken(ctx: Context, callback: IRegisterCallback) {
        // Before init this is a no-op and the callback is never invoked.
        impInstance?.registerToken(ctx, callback)
    }

    /**
     * 反注册Token
     */
    fun unRegisterToken(ctx: Context, callback: IStateCallback) {
        impInstance?.unRegisterToken(ctx, callback)
    }

    /**
     * 打开push
     */
    fun turnOnPush(ctx: Context, callback: IStateCallback) {
        impInstance?.turnOnPush(ctx, callback)
    }

    /**
     * 关闭push
     */
    fun turnOffPush(ctx: Context, callback: IStateCallback) {
        impInstance?.turnOffPush(ctx, callback)
    }

    /**
     * 注册第三方推送回调
     */
    fun setOnCommandResultListener(ctx: Context, callback: ICommandResultCallback) {
        impInstance?.setOnCommandResultListener(ctx, callback)
    }
}
