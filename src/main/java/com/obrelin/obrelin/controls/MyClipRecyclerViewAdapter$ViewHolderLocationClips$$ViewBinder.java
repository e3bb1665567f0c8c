/*
 * Binds the location label, the clip list and the see-more button of a location-clips row to the
 * holder's fields. It returns an unbinder that nulls those three fields when unbind is called
 * once.
 */
package com.obrelin.obrelin.controls;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class MyClipRecyclerViewAdapter$ViewHolderLocationClips$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderLocationClips> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup below fails when its id is absent from the inflated layout, and the quoted text
    // names the field in that error; castView also checks the view's type against the field.
    view = finder.findRequiredView(source, R.id.clip_location_text, "field 'location'");
    target.location = finder.castView(view, R.id.clip_location_text, "field 'location'");
    view = finder.findRequiredView(source, R.id.clips_scroll, "field 'clipsScroll'");
    target.clipsScroll = finder.castView(view, R.id.clips_scroll, "field 'clipsScroll'");
    view = finder.findRequiredView(source, R.id.clip_location_see_more, "field 'seeMore'");
    target.seeMore = finder.castView(view, R.id.clip_location_see_more, "field 'seeMore'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderLocationClips> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here, because target is set to null after the first one clears the
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.location = null;
      target.clipsScroll = null;
      target.seeMore = null;
    }
  }
}
