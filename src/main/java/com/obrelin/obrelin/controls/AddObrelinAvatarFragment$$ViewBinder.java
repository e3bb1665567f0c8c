/*
 * Binds the add_photo_text view of AddObrelinAvatarFragment on top of the bindings made by
 * ImageReplacerFragment$$ViewBinder. It stores the view in addPhotoText and sends its clicks to
 * addPht through a debouncing listener. The returned unbinder keeps that view. Its unbind first
 * runs the parent's unbind, then removes the click listener and clears the field.
 */
package com.obrelin.obrelin.controls;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obrelin.fragments.image.ImageReplacerFragment$$ViewBinder;
import com.obrelin.obrelin.R;

public class AddObrelinAvatarFragment$$ViewBinder<T extends AddObrelinAvatarFragment> extends ImageReplacerFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.add_photo_text, "field 'addPhotoText' and method 'addPht'");
    target.addPhotoText = finder.castView(view, R.id.add_photo_text, "field 'addPhotoText'");
    // Kept on the unbinder so that unbind can take the click listener off this same view later.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPht();
      }
    });

    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddObrelinAvatarFragment> extends ImageReplacerFragment$$ViewBinder.InnerUnbinder<T> {
    View view;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      // The listener is removed before the field is cleared, so the view no longer holds a
      // reference back to the fragment.
      view.setOnClickListener(null);
      target.addPhotoText = null;
    }
  }
}
