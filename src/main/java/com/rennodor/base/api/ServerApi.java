/*
 * Declares the app's Retrofit POST calls; each method returns an unexecuted Call that the caller
 * runs with execute or enqueue. The first three send a fixed app User-Agent and are typed to
 * response classes. The last two send browser-like headers with a fixed Host and Referer and
 * return the raw ResponseBody for the caller to parse.
 */
package com.rennodor.base.api;

import com.rennodor.base.response.Response_GCM;
import com.rennodor.base.response.Response_TVList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServerApi {
    /**
     * PostResult and TVResult send the same keyword and page form fields and differ only in the
     * endpoint path.
     */
    @FormUrlEncoded
    @Headers({"User-Agent: pg:app:com.food.hottv16;os:android;version:3.0;"})
    @POST("post_list.php")
    Call<Response_TVList> PostResult(@Field("keyword") String Keyword,@Field("page") int Page);

    @FormUrlEncoded
    @Headers({"User-Agent: pg:app:com.food.hottv16;os:android;version:3.0;"})
    @POST("tv_list.php")
    Call<Response_TVList> TVResult(@Field("keyword") String Keyword,@Field("page") int Page);

    @FormUrlEncoded
    @Headers({"User-Agent: pg:app:com.food.hottv16;os:android;version:3.0;"})
    @POST("gcm.php")
    Call<Response_GCM> FcmResult(@Field("Package") String Package, @Field("Didx") String Didx, @Field("Regidx") String Regidx, @Field("Cat") String Cat, @Field("SubCat") String SubCat,@Field("version") String version);

    /**
     * query and currentPage are sent twice: as form fields through the first four parameters and
     * as URL query parameters through Keyword and Page. Accept-Encoding is left to OkHttp, which
     * then unpacks a gzipped reply itself.
     */
    @FormUrlEncoded
    @Headers({
            "User-agent:Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36",
            "Accept:application/json, text/plain, */*",
            "Accept-Language:ko-KR,ko;q=0.8,en-US;q=0.6,en;q=0.4",
            "Connection:keep-alive",
            "Content-Type:application/x-www-form-urlencoded; charset=utf-8",
            "Host:m.blog.naver.com",
            "Referer:http://m.blog.naver.com"
    })
    @POST("blog_list.php")
    Call<ResponseBody> BlogServer(@Field("query") String query,@Field("searchType") String searchType,@Field("orderType") String orderType,@Field("currentPage") int currentPage,@Query("query") String Keyword,@Query("currentPage") int Page);
    
    @FormUrlEncoded
    @Headers({
            "User-agent:Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Mobile Safari/537.36",
            "Accept:application/json, text/plain, */*",
            "Accept-Language:ko-KR,ko;q=0.8,en-US;q=0.6,en;q=0.4",
            "Connection:keep-alive",
            "Content-Type:application/x-www-form-urlencoded; charset=utf-8",
            "Host:m.blog.naver.com",
            "Referer:http://m.blog.naver.com"
    })
    @POST("SectionSearch.nhn?orderType=sim&searchType=POST")
    Call<ResponseBody> BlogList(@Field("query") String query,@Field("searchType") String searchType,@Field("orderType") String orderType,@Field("currentPage") int currentPage,@Query("query") String Keyword,@Query("currentPage") int Page);
    
}
