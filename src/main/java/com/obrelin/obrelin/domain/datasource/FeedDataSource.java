/*
 * Declares the RxJava 1 operations for signing in, registering and reading feeds, clips, comments,
 * likes and user profiles. Each operation returns an Observable that delivers one DTO type to its
 * subscriber. Paged calls share an offset plus limit or max pattern, and the feed and comment
 * queries also take an anchor id and a direction. Several read signatures, such as the location
 * feed and the profile lookups, match those in UserDataSource.
 */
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

public interface FeedDataSource {

    Observable<TokenLoginDTO> login(String username, String password);

    Observable<TokenLoginDTO> loginFacebook(String token);

    Observable<UserRegistrationResultDataDTO> register(String email, String password);

    /**
     * The three feed overloads differ only by parameter types and order, so the argument list
     * chooses between paging, location and anchor-and-location queries.
     */
    Observable<FeedWithInfoDto> feed(int offset, int offsetActivityId, String direction, int limit);

    Observable<FeedWithInfoDto> feed(String latitude, String longitude);

    Observable<FeedWithInfoDto> feed(int offsetActivityId, String direction, String latitude, String longitude);

    Observable<ClipDtoWrapper> getClip(int clip_id);

    /**
     * Unlike the feed overloads, direction is an int here rather than a String, so a feed
     * direction value cannot be passed straight through.
     */
    Observable<ClipDtoWrapper> getClipComments(int clip_id, int offset, int offsetCommentId, int direction, int limit);

    Observable<Void> reportClip(int id, String reason);

    Observable<LikesDto> getLikes(int clip_id);

    Observable<ApiUserProfileResultDto> getUserProfile(int user_id);

    Observable<ApiUserClipsDto> getUserClips(int userId, int offset, int max);

    Observable<ApiUserFollowingResultDto> getUserFollowing(int userId, int offset, int max);

    Observable<ApiUserFollowingResultDto> getUserFollowers(int userId, int offset, int max);

    Observable<ApiUserFollowingResultDto> clipLoves(int clipId, int offset, int max);
}
