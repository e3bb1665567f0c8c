/*
 * Declares, as a Retrofit interface, the endpoints served through UserServiceProvider's client,
 * whose network interceptor is built from the login token. They cover the current user's data and
 * profile update; creating, updating, deleting, reporting, liking and tagging clips; feeds,
 * including the followed feed; follows, profiles, actors and earnings. Many feed, clip and profile
 * methods repeat FeedService's paths and query shapes, and what differs is the client, and so the
 * interceptor, each goes through. Each method returns an rx Observable that emits the decoded body
 * on success, or an error on a non-2xx status.
 */
package com.obrelin.obrelin.data.network.service;

import com.obrelin.obrelin.data.entity.ApiActorGetOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsGetOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiClipsActorsDto;
import com.obrelin.obrelin.data.entity.ApiEarningsWrapperResultDto;
import com.obrelin.obrelin.data.entity.ApiFollowDto;
import com.obrelin.obrelin.data.entity.ApiReportDto;
import com.obrelin.obrelin.data.entity.ApiUserClipsDto;
import com.obrelin.obrelin.data.entity.ApiUserFollowingResultDto;
import com.obrelin.obrelin.data.entity.ApiUserProfileResultDto;
import com.obrelin.obrelin.data.entity.ClipDtoUpdateWrapper;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.ClipIdDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationResultWrapperDto;
import com.obrelin.obrelin.data.entity.FeedWithInfoDto;
import com.obrelin.obrelin.data.entity.TagNameWrapperDto;
import com.obrelin.obrelin.data.entity.TagWrapperDto;
import com.obrelin.obrelin.data.entity.TagsDto;
import com.obrelin.obrelin.data.entity.TaskComplexResultDtoDto;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.data.entity.UserProfileUpdateDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Endpoints that need valid credentials
 */
public interface UserService {

    // User data
    @GET("/api/me")
    Observable<UserMeDTO> me();

    /**
     * Same path as me(), with '_format=json' added, and decoded into UserDataDTO rather than
     * UserMeDTO.
     */
    @GET("/api/me?_format=json")
    Observable<UserDataDTO> getMyData();

    /**
     * PUT with the Moshi-encoded profile as body; the id goes into the path, so updateProfile(7,
     * body) sends PUT /api/users/7.
     */
    @PUT("/api/users/{id}")
    Observable<UserRegistrationResultDataDTO> updateProfile(@Path("id") int id,
                                                            @Body UserProfileUpdateDTO body);

    // Video content feed
    @GET("/api/clips/{id}/actor")
    Observable<ApiClipsActorsDto> getClipActors(@Path("id") int idClip);

    /**
     * Void result: the body is discarded, and only completion or an error reaches the subscriber.
     */
    @DELETE("/api/clips/{id}")
    Observable<Void> deleteClip(@Path("id") int id);

    /**
     * Overloaded with the updateClip at the same PUT path below. Java picks by body type,
     * ClipDtoUpdateWrapper here and ClipRegistrationInputWrapperDto there, and only the latter
     * yields a decoded result.
     */
    @PUT("/api/clips/{id}")
    Observable<Void> updateClip(@Path("id") int id,
                                @Body ClipDtoUpdateWrapper clipDtoUpdateWrapper);

    /**
     * A null partialTag omits the name parameter, so the request is plain GET /api/tags.
     */
    @GET("/api/tags")
    Observable<TagsDto> getTags(@Query("name") String partialTag);

    @POST("/api/tags")
    Observable<TagWrapperDto> registerTag(@Body TagNameWrapperDto tagNameWrapperDto);

    /**
     * Lists following profile over id
     */
    @GET("/api/users/{id}/following")
    Observable<ApiUserFollowingResultDto> getUserFollowing(@Path("id") int id,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int limit);


// Likes
    @POST("/api/clips/{id}/likes")
    Observable<Void> like(@Path("id") int idClip);

    @DELETE("/api/clips/{id}/like")
    Observable<Void> dislike(@Path("id") int idClip);

    /**
     * Same three feed overloads as in FeedService, resolved by argument types; int parameters are
     * always sent, String ones only when non-null.
     */
    @GET("/api/feed?_format=json")
    Observable<FeedWithInfoDto> feed(@Query("latitude") String latitude, @Query("longitude") String longitude);

    @GET("/api/feed?_format=json")
    Observable<FeedWithInfoDto> feed(@Query("offset") int offset,
                                     @Query("offsetActivityId") int offsetActivityId,
                                     @Query("direction") String direction,
                                     @Query("limit") int limit);

    @GET("/api/feed?_format=json")
    Observable<FeedWithInfoDto> feed(@Query("offsetActivityId") int offsetActivityId,
                                     @Query("direction") String direction,
                                     @Query("latitude") String latitude,
                                     @Query("longitude") String longitude);

    /**
     * Takes no paging parameters, so the request is exactly /api/me/feed?_format=json.
     */
    @GET("/api/me/feed?_format=json")
    Observable<FeedWithInfoDto> feedFollowed();

    /**
     * feedFollowed(20, 123, d, 10) requests
     * /api/me/feed?_format=json&offset=20&offsetActivityId=123&direction=d&limit=10, with
     * parameters appended in declaration order.
     */
    @GET("/api/me/feed?_format=json")
    Observable<FeedWithInfoDto> feedFollowed(@Query("offset") int offset,
                                     @Query("offsetActivityId") int offsetActivityId,
                                     @Query("direction") String direction,
                                     @Query("limit") int limit);

    /**
     * Drops offset but keeps limit, unlike the feed overload with the same first two parameters,
     * which takes coordinates instead; the int limit keeps the signatures distinct.
     */
    @GET("/api/me/feed?_format=json")
    Observable<FeedWithInfoDto> feedFollowed(@Query("offsetActivityId") int offsetActivityId,
                                     @Query("direction") String direction,
                                     @Query("limit") int limit);

    @GET("/api/clips/{id}")
    Observable<ClipDtoWrapper> getClip(@Path("id") int idClip);

    /**
     * Posts the clip metadata wrapper and decodes the registration result; updateClip(int,
     * ClipRegistrationInputWrapperDto) sends the same wrapper by PUT to an existing id.
     */
    @POST("/api/clips")
    Observable<ClipRegistrationResultWrapperDto> registerClip(@Body ClipRegistrationInputWrapperDto body);

    @PUT("/api/clips/{id}")
    Observable<ClipRegistrationResultWrapperDto> updateClip(@Path("id") int idClip,
                                                            @Body ClipRegistrationInputWrapperDto body);

    @POST("/api/tasks/complexes")
    Observable<TaskComplexResultDtoDto> tasksComplexes(@Body ClipIdDto body);

    @POST("/api/clips/{id}/reports")
    Observable<Void> reportClip(@Path("id") int clipId, @Body ApiReportDto report);


    //Follows
    @POST("/api/follows")
    Observable<Void> follow(@Body ApiFollowDto body);

    /**
     * Takes only an id in the path, whereas follow sends its target in an ApiFollowDto body; it is
     * a DELETE with a Void result.
     */
    @DELETE("/api/follows/{id}")
    Observable<Void> unfollow(@Path("id") int id);

    //  Profiles
    @GET("/api/users/{id}?_format=json")
    Observable<ApiUserProfileResultDto> getUserProfile(@Path("id") int idProfile);

    @GET("/api/users/{id}/clips")
    Observable<ApiUserClipsDto> getUserClips(@Path("id") int id,
                                             @Query("offset") int offset,
                                             @Query("limit") int limit);

    @GET("/api/users/{id}/followers")
    Observable<ApiUserFollowingResultDto> getUserFollowers(@Path("id") int id,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int maxResult);

    @GET("/api/clips/{id}/like")
    Observable<ApiUserFollowingResultDto> clipLoves(@Path("id") int idClip,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int maxResult);

    /**
     * Looks actors up by an email query parameter; a null mail omits it and requests plain
     * /api/actors.
     */
    @GET("/api/actors")
    Observable<ApiActorsGetOutWrapperDto> getActorByMail(@Query("email") String mail);

    @GET("/api/actors/{id}")
    Observable<ApiActorGetOutWrapperDto> getActorById(@Path("id") int id);

    /**
     * Posts a wrapped actor and decodes a separate output wrapper; getActorById reads one back by
     * the id in its path.
     */
    @POST("/api/actors")
    Observable<ApiActorsPostOutWrapperDto> addActor(@Body ApiActorsPostInWrapperDto body);

    // Earnings
    @GET("/api/users/{id}/earnings")
    Observable<ApiEarningsWrapperResultDto> getEarnings(@Path("id") int id,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit);

}
