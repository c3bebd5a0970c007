/*
 * Stand-in for the Efun SDK (entrance.constant.EfunLanguageEnum), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.constant;

public enum EfunLanguageEnum {
    zh_CH,
    zh_TW,
    en_US,
    en_ID,
    th_TH,
    ja_JP
}
