/*
 * Binds a profile-clip holder's text and video frame fields to their ids in the given source, each
 * lookup being required and cast to the field's type, and returns an unbinder that nulls both
 * fields. The unbinder can run once: afterwards its target is null and a second call throws
 * IllegalStateException.
 */
package com.obrelin.obrelin.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class UserProfileClipsRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends com.obrelin.obrelin.controls.UserProfileClipsRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Every layout used for this holder must contain both text and video_frame, or binding fails
    // here.
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.video_frame, "field 'videoFrame'");
    target.videoFrame = finder.castView(view, R.id.video_frame, "field 'videoFrame'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.controls.UserProfileClipsRecyclerViewAdapter.ViewHolder> implements Unbinder {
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
      target.text = null;
      target.videoFrame = null;
    }
  }
}
