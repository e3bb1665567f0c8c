/*
 * Forwards the feed, login, registration, clip and user-profile requests of the FeedDataSource
 * interface to a FeedService obtained once from FeedServiceProvider. The constructor builds that
 * service from the connectivity manager, cache directory and TokenDTO, so every later call shares
 * it and the token given at construction. Each method returns the service's Observable unchanged.
 * Four of them (login, loginFacebook, register and reportClip) first assemble a request body from
 * plain arguments. No threading, retry or result mapping is added here.
 */
package com.obrelin.obrelin.domain.source;

import android.net.ConnectivityManager;

import com.obrelin.obrelin.data.entity.ApiReportDto;
import com.obrelin.obrelin.data.entity.ApiUserClipsDto;
import com.obrelin.obrelin.data.entity.ApiUserFollowingResultDto;
import com.obrelin.obrelin.data.entity.ApiUserProfileResultDto;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.FeedWithInfoDto;
import com.obrelin.obrelin.data.entity.LikesDto;
import com.obrelin.obrelin.data.entity.PasswordDto;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserFbRequestDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationInnerDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;
import com.obrelin.obrelin.data.entity.UserRequestDTO;
import com.obrelin.obrelin.data.network.provider.FeedServiceProvider;
import com.obrelin.obrelin.data.network.service.FeedService;
import com.obrelin.obrelin.domain.datasource.FeedDataSource;
import com.obrelin.obrelin.domain.entity.mapper.UserResponseMapper;

import java.io.File;

import rx.Observable;

public class FeedDataSourceImpl implements FeedDataSource {
    private static final String CUSTOM = "CustomRetrofit";
    /**
     * 10 × 1024 × 1024 = 10,485,760.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;
    FeedService feedService;
    UserResponseMapper userResponseMapper;

    public FeedDataSourceImpl(ConnectivityManager connectivityManager, File cacheDir, TokenDTO token) {
        // The service is built once, here, with the given token, so requests through this object
        // use that token; a different token needs a new instance or a reassigned feedService.
        this.feedService = FeedServiceProvider.newInstance(connectivityManager, cacheDir, token).get();
        userResponseMapper = new UserResponseMapper();
    }

    @Override
    public Observable<TokenLoginDTO> login(String email, String password) {
        // Packs the email and password with the fixed client id and secret, plus an empty third
        // field, into the single request body that feedService.login takes.
        UserRequestDTO userRequestDTO = new UserRequestDTO(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET", "", email, password);
        return feedService.login(userRequestDTO);
    }

    @Override
    public Observable<TokenLoginDTO> loginFacebook(String token) {
        // Same shape as login, but the Facebook token takes the place of the email and password.
        UserFbRequestDTO userRequestDTO = new UserFbRequestDTO(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET", "", token);
        return feedService.loginFacebook(userRequestDTO);
    }

    @Override
    public Observable<LikesDto> getLikes(int id){
        return feedService.getLikes(id);
    }

    @Override
    public Observable<FeedWithInfoDto> feed(int offset, int offsetActivityId, String direction, int limit){
        // Paged form: all four values, including zero or negative ones, reach the service
        // unchecked.
        return feedService.feed(offset, offsetActivityId, direction, limit);
    }

    @Override
    public Observable<FeedWithInfoDto> feed(int offsetActivityId, String direction, String lat, String lon){
        // Latitude and longitude travel as strings, so no parsing or range check happens on this
        // side.
        return feedService.feed(offsetActivityId, direction, lat, lon);
    }

    @Override
    public Observable<FeedWithInfoDto> feed(String lat, String lon){
        return feedService.feed(lat, lon);
    }

    @Override
    public Observable<UserRegistrationResultDataDTO> register(String email, String password){
        // Only the email and the password are filled. The ten other string fields are left empty,
        // and the password goes into both PasswordDto slots, so the two always match.
        UserRegistrationInnerDTO userRegistrationInnerDTO= new UserRegistrationInnerDTO(
                email, "", "",
                "", "", "", "",
                "", "", "", "",
                new PasswordDto(password, password)
        );
        // The inner object is wrapped once more because the service takes a UserRegistrationDTO.
        UserRegistrationDTO userRegistration = new UserRegistrationDTO(userRegistrationInnerDTO);
        return feedService.register(userRegistration);
    }

    @Override
    public Observable<Void> reportClip(int clipId, String reason) {
        // The reason is the only field set on the report body; the clip id is passed to the
        // service separately.
        ApiReportDto apiReportDto = new ApiReportDto();
        apiReportDto.setReason(reason);
        return feedService.reportClip(clipId, apiReportDto);
    }

    @Override
    public Observable<ApiUserProfileResultDto> getUserProfile(int userId) {
        return feedService.getUserProfile(userId);
    }

    @Override
    public Observable<ApiUserClipsDto> getUserClips(int userId, int offset, int max) {
        return feedService.getUserClips(userId, offset, max);
    }

    @Override
    public Observable<ApiUserFollowingResultDto> getUserFollowing(int userId, int offset, int max) {
        return feedService.getUserFollowing(userId, offset, max);
    }

    @Override
    public Observable<ApiUserFollowingResultDto> getUserFollowers(int userId, int offset, int max) {
        return feedService.getUserFollowers(userId, offset, max);
    }

    @Override
    public Observable<ClipDtoWrapper> getClip(int id) {
        return feedService.getClip(id);
    }

    @Override
    public Observable<ClipDtoWrapper> getClipComments(int id, int offset, int offsetCommentId, int direction, int limit) {
        // Unlike the feed methods, direction here is an int, so a feed direction string cannot be
        // passed as is.
        return feedService.getClipComments(id, offset, offsetCommentId, direction, limit);
    }

    @Override
    public Observable<ApiUserFollowingResultDto> clipLoves(int clipId, int offset, int max){
        return feedService.clipLoves(clipId, offset, max);
    }
}
