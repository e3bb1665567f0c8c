/*
 * Binds the list of a sold-clips row to soldClipsScroll and returns an unbinder that nulls that
 * field. Calling unbind a second time throws IllegalStateException.
 */
package com.obrelin.obrelin.controls;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class MyClipRecyclerViewAdapter$ViewHolderSoldClip$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderSoldClip> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A layout without sold_clips_scroll fails here, with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.sold_clips_scroll, "field 'soldClipsScroll'");
    target.soldClipsScroll = finder.castView(view, R.id.sold_clips_scroll, "field 'soldClipsScroll'");
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder, called by bind before the lookup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderSoldClip> implements Unbinder {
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
      target.soldClipsScroll = null;
    }
  }
}
