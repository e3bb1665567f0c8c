/*
 * Binds a NotificationsActivity's toolbar, pager, progress container and floating action button on
 * top of the parent binder's bindings, and routes clicks on the button to videoAlbum. The unbinder
 * keeps the button view so that unbind can remove the click listener as well as null the four
 * fields. For that reason bind must run before unbind.
 */
package com.obrelin.obrelin.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obrelin.obrelin.R;

public class NotificationsActivity$$ViewBinder<T extends com.obrelin.obrelin.activities.NotificationsActivity>
    extends MainToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    // The description names both the field and the click method, so a missing fab view reports
    // both uses in the failure.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'videoAlbum'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    unbinder.fabView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls videoAlbum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.videoAlbum();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.activities.NotificationsActivity>
      extends MainToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    View fabView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.toolbar = null;
      target.viewPager = null;
      target.progressContainer = null;

      // Removing the listener drops the view's reference to the anonymous listener, which holds
      // the target activity.
      fabView.setOnClickListener(null);
      target.fab = null;
    }
  }
}
