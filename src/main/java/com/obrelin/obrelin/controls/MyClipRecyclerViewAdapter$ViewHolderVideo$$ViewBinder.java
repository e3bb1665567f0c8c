/*
 * Base binder for rows that show a clip. bind stores the video view, the still-frame image and the
 * progress bar in a ViewHolderVideo's fields and returns an InnerUnbinder. The mission-winner and
 * new-clip binders extend both classes: they call this bind first and override createUnbinder and
 * unbind(T) to add their own fields.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;
import com.obrelin.video_player.view.MyVideoView;

public class MyClipRecyclerViewAdapter$ViewHolderVideo$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderVideo> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Built through the overridable createUnbinder, so subclasses that call this bind get their
    // own unbinder type back.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    target.clipVideoFrame = finder.castView(view, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderVideo> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind() is final, so subclasses can extend only unbind(T). This method keeps the
      // once-only rule for all of them.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.video = null;
      target.clipVideoFrame = null;
      target.progressBar = null;
    }
  }
}
