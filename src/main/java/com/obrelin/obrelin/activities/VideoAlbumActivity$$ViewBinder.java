/*
 * Connects the activity's two containers and its close button to views found in a given source,
 * and returns an unbinder that undoes this. bind looks up each view as required, casts the
 * containers into the activity's fields and gives the close view a debouncing click listener that
 * calls close. The unbinder keeps the close view so it can later remove that listener, and it
 * works once only.
 */
package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class VideoAlbumActivity$$ViewBinder<T extends VideoAlbumActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so the close view can be stored on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoAlbumActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbinding can detach the click listener set during bind.
     */
    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds the target already nulled and throws, so each unbinder clears its
      // bindings once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mainContainer = null;
      target.progressContainer = null;

      closeView.setOnClickListener(null);
    }
  }
}
