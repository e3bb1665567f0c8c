/*
 * Attaches the eleven views of a featured-user row to the public fields of a
 * ViewHolderFeaturedUser, and later detaches them. bind looks up each id in the source through the
 * Finder, casts the view to the field's type and stores it on the target. It then returns an
 * InnerUnbinder that holds the target. Calling unbind on that object sets the same eleven fields
 * back to null, and this can be done only once.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class MyClipRecyclerViewAdapter$ViewHolderFeaturedUser$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderFeaturedUser> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from createUnbinder before any lookup, so a subclass that overrides the
    // factory gets its own unbinder type back from this method.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted text
    // names the field in that error. castView fails the same way when the found view is not of the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.cover_photo, "field 'coverPhoto'");
    target.coverPhoto = finder.castView(view, R.id.cover_photo, "field 'coverPhoto'");
    view = finder.findRequiredView(source, R.id.featured_user_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.featured_user_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.featured_user_follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.featured_user_follow, "field 'follow'");
    view = finder.findRequiredView(source, R.id.featured_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.featured_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.featured_user_bio, "field 'bio'");
    target.bio = finder.castView(view, R.id.featured_user_bio, "field 'bio'");
    view = finder.findRequiredView(source, R.id.featured_user_followers_count, "field 'followers'");
    target.followers = finder.castView(view, R.id.featured_user_followers_count, "field 'followers'");
    view = finder.findRequiredView(source, R.id.featured_user_followers_count_key, "field 'followersKey'");
    target.followersKey = finder.castView(view, R.id.featured_user_followers_count_key, "field 'followersKey'");
    view = finder.findRequiredView(source, R.id.featured_user_following_count, "field 'following'");
    target.following = finder.castView(view, R.id.featured_user_following_count, "field 'following'");
    view = finder.findRequiredView(source, R.id.featured_user_following_count_key, "field 'followingKey'");
    target.followingKey = finder.castView(view, R.id.featured_user_following_count_key, "field 'followingKey'");
    view = finder.findRequiredView(source, R.id.featured_user_video_clips_count, "field 'videoClips'");
    target.videoClips = finder.castView(view, R.id.featured_user_video_clips_count, "field 'videoClips'");
    view = finder.findRequiredView(source, R.id.featured_user_video_clips_count_key, "field 'videoClipsKey'");
    target.videoClipsKey = finder.castView(view, R.id.featured_user_video_clips_count_key, "field 'videoClipsKey'");
    return unbinder;
  }

  /**
   * Overridable factory that bind calls first. A subclass returns an unbinder from here that also
   * clears the fields it adds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderFeaturedUser> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the cleared flag. It is nulled after the first unbind, so a second call
      // reaches this throw instead of writing into a released holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind assigned, so the holder no longer references the row's views
     * after unbinding.
     */
    protected void unbind(T target) {
      target.coverPhoto = null;
      target.avatar = null;
      target.follow = null;
      target.name = null;
      target.bio = null;
      target.followers = null;
      target.followersKey = null;
      target.following = null;
      target.followingKey = null;
      target.videoClips = null;
      target.videoClipsKey = null;
    }
  }
}
