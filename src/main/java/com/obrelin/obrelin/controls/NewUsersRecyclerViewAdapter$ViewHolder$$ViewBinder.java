/*
 * Binds the five view fields of a NewUsersRecyclerViewAdapter.ViewHolder to the views with
 * matching ids under the given source, and returns an unbinder that clears those same fields. bind
 * looks up each view as required, casts it to the field's type and stores it on the holder. The
 * returned InnerUnbinder keeps the holder until unbind nulls the fields once.
 */
package com.obrelin.obrelin.controls;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class NewUsersRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends NewUsersRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here. The quoted field
    // name is used in the error text.
    view = finder.findRequiredView(source, R.id.new_user_avatar, "field 'newUserAvatar'");
    target.newUserAvatar = finder.castView(view, R.id.new_user_avatar, "field 'newUserAvatar'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    view = finder.findRequiredView(source, R.id.clipUserName, "field 'clipUserName'");
    target.clipUserName = finder.castView(view, R.id.clipUserName, "field 'clipUserName'");
    view = finder.findRequiredView(source, R.id.clipUserId, "field 'clipUserId'");
    target.clipUserId = finder.castView(view, R.id.clipUserId, "field 'clipUserId'");
    view = finder.findRequiredView(source, R.id.new_user_clips_scroll, "field 'newUserClipsScroll'");
    target.newUserClipsScroll = finder.castView(view, R.id.new_user_clips_scroll, "field 'newUserClipsScroll'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewUsersRecyclerViewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because the first call dropped the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.newUserAvatar = null;
      target.follow = null;
      target.clipUserName = null;
      target.clipUserId = null;
      target.newUserClipsScroll = null;
    }
  }
}
