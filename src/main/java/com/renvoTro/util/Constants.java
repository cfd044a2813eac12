/*
 * Holds shared string constants: API endpoints built by appending paths to one base address,
 * standalone page addresses, and notification channel settings.
 */
package com.renvoTro.util;

public class Constants
{
    /**
     * Every endpoint constant below is this base plus a path, so the base must keep its trailing
     * slash; for example, LOGIN becomes this base followed by "login".
     */
    public static final String base_url = "https://app.stationhub.example/api/v1/";
    public static final String image_url = "https://app.stationhub.example/";
    public static final String pastShow_url = "https://stationhub.example/pastshows.htm";
    public static final String quickShow_url = "https://stationhub.example/___mlf-napsterplaylist___extendedplaylist_list1.htm";

    /**
     * Built from image_url rather than base_url, so it sits under the image host, not the API
     * path.
     */
    public static final String napster_url = image_url + "napster/";

    public static final String LOGIN = base_url + "login";
    public static final String SIGN_UP = base_url + "signup";
    public static final String ALL_PLAYLIST = base_url + "pastshows";
    public static final String ALL_NOTIFICATION = base_url + "notifications";
    public static final String FORGOT_PASSWORD = base_url + "password/create";
    public static final String UPDATE_PASSWORD = base_url + "password/update";
    public static final String SEND_TOKEN = base_url + "device/store";
    public static final String SEARCH_FILTER = base_url + "getfiltersearch";
    public static final String SEARCH = base_url + "search";

    /**
     * Fixed values for the notification channel; CHANNEL_DESCRIPTION holds a web address rather
     * than descriptive text.
     */
    public static final String CHANNEL_ID = "my_channel_01";
    public static final String CHANNEL_NAME = "PCM Notification";
    public static final String CHANNEL_DESCRIPTION = "www.devstudio.example";
    /**
     * Ends with a slash, like the other address prefixes in this class.
     */
    public static final String WEB_LINK = "https://us.napster.com/playlist/";


}
