/*
 * Extends the video-row binder for single-clip rows. After the parent binds the video, frame and
 * progress bar, bind adds nine fields: avatar, user name and alias texts, like counter and heart,
 * the more, share and comments views, and the follow button. The returned unbinder clears the
 * parent's three fields and then these nine, once.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrelin.obrelin.R;

public class MyClipRecyclerViewAdapter$ViewHolderNewClip$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderNewClip> extends MyClipRecyclerViewAdapter$ViewHolderVideo$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast works because super.bind creates the unbinder through createUnbinder, which this
    // class overrides below to return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.new_clip_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.new_clip_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.clipUserName, "field 'clipUserName'");
    target.clipUserName = finder.castView(view, R.id.clipUserName, "field 'clipUserName'");
    view = finder.findRequiredView(source, R.id.clipUserId, "field 'clipUserId'");
    target.clipUserId = finder.castView(view, R.id.clipUserId, "field 'clipUserId'");
    view = finder.findRequiredView(source, R.id.loveCounter, "field 'loveCounter'");
    target.loveCounter = finder.castView(view, R.id.loveCounter, "field 'loveCounter'");
    view = finder.findRequiredView(source, R.id.loveIco, "field 'loveIco'");
    target.loveIco = finder.castView(view, R.id.loveIco, "field 'loveIco'");
    // The moreIco view is stored in the field named moreInfo.
    view = finder.findRequiredView(source, R.id.moreIco, "field 'moreInfo'");
    target.moreInfo = finder.castView(view, R.id.moreIco, "field 'moreInfo'");
    view = finder.findRequiredView(source, R.id.shareIco, "field 'shareIco'");
    target.shareIco = finder.castView(view, R.id.shareIco, "field 'shareIco'");
    view = finder.findRequiredView(source, R.id.commentsCounter, "field 'commentsCounter'");
    target.commentsCounter = finder.castView(view, R.id.commentsCounter, "field 'commentsCounter'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Returning this subclass's unbinder makes unbind also clear the nine fields added here.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderNewClip> extends MyClipRecyclerViewAdapter$ViewHolderVideo$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's video fields are cleared before this class's own fields.
      super.unbind(target);
      target.avatar = null;
      target.clipUserName = null;
      target.clipUserId = null;
      target.loveCounter = null;
      target.loveIco = null;
      target.moreInfo = null;
      target.shareIco = null;
      target.commentsCounter = null;
      target.follow = null;
    }
  }
}
