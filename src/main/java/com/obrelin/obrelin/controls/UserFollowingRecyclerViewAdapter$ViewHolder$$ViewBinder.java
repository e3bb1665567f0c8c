/*
 * Binds the four view fields of a following-list holder, the avatar, name, alias and follow
 * button, to their ids in the given source, each lookup being required and cast to the field's
 * type. The returned unbinder nulls all four fields on its first unbind, then drops its target so
 * that a repeated unbind throws IllegalStateException.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class UserFollowingRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends com.obrelin.obrelin.controls.UserFollowingRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A missing id fails the bind at the first absent view, with the message naming the field it
    // would have filled.
    view = finder.findRequiredView(source, R.id.user_profile_following_avatar, "field 'userProfileFollowingAvatar'");
    target.userProfileFollowingAvatar = finder.castView(view, R.id.user_profile_following_avatar, "field 'userProfileFollowingAvatar'");
    view = finder.findRequiredView(source, R.id.user_profile_following_user_name, "field 'userProfileFollowingUserName'");
    target.userProfileFollowingUserName = finder.castView(view, R.id.user_profile_following_user_name, "field 'userProfileFollowingUserName'");
    view = finder.findRequiredView(source, R.id.user_profile_following_user_alias, "field 'userProfileFollowingUserAlias'");
    target.userProfileFollowingUserAlias = finder.castView(view, R.id.user_profile_following_user_alias, "field 'userProfileFollowingUserAlias'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.controls.UserFollowingRecyclerViewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target is what marks the bindings as released for the null check above.
      target = null;
    }

    /**
     * Runs only from unbind, after the null check has passed.
     */
    protected void unbind(T target) {
      target.userProfileFollowingAvatar = null;
      target.userProfileFollowingUserName = null;
      target.userProfileFollowingUserAlias = null;
      target.follow = null;
    }
  }
}
