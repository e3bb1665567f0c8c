package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;
import com.obrelin.video_player.view.MyVideoView;

import me.kaede.tagview.TagView;

/**
 * Binds each view by id, and a missing required view throws at bind time. right_button is both a
 * field and a click target.
 */
public class VideoPostActivity$$ViewBinder<T extends VideoPostActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tagview, "field 'tagView'");
    target.tagView = (TagView) finder.castView(view, R.id.tagview, "field 'tagView'");
    view = (View) finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = (MyVideoView) finder.castView(view, R.id.video, "field 'video'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (EditText) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = (EditText) finder.castView(view, R.id.tag, "field 'tag'");
    view = (View) finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = (LinearLayout) finder.castView(view, R.id.main_container, "field 'mainContainer'");
    view = (View) finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = (RelativeLayout) finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = (View) finder.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
    target.rightButton = (Button) finder.castView(view, R.id.right_button, "field 'rightButton'");
    unbinder.rightButtonView = view;
    // The debounced listener ignores further clicks until the main looper re-enables it, so a fast
    // double tap does not run postVideo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.add_tag, "method 'addTag'");
    unbinder.addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTag();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the clickable views so their listeners can be cleared on unbind.
   */
  protected static class InnerUnbinder<T extends VideoPostActivity> implements Unbinder {
    private T target;

    View rightButtonView;

    View backView;

    View addTagView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws. The target is cleared only after its fields are released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field. Only the three clickable views need their listeners removed.
     */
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
