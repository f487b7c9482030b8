/*
 * Holds fixed address strings: two API base paths and the root of the lessons site, plus four
 * WeChat OAuth endpoints for getting, refreshing and checking an access token and for fetching
 * user info.
 */
package com.quaderel.xxyyzrpd.application;

public class MyConstants {
    public final static String APP_ID ="YOUR_APP_ID";
    public final static String rootUrl ="http://xx.lessons-site.example/index.php/api3/";
    public final static String xxrootUrl="http://xx.lessons-site.example/index.php/api/";
    public final static String siteUrl ="http://xx.lessons-site.example";

    public final static String WX_APP_Access_Token_Url = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public final static String WX_APP_Refresh_Token_Url = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    public final static String WX_APP_Volidate_Access_Token_Url = "https://api.weixin.qq.com/sns/auth";
    public final static String WX_APP_User_Info = "https://api.weixin.qq.com/sns/userinfo";
}
