package com.renravio.vrlauncher.network;

public class UrlConfig {
    public static String host = "api.launcher.example";

    public static String recommendUrl = "http://" + host + "/recommend/%1$s";
    public static String bannersUrl = "http://" + host + "/banners";
    /**
     * Same slot as recommendUrl; appUrl below takes one too.
     */
    public static String appRecommendUrl = "http://" + host + "/app/recommend/%1$s";
    public static String appScoreUrl = "http://" + host + "/app/score";
    public static String appUrl = "http://"+ host +"/app/%1$s";
    public static String versionUpdateUrl = "http://" + host + "/version/update";
    public static String uploadTokenUrl = "http://" + host + "/user/uploadToken";
    /**
     * Download, download-finished and open statistics endpoints.
     */
    public static String statsDownloadUrl = "http://" + host + "/stats/download";
    public static String statsDownloadOverUrl = "http://" + host + "/stats/downloadOver";
    public static String statsOpenUrl = "http://" + host + "/stats/open";
    public static String feedbackFormUrl = "http://" + host + "/feedbacks/form";
    public static String qiniuProcessUrl = "http://" + host + "/qiniu/url/process";
    public static String installVerifyUrl = "http://" + host + "/install/verify";
    /**
     * Paired index and detail endpoints for recommendations and app lists.
     */
    public static String recommendsIndexUrl = "http://" + host + "/recommends/index";
    public static String recommendsDetailUrl = "http://" + host + "/recommends/detail";
    public static String applistsIndexUrl = "http://" + host + "/applists/index";
    public static String applistsDetailUrl = "http://" + host + "/applists/detail";
    public static String homeUrl = "http://" + host + "/home";
    /**
     * Launcher variants sit under the /launcher path.
     */
    public static String launcherRecommendsDetailUrl = "http://" + host + "/launcher/recommends/detail";
    public static String launcherApplistsIndexUrl = "http://" + host + "/launcher/applists/index";
    public static String launcherApplistsDetailUrl = "http://" + host + "/launcher/applists/detail";
    public static String festivalsDetailUrl = "http://" + host + "/festivals/detail";
    public static String scoreHistoryUrl = "http://" + host + "/score/history";


    public static String logUrl = "http://" + host + "/log";

    public static String appTagsListUrl = "http://" + host + "/apptags/list";
    /**
     * Tag list, plus index and detail search by tags.
     */
    public static String searchByTagsIndexUrl = "http://" + host + "/searchByTags/index";
    public static String searchByTagsDetailUrl = "http://" + host + "/searchByTags/detail";

    public static String helpUrl = "http://" + host + "/help";

    public static String actionIndexUrl = "http://" + host + "/action/index";

    /**
     * Points to a static HTML page rather than an API path.
     */
    public static String protocolUrl = "http://" + host + "/public/protocol.html";

    public static String clientInfoUrl = "http://" + host + "/clientInfo";

    public static String launcherProductListsIndexUrl = "http://" + host + "/launcher/productlists/index";
    public static void setHost(String host) {
        UrlConfig.host = host;

        // Each line repeats its field's initializer above; a new endpoint needs a line here too,
        // or it keeps the old host after setHost.
        UrlConfig.recommendUrl = "http://" + UrlConfig.host + "/recommend/%1$s";
        UrlConfig.bannersUrl = "http://" + UrlConfig.host + "/banners";
        UrlConfig.appRecommendUrl = "http://" + UrlConfig.host + "/app/recommend/%1$s";
        UrlConfig.appScoreUrl = "http://" + UrlConfig.host + "/app/score";
        UrlConfig.appUrl = "http://"+ UrlConfig.host +"/app/%1$s";
        UrlConfig.versionUpdateUrl = "http://" + UrlConfig.host + "/version/update";
        UrlConfig.uploadTokenUrl = "http://" + UrlConfig.host + "/user/uploadToken";
        UrlConfig.statsDownloadUrl = "http://" + UrlConfig.host + "/stats/download";
        UrlConfig.statsDownloadOverUrl = "http://" + UrlConfig.host + "/stats/downloadOver";
        UrlConfig.feedbackFormUrl = "http://" + UrlConfig.host + "/feedbacks/form";
        UrlConfig.qiniuProcessUrl = "http://" + UrlConfig.host + "/qiniu/url/process";
        UrlConfig.installVerifyUrl = "http://" + UrlConfig.host + "/install/verify";
        UrlConfig.recommendsIndexUrl = "http://" + UrlConfig.host + "/recommends/index";
        UrlConfig.recommendsDetailUrl = "http://" + UrlConfig.host + "/recommends/detail";
        UrlConfig.applistsIndexUrl = "http://" + UrlConfig.host + "/applists/index";
        UrlConfig.applistsDetailUrl = "http://" + UrlConfig.host + "/applists/detail";
        UrlConfig.homeUrl = "http://" + UrlConfig.host + "/home";
        UrlConfig.launcherRecommendsDetailUrl = "http://" + UrlConfig.host + "/launcher/recommends/detail";
        UrlConfig.launcherApplistsIndexUrl = "http://" + UrlConfig.host + "/launcher/applists/index";
        UrlConfig.launcherApplistsDetailUrl = "http://" + UrlConfig.host + "/launcher/applists/detail";
        UrlConfig.festivalsDetailUrl = "http://" + UrlConfig.host + "/festivals/detail";
        UrlConfig.scoreHistoryUrl = "http://" + UrlConfig.host + "/score/history";

        UrlConfig.logUrl = "http://" + UrlConfig.host + "/log";

        UrlConfig.appTagsListUrl = "http://" + UrlConfig.host + "/apptags/list";
        UrlConfig.searchByTagsIndexUrl = "http://" + UrlConfig.host + "/searchByTags/index";
        UrlConfig.searchByTagsDetailUrl = "http://" + UrlConfig.host + "/searchByTags/detail";

        // statsOpenUrl is rebuilt here, apart from the other stats URLs, but it is still covered.
        UrlConfig.statsOpenUrl = "http://" + UrlConfig.host + "/stats/open";

        UrlConfig.helpUrl = "http://" + UrlConfig.host + "/help";
        UrlConfig.actionIndexUrl = "http://" + UrlConfig.host + "/action/index";

        UrlConfig.protocolUrl = "http://" + UrlConfig.host + "/public/protocol.html";

        UrlConfig.clientInfoUrl = "http://" + UrlConfig.host + "/clientInfo";

        UrlConfig.launcherProductListsIndexUrl = "http://" + UrlConfig.host + "/launcher/productlists/index";
    }
}
