/*
 * Bridges calls from Unity scripts to the launcher's HTTP API and sends each answer back to a
 * named Unity GameObject and method through UnityPlayer.UnitySendMessage. Each public request
 * method builds a RequestModel around an empty value bean, attaches a GET or POST ApiRequest with
 * its query parameters, and wraps both in a UnityCommand whose listener sends the reply. App list
 * replies are first reshaped by appinfosToJson or categoriesToJson, so Unity receives DownloadInfo
 * entries from DownloadManager rather than raw AppInfo objects. No state is kept between calls:
 * every request creates its own model, command and Gson instance.
 */
package com.zenbevio.data;

import com.google.gson.Gson;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.AppInfoValue;
import com.renravio.vrlauncher.model.bean.AppInfosValue;
import com.renravio.vrlauncher.model.bean.CategoriesValue;
import com.renravio.vrlauncher.model.bean.Category;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.Logger;
import com.zenbevio.data.bean.AppDwonloadInfo;
import com.zenbevio.data.bean.CategoryDownloadInfo;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Results are sent back to Unity prefixed with "0:" on success and "1:" on failure.
public class NetDataManager {

    static final String TAG = NetDataManager.class.getSimpleName();

    /**
     * Turns a paged app list into an AppDwonloadInfo: hasMore and total are copied from the
     * response body, and each AppInfo becomes a DownloadInfo through the DownloadManager
     * singleton, keeping the server's order. appInfosResponse, body and apps must all be non-null,
     * or a NullPointerException is thrown inside the success callback.
     */
    final String appinfosToJson(AppInfosValue model){
        AppDwonloadInfo appDwonloadInfo = new AppDwonloadInfo();
        appDwonloadInfo.downloadInfos = new ArrayList<>();
        appDwonloadInfo.hasMore = model.appInfosResponse.body.hasMore;
        appDwonloadInfo.total = model.appInfosResponse.body.total;

        for (AppInfo info:model.appInfosResponse.body.apps){
            appDwonloadInfo.downloadInfos.add(DownloadManager.getInstance().fromAppInfo(info));
        }
        String json = new Gson().toJson(appDwonloadInfo);
        Logger.logTagged(TAG, "appinfos:" + json);
        return json;
    }

    /**
     * The result is a bare JSON array with one element per category, in response order; an empty
     * category list gives "[]".
     */
    final String categoriesToJson(CategoriesValue value){
        List<CategoryDownloadInfo> categoryDownloadInfoList = new ArrayList<>();
        for(Category c : value.categoriesValueResponse.body.categories){
            categoryDownloadInfoList.add(constructCategoryDownloadInfo(c));
        }

        String json = new Gson().toJson(categoryDownloadInfoList);
        Logger.logTagged(TAG, "categories:" + json);
        return json;
    }

    /**
     * sum is copied as reported and not computed from the apps, so it need not equal
     * downloadInfos.size().
     */
    private CategoryDownloadInfo constructCategoryDownloadInfo(Category category){
        CategoryDownloadInfo categoryDownloadInfo = new CategoryDownloadInfo();
        categoryDownloadInfo.category = category.category;
        categoryDownloadInfo.iconAccess = category.iconAccess;
        categoryDownloadInfo.label = category.label;
        categoryDownloadInfo.sum = category.sum;
        // The list always exists, so a category with no apps serializes as an empty array rather
        // than being left out by Gson.
        categoryDownloadInfo.downloadInfos = new ArrayList<DownloadInfo>();
        for(AppInfo appInfo : category.apps){
            DownloadInfo info = DownloadManager.getInstance().fromAppInfo(appInfo);
            categoryDownloadInfo.downloadInfos.add(info);
        }

        return categoryDownloadInfo;
    }

    /**
     * appId is put into UrlConfig.appUrl with String.format. On success the whole AppInfoValue is
     * serialized as is, unlike the list requests, which reshape their data first.
     */
    public void requestDetail(long appId,final String object,final String method){
        RequestModel model = new RequestModel(new AppInfoValue());
        ApiRequest request = new ApiRequest(String.format(UrlConfig.appUrl, appId));
        request.setGet();
        model.setRequest(request);

        // The UnityCommand constructor registers the command as the model's listener, so the
        // command must exist before execute is called.
        UnityCommand command = new UnityCommand(model,new IUnityDataListener() {
            @Override
            public void onSuccess(DataModel data) {
                UnityPlayer.UnitySendMessage(object,method,"0:" + new Gson().toJson(data));
            }

            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }
        });
        // The method returns nothing; its result reaches Unity only through the listener callbacks
        // above.
        command.execute();
    }

    /**
     * Fetches one page of GAME apps in one category. The page is sent as a decimal string, so page
     * 2 becomes "page"="2".
     */
    public void requestGame(String category,int page,final String object,final String method){
        RequestModel model = new RequestModel(new AppInfosValue());
        ApiRequest request = new ApiRequest(UrlConfig.launcherApplistsDetailUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("appType", "GAME");
        params.put("category", category);
        params.put("page", page + "");
        request.setGet();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }

            @Override
            public void onSuccess(DataModel data) {
                // The cast assumes that data is the AppInfosValue type given to the RequestModel
                // above; changing one without the other throws a ClassCastException here.
                UnityPlayer.UnitySendMessage(object,method,"0:" + appinfosToJson((AppInfosValue)data));

            }
        });
        command.execute();
    }


    /**
     * This overload takes no category or page and asks the index endpoint for the GAME categories
     * with their apps. The reply is the array from categoriesToJson.
     */
    public void requestGame(final String object,final String method){
        RequestModel model = new RequestModel(new CategoriesValue());
        ApiRequest request = new ApiRequest(UrlConfig.launcherApplistsIndexUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("appType", "GAME");
        request.setGet();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }

            @Override
            public void onSuccess(DataModel data) {
                UnityPlayer.UnitySendMessage(object,method,"0:" + categoriesToJson((CategoriesValue)data));
            }
        });
        command.execute();
    }

    /**
     * Recommended games use a different endpoint from requestGame and take only a page, with no
     * category.
     */
    public void requestRmdGame(int page,final String object,final String method){
        RequestModel model = new RequestModel(new AppInfosValue());
        ApiRequest request = new ApiRequest(UrlConfig.launcherRecommendsDetailUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("appType", "GAME");
        params.put("page", page + "");
        request.setGet();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }

            @Override
            public void onSuccess(DataModel data) {
                UnityPlayer.UnitySendMessage(object,method,"0:" + appinfosToJson((AppInfosValue)data));
            }
        });
        command.execute();
    }

    /**
     * Same recommendations endpoint as requestRmdGame; only appType differs, set to VIDEO.
     */
    public void requestRmdVideo(int page,final String object,final String method){
        Logger.logTagged(TAG, "requestRmdVideo");
        RequestModel model = new RequestModel(new AppInfosValue());
        ApiRequest request = new ApiRequest(UrlConfig.launcherRecommendsDetailUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("appType", "VIDEO");
        params.put("page", page + "");
        request.setGet();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }

            @Override
            public void onSuccess(DataModel data) {
                Logger.logTagged(TAG, "0:" + appinfosToJson((AppInfosValue)data));
                UnityPlayer.UnitySendMessage(object,method,"0:" + appinfosToJson((AppInfosValue)data));
            }
        });
        command.execute();
    }

    /**
     * Sends the log text as the logInfo parameter of a POST. The reply is read into a plain
     * DataModel, and Unity gets only the status "0" or "1", without the failure message.
     */
    public void requestSaveLog(String log,final String object,final String method){
        Logger.logTagged(TAG, "requestSaveLog");
        RequestModel model = new RequestModel(new DataModel());
        ApiRequest request = new ApiRequest(UrlConfig.logUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("logInfo", log);
        request.setPost();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1");
            }

            @Override
            public void onSuccess(DataModel data) {
                UnityPlayer.UnitySendMessage(object,method,"0");
            }
        });
        command.execute();
    }


    /**
     * VIDEO counterpart of requestGame(category, page), using the same detail endpoint and the
     * same reply shape.
     */
    public void requestVideo(String category,int page,final String object,final String method){
        Logger.logTagged("jdoe","requestVideo:" + category);
        RequestModel model = new RequestModel(new AppInfosValue());
        ApiRequest request = new ApiRequest(UrlConfig.launcherApplistsDetailUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("appType", "VIDEO");
        params.put("category", category);
        params.put("page", page + "");
        request.setGet();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }

            @Override
            public void onSuccess(DataModel data) {
                UnityPlayer.UnitySendMessage(object,method,"0:" + appinfosToJson((AppInfosValue)data));
            }
        });
        command.execute();
    }



    /**
     * Index of VIDEO categories, sent back in the same array form as requestGame(object, method).
     */
    public void requestVideo(final String object,final String method){
        RequestModel model = new RequestModel(new CategoriesValue());
        ApiRequest request = new ApiRequest(UrlConfig.launcherApplistsIndexUrl);

        HashMap<String,String> params = new HashMap<>();
        params.put("appType", "VIDEO");
        request.setGet();
        request.setParams(params);
        model.setRequest(request);

        UnityCommand command = new UnityCommand(model, new IUnityDataListener() {
            @Override
            public void onFailed(String log) {
                UnityPlayer.UnitySendMessage(object,method,"1:" + log);
            }

            @Override
            public void onSuccess(DataModel data) {
                UnityPlayer.UnitySendMessage(object,method,"0:" + categoriesToJson((CategoriesValue)data));

                Logger.logInfo(TAG, "0:" + categoriesToJson((CategoriesValue)data));
            }
        });
        command.execute();
    }


}
