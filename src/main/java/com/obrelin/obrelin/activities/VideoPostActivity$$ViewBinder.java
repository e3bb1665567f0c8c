/*
 * Binds the views of a VideoPostActivity layout to its fields and wires its click handlers, then
 * returns an Unbinder that undoes both. bind looks up each required view by id in the source and
 * casts it into the matching target field. The right-button, back and add-tag views get debounced
 * listeners that call onClick or addTag, and they are recorded on the InnerUnbinder so their
 * listeners can be cleared later. unbind works once; a second call throws because the target
 * reference has been cleared.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class VideoPostActivity$$ViewBinder<T extends VideoPostActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tagview, "field 'tagView'");
    target.tagView = finder.castView(view, R.id.tagview, "field 'tagView'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
    target.rightButton = finder.castView(view, R.id.right_button, "field 'rightButton'");
    // Kept here because unbind clears listeners through these references; back and add-tag have no
    // field on the target at all.
    unbinder.rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back is bound only for its listener, so the description names the method that needs it
    // rather than a field.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_tag, "method 'addTag'");
    unbinder.addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTag();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass can supply an InnerUnbinder whose unbind(T) clears more
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoPostActivity> implements Unbinder {
    private T target;

    View rightButtonView;

    View backView;

    View addTagView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The null check makes a second call throw, and nulling target afterwards drops the reference
     * to the activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tagView = null;
      target.video = null;
      target.title = null;
      target.tag = null;
      target.mainContainer = null;
      target.progressContainer = null;
      rightButtonView.setOnClickListener(null);
      target.rightButton = null;
      backView.setOnClickListener(null);
      addTagView.setOnClickListener(null);
    }
  }
}
