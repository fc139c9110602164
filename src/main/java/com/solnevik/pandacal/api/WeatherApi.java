package com.solnevik.pandacal.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints relative to the base URL set at build time. WeatherCard calls only query,
 * against AppGlobals.yahooApiBase, with format "json".
 */
public interface WeatherApi {
    /**
     * 星座
     *
     * @param starname 星座
     */
    @GET(value = "yunShi/")
    Call<ResponseBody> getFortune(@Query(value = "starname") String starname);

    /**
     * Get a quote
     *
     * @param page page number
     */
    @GET(value = "oneWord_lq/")
    Call<ResponseBody> getQuote(@Query(value = "P") int page);

    /**
     * Reverse geocode a latitude/longitude pair
     *
     * @param latlng latitude and longitude
     */
    @GET(value = "geocode/json")
    Call<ResponseBody> geocode(@Query(value = "latlng") String latlng);

    /**
     * Run a YQL query
     *
     * @param q query
     * @param format response format
     */
    @GET(value = "public/yql")
    Call<ResponseBody> query(@Query(value = "q") String q, @Query(value = "format") String format);

    /**
     * Thumb up an entry
     *
     * @param oid entry id
     */
    @GET(value = "setZan/")
    Call<ResponseBody> like(@Query(value = "oid") int oid);

    /**
     * Thumb down an entry
     *
     * @param oid entry id
     */
    @GET(value = "decZan/")
    Call<ResponseBody> dislike(@Query(value = "oid") int oid);

    /**
     * Takes no parameters, and the body is returned raw for the caller to parse.
     */
    @GET(value = "oneWord.html")
    Call<ResponseBody> getOneWord();

}
