/*
 * Maps a store channel key, such as "oppo" or "xiaomi", to the fully qualified name of that
 * channel's utility class. The constructor fills in a fixed table of known channels. For any key
 * not in the table, get falls back to a name built by getUtilityClassName and caches it in the
 * map. getChannelName reads the channel key from the application's meta-data under channel_name.
 */
package com.bellefen.fcsdk.store.alliance;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bellefen.alliance.common.util.StoreLog;

import java.util.HashMap;

public class FCClassMap extends HashMap<String, String> {


    /**
     * Each channel has a key constant and a matching class-name constant. The key's string value
     * is what lookups use, and the class name is the value the constructor stores for it.
     */
    public static final String HUAWEI = "huawei";
    public static final String HUAWEI_UTILITYPATH = "com.bellefen.huawei.HuaweiUtility";

    public static final String LENOVO = "lenovo";
    public static final String LENOVO_UTILITYPATH = "com.bellefen.lenovo.LenovoUtility";

    public static final String OPPO = "oppo";
    public static final String OPPO_UTILITYPATH = "com.bellefen.nearme.NearMeUtility";

    public static final String QIHOO = "qihoopay";
    public static final String QIHOO_UTILITYPATH = "com.bellefen.qihoopay.QihooUtility";

    public static final String UC = "uc";
    public static final String UC_UTILITYPATH = "com.bellefen.uc.UcUtility";

    public static final String XIAOMI = "xiaomi";
    public static final String XIAOMI_UTILITYPATH = "com.bellefen.xiaomi.XiaomiUtility";

    /**
     * The lookup string here is "tencent", so callers must pass that value, not the constant's
     * name.
     */
    public static final String YINGYONGBAO = "tencent";
    public static final String YINGYONGBAO_UTILITYPATH = "com.bellefen.tencent.TencentUtility";

    public static final String BAIDU = "baidu";
    public static final String BAIDU_UTILITYPATH = "com.bellefen.baidu.BaiduUtility";

    public static final String GUOPAN = "guopan";
    public static final String GUOPAN_UTILITYPATH = "com.bellefen.guopan.GuopanUtility";

    public static final String DOUYU = "douyu";
    public static final String DOUYU_UTILITYPATH = "com.bellefen.douyu.DouyuUtility";

    public static final String BILIBILI = "bilibili";
    public static final String BILIBILI_UTILITYPATH = "com.bellefen.bilibili.BilibiliUtility";

    public static final String VIVO = "vivo";
    public static final String VIVO_UTILITYPATH = "com.bellefen.vivo.VivoUtility";

    public static final String DUOKEMENG = "duokemeng";
    public static final String DUOKEMENG_UTILITYPATH = "com.bellefen.duokemeng.DuoKeMengUtility";

    public static final String SHOUMENG = "shoumeng";
    public static final String SHOUMENG_UTILITYPATH = "com.bellefen.shoumeng.ShouMengUtility";

    public static final String KUAISHOU = "kuaishou";
    public static final String KUAISHOU_UTILITYPATH = "com.bellefen.kuaishou.KuaiShouUtility";

    public static final String FUYU = "fuyu";
    public static final String FUYU_UTILITYPATH = "com.bellefen.fuyu.FuYuUtility";

    public static final String YouHu = "youhu";
    public static final String YOUHU_UTILITYPATH = "com.bellefen.youhu.YouHuUtility";

    public static final String TouTiao = "toutiao";
    public static final String TOUTIAO_UTILITYPATH = "com.bellefen.toutiao.TouTiaoUtility";

    public static final String MuMu = "mumu";
    public static final String MUMU_UTILITYPATH = "com.bellefen.mumu.MuMuUtility";

    public static final String DaChen = "dachen";
    public static final String DACHEN_UTILITYPATH = "com.bellefen.dachen.DaChenUtility";

    public static final String DaChenNew = "dachennew";
    public static final String DACHENNEW_UTILITYPATH = "com.bellefen.dachennew.DaChenNewUtility";

    public static final String XIAO7 = "xiao7";
    public static final String XIAO7_UTILITYPATH = "com.bellefen.xiao7.Xiao7Utility";

    public static final String GUAIMAO = "guaimao";
    public static final String GUAIMAO_UTILITYPATH = "com.bellefen.guaimao.GuaiMaoUtility";

    public static final String YOFUN = "yofun";
    public static final String YOFUN_UTILITYPATH = "com.bellefen.yofun.YoFunUtility";

    public static final String NUBIA = "nubia";
    public static final String NUBIA_UTILITYPATH = "com.bellefen.nubia.NubiaUtility";

    public static final String M4399 = "m4399";
    public static final String M4399_UTILITYPATH = "com.bellefen.m4399.M4399Utility";

    public static final String BAIDUGAME = "baidugame";
    public static final String BAIDUGAME_UTILITYPATH = "com.bellefen.baidugame.BaiduGameUtility";

    public static final String RENRENTV = "renrentv";
    public static final String RENRENTV_UTILITYPATH = "com.bellefen.renrentv.RenRenTvUtility";

    public static final String CMGE = "cmge";
    public static final String CMGE_UTILITYPATH = "com.bellefen.cmge.CmgeUtility";

    public static final String MEIZU = "meizu";
    public static final String MEIZU_UTILITYPATH = "com.bellefen.meizu.MeizuUtility";

    public static final String JINLI = "jinli";
    public static final String JINLI_UTILITYPATH = "com.bellefen.jinli.JinLiUtility";

    public static final String KUPAI = "kupai";
    public static final String KUPAI_UTILITYPATH = "com.bellefen.kupai.KuPaiUtility";

    public static final String DANGLE = "dangle";
    public static final String DANGLE_UTILITYPATH = "com.bellefen.dangle.DangLeUtility";

    public static final String HONOR = "honor";
    public static final String HONOR_UTILITYPATH = "com.bellefen.honor.HonorUtility";

    public static final String NONNAKED = "non_naked";

    /**
     * The meta-data key whose string value getChannelName returns.
     */
    public static final String CHANNEL_NAME = "channel_name";

    public static final String CHANNEL_VERSION = "channel_version";

    public static final String ALLIANCE_VERSION = "v1.0";


    /**
     * Explicit entries take precedence over derived names, and several differ from them. For
     * example, "oppo" would derive com.bellefen.oppo.OppoUtility but maps to
     * com.bellefen.nearme.NearMeUtility.
     */
    public FCClassMap() {
        // Each of the 34 keys put here is distinct, so the map starts with 34 entries; DaChen and
        // DaChenNew are separate keys.
        put(HUAWEI, HUAWEI_UTILITYPATH);
        put(LENOVO, LENOVO_UTILITYPATH);
        put(OPPO, OPPO_UTILITYPATH);
        put(QIHOO, QIHOO_UTILITYPATH);
        put(UC, UC_UTILITYPATH);
        put(XIAOMI, XIAOMI_UTILITYPATH);
        put(BAIDU, BAIDU_UTILITYPATH);
        put(GUOPAN, GUOPAN_UTILITYPATH);
        put(DOUYU, DOUYU_UTILITYPATH);
        put(BILIBILI, BILIBILI_UTILITYPATH);
        put(YINGYONGBAO, YINGYONGBAO_UTILITYPATH);
        put(VIVO, VIVO_UTILITYPATH);
        put(DUOKEMENG, DUOKEMENG_UTILITYPATH);
        put(SHOUMENG, SHOUMENG_UTILITYPATH);
        put(KUAISHOU, KUAISHOU_UTILITYPATH);
        put(FUYU, FUYU_UTILITYPATH);
        put(YouHu, YOUHU_UTILITYPATH);
        put(TouTiao, TOUTIAO_UTILITYPATH);
        put(MuMu, MUMU_UTILITYPATH);
        put(DaChen, DACHEN_UTILITYPATH);
        put(DaChenNew, DACHENNEW_UTILITYPATH);
        put(XIAO7, XIAO7_UTILITYPATH);
        put(GUAIMAO, GUAIMAO_UTILITYPATH);
        put(YOFUN, YOFUN_UTILITYPATH);
        put(NUBIA,NUBIA_UTILITYPATH);
        put(M4399,M4399_UTILITYPATH);
        put(BAIDUGAME, BAIDUGAME_UTILITYPATH);
        put(RENRENTV, RENRENTV_UTILITYPATH);
        put(CMGE, CMGE_UTILITYPATH);
        put(MEIZU, MEIZU_UTILITYPATH);
        put(JINLI, JINLI_UTILITYPATH);
        put(KUPAI, KUPAI_UTILITYPATH);
        put(DANGLE, DANGLE_UTILITYPATH);
        put(HONOR, HONOR_UTILITYPATH);
    }

    @Override
    public String get(Object key) {
        // An absent key and a key mapped to an empty string both count as a miss and fall through
        // to derivation.
        String className = super.get(key);
        if (TextUtils.isEmpty(className)) {
            // The cast expects a String key. A null key gives a null name, for which
            // getUtilityClassName returns null.
            String name = (String) key;
            className = getUtilityClassName(name);
            // Only a non-empty key is cached, so later calls find it in the map. For example,
            // get("sample_store") first builds com.bellefen.samplestore.SampleStoreUtility, stores
            // it and then returns the stored value on every later call.
            if (!TextUtils.isEmpty(name)) {
                put(name, className);
            }
        }
        return className;
    }

    /**
     * Builds the name from the string alone, without checking that the class exists. It returns
     * null only for a null or empty key.
     */
    public String getUtilityClassName(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        // Example: "dachen_new" gives package com.bellefen.dachennew and class DachenNewUtility,
        // so the result is com.bellefen.dachennew.DachenNewUtility.
        String[] channelNames = channelName.split("_");
        StringBuilder sb = new StringBuilder();
        // The package part is the whole key lowercased with every underscore removed, so
        // "Dachen_New" and "dachen_new" give the same package.
        sb.append("com.bellefen.")
        .append(channelName.toLowerCase().replaceAll("_", ""))
        .append(".");
        // Each underscore-separated piece is lowercased, then capitalised and appended. split
        // drops trailing empty pieces, but a leading or doubled underscore leaves an empty piece,
        // and substring(0, 1) then throws.
        for (String n : channelNames) {
            String temp = n.toLowerCase();
            sb.append(temp.substring(0, 1).toUpperCase())
            .append(temp.substring(1));
        }
        // The suffix is fixed, so a one-piece key such as "honor" builds
        // com.bellefen.honor.HonorUtility, the same value as its explicit entry.
        sb.append("Utility");
        return sb.toString();
    }

    public String getChannelName(Context context) {
        String name = null;
        try {
            // The GET_META_DATA flag is needed for metaData to be filled in from the manifest.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // getString returns null when the key is absent, and a NameNotFoundException also
            // leaves name null, so callers must handle a null result.
            name = appInfo.metaData.getString(CHANNEL_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            StoreLog.e("Get meta-data error", e);
        }
        return name;
    }
}
