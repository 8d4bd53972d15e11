/*
 * Exposes a single generic POST call that serves every server endpoint.
 */
package com.velnobex.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 服务器接口；path 为 Constants.Http_Web 下的接口名（如 "GetNews"），参数放在查询串中，
 * 返回原始文本（JSON）。
 */
public interface HttpService {
    /**
     * The request body stays empty; all parameters travel in the URL query.
     */
    @POST("{path}")
    Call<String> getString(@Path("path") String path, @QueryMap Map<String, String> params);
}
