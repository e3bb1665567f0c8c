package com.obrelin.obrelin.domain.datasource;

import com.obrelin.obrelin.data.entity.ApiUserClipsDto;
import com.obrelin.obrelin.data.entity.ApiUserFollowingResultDto;
import com.obrelin.obrelin.data.entity.ApiUserProfileResultDto;
import com.obrelin.obrelin.data.entity.ClipDtoWrapper;
import com.obrelin.obrelin.data.entity.FeedWithInfoDto;
import com.obrelin.obrelin.data.entity.LikesDto;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;

import rx.Observable;

/**
 * Read-side contract for the feed, clips and public user data. Every call returns an RxJava
 * Observable rather than a value.
 */
public interface FeedDataSource {

    Observable<TokenLoginDTO> login(String username, String password);

    Observable<TokenLoginDTO> loginFacebook(String token);

    Observable<UserRegistrationResultDataDTO> register(String email, String password);

    /**
     * The three feed overloads differ only by parameter types and order, so the argument list
     * chooses between paging, imei-and-timestamp and filter-based queries.
     */
    Observable<FeedWithInfoDto> feed(int pageSize, int page, String type, int timeNonActive);

    Observable<FeedWithInfoDto> feed(String imei, String timestamp);

    Observable<FeedWithInfoDto> feed(int page, String type, String filter, String timestamp);

    Observable<ClipDtoWrapper> getClip(int clip_id);

    Observable<ClipDtoWrapper> getClipComments(int clip_id, int page, int pageSize, int parent_id, int depth);

    /**
     * The Void result carries no data; subscribers act on completion or error only.
     */
    Observable<Void> reportClip(int id, String type);

    Observable<LikesDto> getLikes(int clip_id);

    Observable<ApiUserProfileResultDto> getUserProfile(int user_id);

    Observable<ApiUserClipsDto> getUserClips(int pageSize, int page, int user_id);

    Observable<ApiUserFollowingResultDto> getUserFollowing(int pageSize, int page, int user_id);

    Observable<ApiUserFollowingResultDto> getUserFollowers(int pageSize, int page, int user_id);

    Observable<ApiUserFollowingResultDto> clipLoves(int count, int page, int clip_id);
}
