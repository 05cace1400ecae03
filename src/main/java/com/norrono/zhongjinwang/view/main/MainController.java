/*
 * Saves and loads cached JSON strings for three content kinds, flash items, world news and hot
 * news, each in its own private SharedPreferences file, so equal keys in different kinds never
 * collide. Callers choose the key within each file.
 */
package com.norrono.zhongjinwang.view.main;

import android.content.Context;
import android.content.SharedPreferences;

public class MainController {

    /**
     * Preference file names, one per content kind; renaming one leaves data already stored under
     * the old name unreachable.
     */
    private static final String MAIN_FLASH_JSON = "main_flash_json";
    private static final String MAIN_WORLD_NEWS_JSON = "main_world_news_json";
    private static final String MAIN_HOT_NEWS_JSON = "main_hot_news_json";

    /**
     * 保存Flash数据
     */
    public static void setFlashJson(Context ctx, String key, String flash_json){
        SharedPreferences settings = ctx.getSharedPreferences(MAIN_FLASH_JSON,
                Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is persisted when this returns; passing null
        // as the value removes the key instead.
        settings.edit().putString(key,flash_json).commit();
    }

    /**
     * 获取Flash数据
     */
    public static String getFlashJson(Context ctx, String key){
        SharedPreferences settings = ctx.getSharedPreferences(MAIN_FLASH_JSON,
                Context.MODE_PRIVATE);
        // An empty string, not null, comes back when nothing is stored under the key.
        return settings.getString(key, "");
    }

    /**
     * 保存国际新闻数据
     */
    public static void setWorldNewsJson(Context ctx, String key, String world_news_json){
        SharedPreferences settings = ctx.getSharedPreferences(MAIN_WORLD_NEWS_JSON,
                Context.MODE_PRIVATE);
        settings.edit().putString(key,world_news_json).commit();
    }

    /**
     * 获取国际新闻数据
     */
    public static String getWorldNewsJson(Context ctx, String key){
        SharedPreferences settings = ctx.getSharedPreferences(MAIN_WORLD_NEWS_JSON,
                Context.MODE_PRIVATE);
        // Same empty-string default as the flash getter when the key is absent.
        return settings.getString(key, "");
    }

    /**
     * 保存热点新闻数据
     */
    public static void setHotNewsJson(Context ctx, String key, String hot_news_json){
        SharedPreferences settings = ctx.getSharedPreferences(MAIN_HOT_NEWS_JSON,
                Context.MODE_PRIVATE);
        settings.edit().putString(key,hot_news_json).commit();
    }

    /**
     * 获取热点新闻数据
     */
    public static String getHotNewsJson(Context ctx, String key){
        SharedPreferences settings = ctx.getSharedPreferences(MAIN_HOT_NEWS_JSON,
                Context.MODE_PRIVATE);
        // Same empty-string default as the other getters when the key is absent.
        return settings.getString(key, "");
    }

}
