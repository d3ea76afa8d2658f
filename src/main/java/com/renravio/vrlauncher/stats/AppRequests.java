/*
 * Sends usage reports for an app: an open, the start of a download and the end of a download. Each
 * method builds a POST ApiRequest with form parameters, wraps it in a RequestModel holding a bare
 * DataModel, and hands that model to a BaseModelPresenter to load. Nothing is returned to the
 * caller.
 */
package com.renravio.vrlauncher.stats;

import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AppRequests {
    public static void reportOpen(long appId, String from) {
        RequestModel model = new RequestModel<>(new DataModel());
        ApiRequest request = new ApiRequest(UrlConfig.statsOpenUrl);
        Map p = new HashMap<>();
        // appId is sent as its decimal text. from is URL-encoded as UTF-8, and if encoding throws,
        // the request goes out without it.
        p.put("appId",appId + "");
        try {
            p.put("from", URLEncoder.encode(from, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setParams(p);
        request.setPost();
        model.setRequest(request);
        BaseModelPresenter presenter = new BaseModelPresenter<>(null, 0, model);
        presenter.load();
    }
    /**
     * Same shape as the other reports, but it sends only appId and no source.
     */
    public static void reportDownloadOver(long appId) {
        RequestModel model = new RequestModel<>(new DataModel());
        ApiRequest request = new ApiRequest(UrlConfig.statsDownloadOverUrl);
        Map p = new HashMap<>();
        p.put("appId",appId + "");
        request.setParams(p);
        request.setPost();
        model.setRequest(request);
        BaseModelPresenter presenter = new BaseModelPresenter<>(null, 0, model);
        presenter.load();
    }
    public static void reportDownload(long appId, String from) {
        RequestModel model = new RequestModel<>(new DataModel());
        ApiRequest request = new ApiRequest(UrlConfig.statsDownloadUrl);
        Map p = new HashMap<>();
        p.put("appId",appId + "");
        try {
            p.put("from", URLEncoder.encode(from, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setParams(p);
        request.setPost();
        model.setRequest(request);
        BaseModelPresenter presenter = new BaseModelPresenter<>(null, 0, model);
        presenter.load();
    }
}
