/*
 * Turns an incoming event JSON into an outgoing one. reportEvent checks the event name against
 * LcxEvent, adds a numeric event_id when eventMap gives that name one, and copies each field
 * listed in keyMap according to its declared type. getEventId is the lookup into eventMap, which
 * pairs each known event name with an ID, or with null for events that carry no ID. Nothing is
 * returned: the result is written into the caller's jsonOutput, and a rejected event leaves
 * jsonOutput untouched.
 */
package com.fast.ext.channel

import android.util.Log
import com.fast.ext.channel.Constants.DMPTag
import com.fast.ext.channel.Constants.integer
import com.fast.ext.channel.Constants.string
import org.json.JSONObject

/**
 * 事件名称到事件 ID 的映射，值为 null 表示该事件没有 ID。
 */
internal val eventMap: Map<String, Int?> = mapOf(
    // 角色操作
    "client_role_create" to 100100,
    "client_role_login" to 100110,
    "client_role_guide" to 100130,
    "client_role_logout" to 100150,

    // 1启动画面
    "client_splash_start" to 100020,
    "client_splash_finish" to 100021,

    // 2启动视频
    "client_movie_start" to 100030,
    "client_movie_play" to 100031,

    // 3权限申请
    "client_permission_start" to 100040,
    "client_permission_success" to 100041,
    "client_permission_fail" to 100042,

    // 4检查更新
    "client_update_beforesdk" to 100050,

    // 5资源加载（不含更新）
    "client_resource_loading" to 100060,

    // 6首次进游戏
    "client_land_into" to 100070,

    // 7用户协议
    "client_user_agreement" to 100071,

    // 8启动 SDK登录/验证码
    "client_sdk_login" to 100074,
    "client_sdk_loginout" to 100075,
    "client_code_input" to 100076,

    // 9登录区服
    "client_zone_request" to 100080,

    // 10区服等待
    "client_zone_wait" to 100081,

    // 11游戏资源加载
    "client_game_loading" to 100090,

    // 18引导开始
    "client_guide_start" to 100120,

    // 19引导结束
    "client_guide_finish" to 100121,

    // 20进入游戏
    "client_hall_into" to 100131,

    // 24首次抽蛋
    "client_first_gacha" to 200010,

    // 其他
    "client_page_arrive" to 900002,
    "client_questionnaire_click" to 900007,
    "client_settings_displayresolution" to null, // 设置-分辨率
    "client_settings_displayshadow" to null, // 设置-阴影
    "client_settings_displayaa" to null, // 设置-抗锯齿
    "client_settings_displayfps" to null, // 设置-帧率
    "client_settings_displayppe" to null, // 设置-PPE开关
    "client_settings_displayppi" to null, // 设置-PPI
    "client_settings_displayspecular" to null, // 设置-法向贴图开关
    "client_settings_displayhdr" to null, // 设置-HDR开关
    "client_settings_displaynum" to null, // 设置-伤害数字开关
    "client_settings_bmfont" to null, // 设置-蓝图字体
    "client_settings_bmfontat" to null, // 设置-蓝图字体-属性
    "client_settings_language" to null, // 设置-语言
    "client_function_start" to null, // 功能-进入
    "client_stage_enter" to null, // 功能-热血命令-进入
    "client_stage_quit" to null, // 功能-热血命令-退出
    "client_demontower_enter" to null, // 功能-强袭魔塔-进入
    "client_demontower_quit" to null, // 功能-强袭魔塔-退出
    "client_interdimensionalspace_enter" to null, // 功能-异界空间-进入
    "client_interdimensionalspace_quit" to null, // 功能-异界空间-退出
    "client_dynamisbattle_enter" to null, // 功能-迪纳比斯战争-进入
    "client_dynamisbattle_quit" to null, // 功能-迪纳比斯战争-退出
    "client_protectingathena_enter" to null, // 功能-守护雅典娜-进入
    "client_protectingathena_quit" to null, // 功能-守护雅典娜-退出
    "client_teamtrial_enter" to null, // 功能-团队试炼-进入
    "client_arena_enter" to null, // 功能-封印竞技场-顶部跳转（主要是任务？）
    "client_sanctuarymatch_enter" to null, // 功能-圣域比赛-顶部跳转（主要是任务？）
    "client_movie_play2" to null, // 功能-编转
    "client_task_reach" to null, // 功能-任务-完成
    "client_event_ping" to null // 心跳事件
)

/**
 * 处理事件
 */
fun reportEvent(keyMap: HashMap<String, String>, jsonInput: JSONObject, jsonOutput: JSONObject) {
    // optString yields an empty string when event_name is absent, so a missing name and a blank
    // name both stop here before anything is written.
    val event = jsonInput.optString("event_name")
    if (event.isBlank()) {
        Log.w(DMPTag, "'event_name' is Null Or Blank")
        return
    }

    // The name must equal one of LcxEvent's event strings to pass. Its ID is then looked up
    // separately in eventMap, so a name listed in LcxEvent but absent from eventMap is handled
    // like a null-ID event and gets no event_id.
    val hasEvent = LcxEvent.values().any { event == it.event }
    if (!hasEvent) {
        Log.w(DMPTag, "'event_name' is No defined ($event)")
        return
    }

    // Events mapped to null get no event_id key at all.
    if (getEventId(event) != null) {
        // optInt returns 0 when event_id is absent or not numeric, and 0 means the mapped ID is
        // used. For example, client_role_login with no event_id gives 100110, and with event_id 7
        // it gives 7.
        val eventId =
            if (jsonInput.optInt("event_id") == 0) getEventId(event) else jsonInput.optInt("event_id")
        jsonOutput.put("event_id", eventId)
    }

    // Only keys named in keyMap are copied. A key whose type is neither string nor int is skipped.
    keyMap.forEach {
        val key = it.key
        val value = it.value
        when (value) {
            string -> {
                // A value holding JSON object text is nested as an object. Anything that fails to
                // parse, including a missing key read as an empty string, is written as the plain
                // string instead.
                runCatching {
                    jsonOutput.put(key, JSONObject(jsonInput.optString(key)))
                }.onFailure {
                    jsonOutput.put(key, jsonInput.optString(key))
                }
            }

            integer -> {
                // A missing or non-numeric value is written as 0.
                jsonOutput.put(key, jsonInput.optInt(key))
            }
        }
    }
}

/**
 * 根据事件名称获取事件 ID。
 *
 * @param eventName 事件名称，对应于 LcxEvent 类的事件名称。
 * @return 与事件名称匹配的整数 ID，如果未找到或没有 ID，则返回 null。
 */
fun getEventId(eventName: String): Int? {
    // null covers both an unknown name and a name mapped to null, so callers cannot tell these
    // apart.
    return eventMap[eventName]
}
