/*
 * Binds the holder's video frame field to the view with id video_frame in the given source, and
 * returns an unbinder that later sets that field back to null. The unbinder works once: it clears
 * the field, drops its own target reference, and any second unbind call throws
 * IllegalStateException.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class UserClipsRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends com.obrelin.obrelin.controls.UserClipsRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The lookup is required, so a layout without video_frame fails the bind here with a message
    // naming the field.
    view = finder.findRequiredView(source, R.id.video_frame, "field 'videoFrame'");
    target.videoFrame = finder.castView(view, R.id.video_frame, "field 'videoFrame'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.controls.UserClipsRecyclerViewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.videoFrame = null;
    }
  }
}
