package com.fast.ext.channel

/**
 * 幻象事件
 */
enum class LcxEvent(val event: String) {

    /**
     * 角色操作
     */
    ROLE_CREATE("client_role_create"), // 角色创建
    /**
     * Each event string must also be a key in eventMap, or getId returns null. Names must match
     * exactly, since reportEvent compares them with equals.
     */
    ROLE_LOGIN("client_role_login"), // 角色登录
    ROLE_GUIDE("client_role_guide"), // 角色新手引导
    ROLE_LOGOUT("client_role_logout"), // 角色退出

    /**
     * 1启动画面
     */
    SPLASH_START("client_splash_start"), // 开始播放splash
    SPLASH_FINISH("client_splash_finish"), // 完成或者点击跳过结束播放splash
    /**
     * 2启动视频
     */
    MOVIE_START("client_movie_start"), // 开始播放引导视频
    /**
     * Has id 100031. MOVIE_PLAY2 below is a separate name with no id.
     */
    MOVIE_PLAY("client_movie_play"), // 观看时长

    /**
     * 3权限申请
     */
    PERMISSION_START("client_permission_start"), // 开始请求权限
    PERMISSION_SUCCESS("client_permission_success"), // 权限设置得到所有权限
    PERMISSION_FAIL("client_permission_fail"), // 权限设置至少一个失败

    /**
     * 4检查更新
     */
    UPDATE_BEFORESDK("client_update_beforesdk"), // sdk内更新流程（不含更新）

    /**
     * 5资源加载（不含更新）
     */
    RESOURCE_LOADING("client_resource_loading"), // 海外资源下载

    /**
     * 6首次进游戏
     */
    LAND_INTO("client_land_into"), // 首次进游戏

    /**
     * 7用户协议
     */
    USER_AGREEMENT("client_user_agreement"), // 新用户协议正确显示到显示下一个页面

    /**
     * 8启动 SDK登录/验证码
     */
    SDK_LOGIN("client_sdk_login"), // SDK联网部分
    SDK_LOGINOUT("client_sdk_loginout"), // SDK退出/切换按钮
    CODE_INPUT("client_code_input"), // 邀请码匹配

    /**
     * 9登录区服
     */
    ZONE_REQUEST("client_zone_request"), // 开始请求客户端私钥

    /**
     * 10区服等待
     */
    ZONE_WAIT("client_zone_wait"), // 开始登录游戏区服(globalLogin)

    /**
     * 11游戏资源加载
     */
    GAME_LOADING("client_game_loading"), // 游戏资源加载

    /**
     * 18引导开始
     */
    GUIDE_START("client_guide_start"), // 开始新手引导

    /**
     * 19引导结束
     */
    GUIDE_FINISH("client_guide_finish"), // 完成新手引导

    /**
     * 20进入游戏
     */
    HALL_INTO("client_hall_into"),

    /**
     * 24首次抽蛋
     */
    FIRST_GACHA("client_first_gacha"), // 抽蛋结束

    // 其他事件
    PAGE_ARRIVE("client_page_arrive"), // OBT系列页面访问
    QUESTIONNAIRE_CLICK("client_questionnaire_click"), // 调查问卷按键点击

    /**
     * These settings and function events map to null in eventMap, so reportEvent writes no
     * event_id for them.
     */
    SETTINGS_DISPLAYRESOLUTION("client_settings_displayresolution"), // 设置-分辨率
    SETTINGS_DISPLAYSHADOW("client_settings_displayshadow"), // 设置-阴影
    SETTINGS_DISPLAYAA("client_settings_displayaa"), // 设置-抗锯齿
    SETTINGS_DISPLAYFPS("client_settings_displayfps"), // 设置-帧率
    SETTINGS_DISPLAYPPE("client_settings_displayppe"), // 设置-PPE开关
    SETTINGS_DISPLAYPPI("client_settings_displayppi"), // 设置-PPI
    SETTINGS_DISPLAYSPECULAR("client_settings_displayspecular"), // 设置-法向贴图开关
    SETTINGS_DISPLAYHDR("client_settings_displayhdr"), // 设置-HDR开关
    SETTINGS_DISPLAYNUM("client_settings_displaynum"), // 设置-伤害数字开关
    SETTINGS_BMFONT("client_settings_bmfont"), // 设置-蓝图字体
    SETTINGS_BMFONTAT("client_settings_bmfontat"), // 设置-蓝图字体-属性
    SETTINGS_LANGUAGE("client_settings_language"), // 设置-语言
    FUNCTION_START("client_function_start"), // 功能-进入
    STAGE_ENTER("client_stage_enter"), // 功能-热血命令-进入
    STAGE_QUIT("client_stage_quit"), // 功能-热血命令-退出
    DEMONTOWER_ENTER("client_demontower_enter"), // 功能-强袭魔塔-进入
    DEMONTOWER_QUIT("client_demontower_quit"), // 功能-强袭魔塔-退出
    INTERDIMENSIONALSPACE_ENTER("client_interdimensionalspace_enter"), // 功能-异界空间-进入
    INTERDIMENSIONALSPACE_QUIT("client_interdimensionalspace_quit"), // 功能-异界空间-退出
    DYNAMISBATTLE_ENTER("client_dynamisbattle_enter"), // 功能-迪纳比斯战争-进入
    DYNAMISBATTLE_QUIT("client_dynamisbattle_quit"), // 功能-迪纳比斯战争-退出
    PROTECTINGATHENA_ENTER("client_protectingathena_enter"), // 功能-守护雅典-进入
    PROTECTINGATHENA_QUIT("client_protectingathena_quit"), // 功能-守护雅典-退出
    TEAMTRIAL_ENTER("client_teamtrial_enter"), // 功能-团队试炼-进入
    ARENA_ENTER("client_arena_enter"), // 功能-封印竞技场-顶部跳转（主要是任务？）
    SANCTUARYMATCH_ENTER("client_sanctuarymatch_enter"), // 功能-圣域比赛-顶部跳转（主要是任务？）
    MOVIE_PLAY2("client_movie_play2"), // 功能-编转
    TASK_REACH("client_task_reach"), // 功能-任务-完成
    /**
     * Mapped to null like the entries above, so heartbeat events carry no event_id.
     */
    EVENT_PING("client_event_ping"), // 心跳事件
    /**
     * The semicolon ends the constant list and is required because a member function follows.
     */
    ;

    /**
     * Looks up the shared table instead of storing the id in the constant, so eventMap is the one
     * place ids are kept.
     */
    fun getId(): Int? = eventMap[event]
}
