/*
 * Forwards the signed-in user's requests to a UserService obtained once from UserServiceProvider.
 * These cover own data, followed and located feeds, likes, tags, profile updates, clip upload and
 * editing, actors, reports, follows, earnings and tasks. The constructor builds that service from
 * the connectivity manager, cache directory and TokenLoginDTO, so every call shares it and the
 * token passed at construction. Each method returns the service's Observable unchanged; reportClip
 * and follow first wrap a plain argument in a request body. No threading, retry or result mapping
 * is added here, so callers subscribe and handle errors themselves.
 */
package com.obrelin.obrelin.domain.source;

import android.net.ConnectivityManager;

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
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.data.entity.UserProfileUpdateDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;
import com.obrelin.obrelin.data.network.provider.UserServiceProvider;
import com.obrelin.obrelin.data.network.service.UserService;
import com.obrelin.obrelin.domain.datasource.UserDataSource;
import com.obrelin.obrelin.domain.entity.mapper.UserResponseMapper;

import java.io.File;

import rx.Observable;

public class UserDataSourceImpl implements UserDataSource {
    private static final String CUSTOM = "CustomRetrofit";
    /**
     * 10 × 1024 × 1024 = 10,485,760.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;

    UserService userService;
    UserResponseMapper userResponseMapper;

    public UserDataSourceImpl(ConnectivityManager connectivityManager, File cacheDir, TokenLoginDTO token) {
        // The service is built once, here, with the login token, so every request through this
        // object carries that token; a new token needs a new instance or a reassigned userService.
        this.userService = UserServiceProvider.newInstance(connectivityManager, cacheDir, token).get();
        userResponseMapper = new UserResponseMapper();
    }

    @Override
    public Observable<UserDataDTO> getMyData() {
        // Returns UserDataDTO as delivered; no conversion to a domain User happens here.
        return userService.getMyData();
    }


    /**
     * ==================================--------------------==================================
     * ---------------------------------<  Feed - get clips  >--------------------------------
     * ==================================--------------------==================================
     */
    @Override
    public Observable<FeedWithInfoDto> feedFollowed(int offset, int offsetActivityId, String direction, int limit) {
        // Paged followed feed: offset, offsetActivityId, direction and limit pass straight
        // through, so values such as a zero limit reach the service unchecked.
        return userService.feedFollowed(offset, offsetActivityId, direction, limit);
    }

    @Override
    public Observable<FeedWithInfoDto> feedFollowed() {
        // The no-argument form sends no paging values at all.
        return userService.feedFollowed();
    }

    @Override
    public Observable<FeedWithInfoDto> feed(int offset, int offsetActivityId, String direction, int limit) {
        return userService.feed(offset, offsetActivityId, direction, limit);
    }

    @Override
    public Observable<FeedWithInfoDto> feedFollowed(int offsetActivityId, String direction, int limit) {
        // This form omits offset, so only offsetActivityId, direction and limit are sent.
        return userService.feedFollowed(offsetActivityId, direction, limit);
    }

    //lat lon - current position of user
    @Override
    public Observable<FeedWithInfoDto> feed(int offsetActivityId, String direction, String latitude, String longitude) {
        // Coordinates stay strings and are neither parsed nor range-checked on this side.
        return userService.feed(offsetActivityId, direction, latitude, longitude);
    }

    @Override
    public Observable<FeedWithInfoDto> feed(String latitude, String longitude) {
        return userService.feed(latitude, longitude);
    }

    @Override
    public Observable<ApiUserFollowingResultDto> clipLoves(int clipId, int offset, int max) {
        return userService.clipLoves(clipId, offset, max);
    }

    @Override
    public Observable<Void> like(int clipId) {
        // The Observable is of Void, so a caller learns only completion or error, not an updated
        // like state.
        return userService.like(clipId);
    }

    @Override
    public Observable<Void> dislike(int clipId){
        return userService.dislike(clipId);
    }

    @Override
    public Observable<TagsDto> getTag(String tags) {
        // Delegates to userService.getTags; the single tags string is passed as given.
        return userService.getTags(tags);
    }

    @Override
    public Observable<TagWrapperDto> registerTag(TagNameWrapperDto tagNameWrapperDto) {
        // Takes a caller-built wrapper, unlike follow and reportClip, which build their request
        // bodies here.
        return userService.registerTag(tagNameWrapperDto);
    }

    @Override
    public Observable<UserRegistrationResultDataDTO> updateProfile(int id, UserProfileUpdateDTO profile) {
        // Both the id and the body are sent as given; nothing here ties the id to the signed-in
        // user, so the caller supplies the right one.
        return userService.updateProfile(id, profile);
    }

    @Override
    public Observable<UserMeDTO> me(){
        // Separate from getMyData: this returns a UserMeDTO from userService.me rather than a
        // UserDataDTO.
        return userService.me();
    }


    /**
     * ==================================--------------------==================================
     * ----------------------------------<  Upload content  >---------------------------------
     * ==================================--------------------==================================
     */

    @Override
    public Observable<ClipRegistrationResultWrapperDto> registerClip(ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto) {
        // Registration and the first updateClip overload share the ClipRegistrationInputWrapperDto
        // input and the ClipRegistrationResultWrapperDto result.
        return userService.registerClip(clipRegistrationInputWrapperDto);
    }

    @Override
    public Observable<ClipRegistrationResultWrapperDto> updateClip(int clipId, ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto) {
        // Overload chosen by the second argument's type: this one returns a registration result,
        // while the ClipDtoUpdateWrapper overload further down returns Void.
        return userService.updateClip(clipId, clipRegistrationInputWrapperDto);
    }

    @Override
    public Observable<ApiActorsPostOutWrapperDto> addActor(ApiActorsPostInWrapperDto actor) {
        return userService.addActor(actor);
    }

    @Override
    public Observable<ApiActorsGetOutWrapperDto> getActorByMail(String email) {
        // Lookup by email yields the plural ApiActorsGetOutWrapperDto, while lookup by id yields
        // the singular ApiActorGetOutWrapperDto.
        return userService.getActorByMail(email);
    }

    @Override
    public Observable<ApiActorGetOutWrapperDto> getActorById(int id) {
        return userService.getActorById(id);
    }


    /**
     * ==================================--------------------==================================
     * ----------------------------------<  Content actions  >---------------------------------
     * ==================================--------------------==================================
     */
    @Override
    public Observable<Void> reportClip(int clipId, String reason) {
        // The reason is the only field set on the report body; the clip id goes to the service
        // separately.
        ApiReportDto apiReportDto = new ApiReportDto();
        apiReportDto.setReason(reason);
        return userService.reportClip(clipId, apiReportDto);
    }

    /**
     * ==================================--------------------==================================
     * ----------------------------------<  Users follow      >---------------------------------
     * ==================================--------------------==================================
     */
    @Override
    public Observable<Void> follow(int userId) {
        // The target id travels inside an ApiFollowDto body here, while unfollow passes the bare
        // id; both return Void.
        ApiFollowDto body = new ApiFollowDto();
        body.setUserId(userId);
        return userService.follow(body);
    }

    @Override
    public Observable<Void> unfollow(int userId) {
        return userService.unfollow(userId);
    }

    /**
     * ==================================--------------------==================================
     * -----------------------------------<  Earnings fetch  >---------------------------------
     * ==================================--------------------==================================
     */
    @Override
    public Observable<ApiEarningsWrapperResultDto> getEarnings(int id, int offset, int max) {
        // id, offset and max pass through unchecked, so paging bounds are left to the service.
        return userService.getEarnings(id, offset, max);
    }

    /**
     * ==================================--------------------==================================
     * ----------------------------------<  User actions      >---------------------------------
     * ==================================--------------------==================================
     */
    @Override
    public Observable<ApiUserProfileResultDto> getUserProfile(int userId) {
        return userService.getUserProfile(userId);
    }

    @Override
    public Observable<ApiUserFollowingResultDto> getUserFollowing(int userId, int offset, int max) {
        return userService.getUserFollowing(userId, offset, max);
    }

    @Override
    public Observable<ApiUserFollowingResultDto> getUserFollowers(int userId, int offset, int max) {
        return userService.getUserFollowers(userId, offset, max);
    }

    @Override
    public Observable<Void> deleteClip(int clipId) {
        // The Void result reports only success or failure of the deletion.
        return userService.deleteClip(clipId);
    }

    @Override
    public Observable<Void> updateClip(int clipId, ClipDtoUpdateWrapper updateWrapper) {
        // This overload takes a ClipDtoUpdateWrapper and yields Void, unlike the
        // registration-style updateClip above.
        return userService.updateClip(clipId, updateWrapper);
    }

    @Override
    public Observable<ApiClipsActorsDto> getClipActors(int clipId) {
        // Takes only the clip id and returns the service's ApiClipsActorsDto unchanged.
        return userService.getClipActors(clipId);
    }

    /**
     * ==================================--------------------==================================
     * ----------------------------------<  Get clips      >---------------------------------
     * ==================================--------------------==================================
     */
    @Override
    public Observable<ClipDtoWrapper> getClip(int id) {
        // Same lookup as the feed data source, but made through the token-bearing user service.
        return userService.getClip(id);
    }

    /**
     ==================================--------------------==================================
     -----------------------------------<  Get clips      >---------------------------------
     ==================================--------------------==================================
     */
    @Override
    public Observable<ApiUserClipsDto> getUserClips(int userId, int offset, int max) {
        // offset and max page the user's clips and pass through unchecked.
        return userService.getUserClips(userId, offset, max);
    }

    /**
     ==================================--------------------==================================
     -----------------------------------<  Tasks      >---------------------------------
     ==================================--------------------==================================
     */

    @Override
    public Observable<TaskComplexResultDtoDto> tasksComplexes(ClipIdDto clipIdDto) {
        // The clip id is sent wrapped in a ClipIdDto body rather than as a bare int.
        return userService.tasksComplexes(clipIdDto);
    }
}
