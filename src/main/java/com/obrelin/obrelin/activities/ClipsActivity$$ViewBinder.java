/*
 * Binds ClipsActivity's pager, progress container and tab views, and wires the fab click to
 * videoAlbum, on top of the four toolbar bindings from MainToolbarActivity$$ViewBinder. bind runs
 * the parent's bind first. Because createUnbinder is overridden here, the parent builds this
 * class's InnerUnbinder, which then also records the fab view. Unbinding runs the parent's
 * clearing first, then nulls this activity's fields and removes the fab listener.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obrelin.obrelin.R;

public class ClipsActivity$$ViewBinder<T extends ClipsActivity> extends MainToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds because super.bind gets its unbinder from the createUnbinder override below,
    // so the object is already this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.fab, "method 'videoAlbum'");
    unbinder.fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.videoAlbum();
      }
    });
    return unbinder;
  }

  @Override protected ClipsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ClipsActivity> extends MainToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so unbind can detach the fab listener without looking the view up again.
     */
    View fabView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The toolbar fields and listeners are cleared first, then this screen's own.
      super.unbind(target);

      target.mViewPager = null;
      target.progressContainer = null;
      target.tabs = null;

      fabView.setOnClickListener(null);

    }
  }
}
