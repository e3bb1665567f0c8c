/*
 * Declares, as a Retrofit interface, the HTTP endpoints called through the feed provider's client.
 * These cover registration and login, the public feed, clips, clip reports, likes and comments,
 * and user profiles, following and followers. Each method returns an rx Observable that emits the
 * Moshi-decoded body on success, or an error on a non-2xx status. Several paths carry a fixed
 * '_format=json' query, and Retrofit appends the @Query arguments after it with '&'.
 */
package com.obrelin.obrelin.data.network.service;

import com.obrelin.obrelin.data.entity.ApiReportDto;
import com.obrelin.obrelin.data.entity.ApiUserClipsDto;
import com.obrelin.obrelin.data.entity.ApiUserFollowingResultDto;
import com.obrelin.obrelin.data.entity.ApiUserProfileResultDto;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.FeedWithInfoDto;
import com.obrelin.obrelin.data.entity.LikesDto;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserFbRequestDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;
import com.obrelin.obrelin.data.entity.UserRequestDTO;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedService {

    /**
     * The body is serialized to JSON by Moshi and sent as the request body.
     */
    @POST("/api/users")
    Observable<UserRegistrationResultDataDTO> register(@Body UserRegistrationDTO body);

    /**
     * Returns the TokenLoginDTO type that UserServiceProvider.newInstance takes to build its
     * UserInterceptor.
     */
    @POST("/api/login")
    Observable<TokenLoginDTO> login(@Body UserRequestDTO body);

    // Content feed and Clips
    @GET("/api/users/{id}/clips")
    Observable<ApiUserClipsDto> getUserClips(@Path("id") int id,
                                             @Query("offset") int offset,
                                             @Query("limit") int limit);

    /**
     * The int is placed into the path, so getClip(42) requests GET /api/clips/42.
     */
    @GET("/api/clips/{id}")
    Observable<ClipDtoWrapper> getClip(@Path("id") int idClip);

    /**
     * With a Void response type, Retrofit discards the body, so only success or failure reaches
     * the subscriber.
     */
    @POST("/api/clips/{id}/reports")
    Observable<Void> reportClip(@Path("id") int clipId, @Body ApiReportDto report);

    @GET("/api/clips/{id}/like?_format=json")
    Observable<LikesDto> getLikes(@Path("id") int idClip);


    /**
     * A null latitude or longitude drops that query parameter; feed("1.5", "2.5") requests
     * /api/feed?_format=json&latitude=1.5&longitude=2.5.
     */
    @GET("/api/feed?_format=json")
    Observable<FeedWithInfoDto> feed(@Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Paging overload: offset, offsetActivityId and limit are ints and so are always sent, with 0
     * going out as '0' rather than being left off. Java picks among the feed overloads by argument
     * types.
     */
    @GET("/api/feed?_format=json")
    Observable<FeedWithInfoDto> feed(@Query("offset") int offset,
                                     @Query("offsetActivityId") int offsetActivityId,
                                     @Query("direction") String direction,
                                     @Query("limit") int limit);

    /**
     * Its int, String, String, String shape differs from the paging overload's int, int, String,
     * int, so calls resolve unambiguously; a null direction or coordinate is omitted.
     */
    @GET("/api/feed?_format=json")
    Observable<FeedWithInfoDto> feed(@Query("offsetActivityId") int offsetActivityId,
                                     @Query("direction") String direction,
                                     @Query("latitude") String latitude,
                                     @Query("longitude") String longitude);

    //Clip comments
    @GET("/api/clips/{id}/comment")
    Observable<ClipDtoWrapper> getClipComments(@Path("id") int clipId,
                                               @Query("offset") int offset,
                                               @Query("offsetCommentId") int offsetCommentId,
                                               @Query("direction") int direction,
                                               @Query("limit") int limit);

    // Security
    @POST("/api/facebook_login")
    Observable<TokenLoginDTO> loginFacebook(@Body UserFbRequestDTO body);

    //  Profiles
    @GET("/api/users/{id}?_format=json")
    Observable<ApiUserProfileResultDto> getUserProfile(@Path("id") int idProfile);

    /**
     * lists following profile over id
     */
    @GET("/api/users/{id}/following")
    Observable<ApiUserFollowingResultDto> getUserFollowing(@Path("id") int id,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int limit);

    /*
        lists {id} clip dislike and likes
     */
    @GET("/api/clips/{id}/like")
    Observable<ApiUserFollowingResultDto> clipLoves(@Path("id") int idClip,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int maxResult);

    /**
     * Same query shape as getUserFollowing, with the limit value taken from the parameter named
     * maxResult.
     */
    @GET("/api/users/{id}/followers")
    Observable<ApiUserFollowingResultDto> getUserFollowers(@Path("id") int id,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int maxResult);

}
