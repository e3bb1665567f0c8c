/*
 * Extends the video-row binder for mission-winner rows. bind first lets the parent store the
 * video, frame and progress bar in the fields ViewHolderVideo declares. It then fills this
 * holder's title, user name, reward, alias and see-more button, and its own video, clipVideoFrame
 * and progressBar fields, which use the same ids as the parent's. Unbinding runs the parent's
 * clearing first and then nulls these eight fields.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrelin.obrelin.R;
import com.obrelin.video_player.view.MyVideoView;

public class MyClipRecyclerViewAdapter$ViewHolderMissionWinner$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderMissionWinner> extends MyClipRecyclerViewAdapter$ViewHolderVideo$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds because super.bind gets its unbinder from createUnbinder, which this class
    // overrides below to build its own InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.clip_winner_title, "field 'title'");
    target.title = finder.castView(view, R.id.clip_winner_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.clip_winner_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.clip_winner_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.clip_winner_reward_value, "field 'reward'");
    target.reward = finder.castView(view, R.id.clip_winner_reward_value, "field 'reward'");
    view = finder.findRequiredView(source, R.id.clip_winner_user_alias, "field 'userAlias'");
    target.userAlias = finder.castView(view, R.id.clip_winner_user_alias, "field 'userAlias'");
    // super.bind has already looked up these three ids. Here the same views go into the fields
    // that ViewHolderMissionWinner declares under the same names.
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    target.clipVideoFrame = finder.castView(view, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.clip_winner_see_more, "field 'seeMore'");
    target.seeMore = finder.castView(view, R.id.clip_winner_see_more, "field 'seeMore'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Returning this subclass's unbinder makes unbind clear the eight fields added here as well as
    // the parent's.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderMissionWinner> extends MyClipRecyclerViewAdapter$ViewHolderVideo$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first. The base unbind() drops the target only after this whole
      // chain returns.
      super.unbind(target);
      target.title = null;
      target.userName = null;
      target.reward = null;
      target.userAlias = null;
      target.video = null;
      target.clipVideoFrame = null;
      target.progressBar = null;
      target.seeMore = null;
    }
  }
}
