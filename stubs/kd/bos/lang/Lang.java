package kd.bos.lang;

/**
 * Stand-in for the platform's session languages.
 */
public enum Lang {
    zh_CN, zh_TW, en_US
}
