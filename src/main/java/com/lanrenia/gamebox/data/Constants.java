/*
 * String keys whose spellings match some of GameInfo's serialized JSON field names.
 */
package com.lanrenia.gamebox.data;

public interface Constants {
    public final static String GAME_ICON = "game_icon";
    public final static String GAME_NAME = "game_name";
    public final static String GAME_URL = "game_url";
    public final static String GAME_ID = "game_id";
    public final static String ANDROID_URL = "android_url";



}
