/*
 * Declares the RxJava 1 operations that act for a signed-in user: followed and public feeds, tag
 * lookup and creation, actor lookup and registration, clip registration, update and deletion,
 * likes, follows, reports, profile updates and earnings. Each call returns an Observable carrying
 * one DTO. Calls typed Observable<Void> carry no payload, so callers can only react to completion
 * or error. Paged queries take an offset with a max or limit, and the feed queries also take an
 * anchor activity id and a direction string.
 */
package com.obrelin.obrelin.domain.datasource;

import com.obrelin.obrelin.data.entity.ApiActorGetOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsGetOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInWrapperDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostOutWrapperDto;
import com.obrelin.obrelin.data.entity.ApiClipsActorsDto;
import com.obrelin.obrelin.data.entity.ApiEarningsWrapperResultDto;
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

import rx.Observable;

public interface UserDataSource {

    Observable<FeedWithInfoDto> feedFollowed(int offset, int offsetActivityId, String direction, int limit);

    /**
     * Takes no offset, anchor or limit, so any paging choice rests with the implementation.
     */
    Observable<FeedWithInfoDto> feedFollowed();

    Observable<FeedWithInfoDto> feedFollowed(int offsetActivityId, String direction, int limit);

    Observable<FeedWithInfoDto> feed(int offset, int offsetActivityId, String direction, int limit);

    Observable<FeedWithInfoDto> feed(String latitude, String longitude);

    Observable<FeedWithInfoDto> feed(int offsetActivityId, String direction, String latitude, String longitude);

    Observable<TagsDto> getTag(String tag);

    /**
     * Takes the tag name wrapped in a DTO and yields a tag wrapper, while getTag looks tags up by
     * a plain string.
     */
    Observable<TagWrapperDto> registerTag(TagNameWrapperDto addedTag);

    Observable<ApiActorsGetOutWrapperDto> getActorByMail(String mail);

    Observable<ApiActorGetOutWrapperDto> getActorById(int actorId);

    Observable<ApiActorsPostOutWrapperDto> addActor(ApiActorsPostInWrapperDto actor);

    /**
     * Takes the clip id wrapped in a DTO rather than a bare int, unlike getClip and getClipActors.
     */
    Observable<TaskComplexResultDtoDto> tasksComplexes(ClipIdDto clipIdDto);

    Observable<ClipDtoWrapper> getClip(int clipId);

    Observable<ApiClipsActorsDto> getClipActors(int clipId);

    Observable<UserMeDTO> me();

    Observable<UserDataDTO> getMyData();

    Observable<ApiUserProfileResultDto> getUserProfile(int user_id);

    Observable<ApiUserClipsDto> getUserClips(int userId, int offset, int max);

    Observable<ApiUserFollowingResultDto> getUserFollowing(int userId, int offset, int max);

    Observable<ApiUserFollowingResultDto> getUserFollowers(int userId, int offset, int max);

    Observable<ApiUserFollowingResultDto> clipLoves(int clipId, int offset, int max);

    Observable<UserRegistrationResultDataDTO> updateProfile(int id, UserProfileUpdateDTO user);

    Observable<ApiEarningsWrapperResultDto> getEarnings(int userId, int offset, int max);

    Observable<ClipRegistrationResultWrapperDto> registerClip(ClipRegistrationInputWrapperDto clip);

    Observable<Void> dislike(int clip_id);

    Observable<Void> like(int clip_id);

    Observable<Void> follow(int id);

    Observable<Void> unfollow(int id);

    Observable<Void> reportClip(int id, String reason);

    /**
     * Both updateClip overloads take an id, so the type of the second argument selects the
     * overload. The registration-input form returns a registration result, and the update-wrapper
     * form returns nothing.
     */
    Observable<ClipRegistrationResultWrapperDto> updateClip(int id, ClipRegistrationInputWrapperDto clip);

    Observable<Void> updateClip(int id, ClipDtoUpdateWrapper clip);

    Observable<Void> deleteClip(int id);
}
