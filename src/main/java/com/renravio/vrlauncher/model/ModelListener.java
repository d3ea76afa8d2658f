package com.renravio.vrlauncher.model;

/**
 * RequestModel codes: -2 parse error, -3 not found, -4 local error, -101 offline.
 */
public interface ModelListener<V extends DataModel> {

    /***
     * get data success
     *
     * @param model
     */
    void onModelSuccessed(V model);

    /***
     * get data fail
     *
     * @param errorcode
     * @param errmsg
     */
    void onModelFailed(int errorcode, String errmsg);
}
