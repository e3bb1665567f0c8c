/*
 * Binds the views of an ActorsEditActivity for the Butter Knife library. bind looks up five
 * required views in source by id, casts each into a field of the target, and gives the save button
 * a debounced click listener that calls target.onClick. The returned InnerUnbinder keeps that
 * button's view, so unbind can remove the listener and clear all five fields. Each bind can be
 * undone once; a second unbind throws IllegalStateException.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class ActorsEditActivity$$ViewBinder<T extends ActorsEditActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.contact_list, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.contact_list, "field 'contactList'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'ready' and method 'onClick'");
    target.ready = finder.castView(view, R.id.right_button, "field 'ready'");
    // Kept so unbind can remove the listener from this exact view object.
    unbinder.readyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActorsEditActivity> implements Unbinder {
    View readyView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeated call
      // fails here instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.contactList = null;
      readyView.setOnClickListener(null);
      target.ready = null;
      target.progressContainer = null;
      target.back = null;
      target.search = null;
    }
  }
}
