/*
 * Binds the activity's views for ButterKnife. bind looks up each required view in the source by
 * id, writes five of them into the target's fields, and attaches debouncing click listeners to
 * five clickable views. It returns an InnerUnbinder that remembers those clickable views. Later
 * that unbinder detaches the listeners and nulls the fields, and it works once per binding.
 */
package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;
import com.obrelin.video_player.view.MyVideoView;

public class ActorAddQuestionActivity$$ViewBinder<T extends ActorAddQuestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup means a layout without this id is reported as an error at bind time rather
    // than leaving a null field; the description string names the field and handlers for that
    // message.
    view = finder.findRequiredView(source, R.id.right_button, "field 'skip', method 'onClick', and method 'onClick'");
    target.skip = finder.castView(view, R.id.right_button, "field 'skip'");
    // The unbinder keeps this view so the listener can be removed later; views bound only as
    // fields (back, video, the two containers) get no entry because nothing is attached to them.
    unbinder.rightButtonView = view;
    // The right button runs both handlers in this order: the no-argument onClick first, then
    // onClick(View) with the clicked view, so the id switch in the activity also receives it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    // These ids are bound only for clicks, so no target field is written; each view is stored on
    // the unbinder purely for cleanup.
    view = finder.findRequiredView(source, R.id.yes, "method 'onClick'");
    unbinder.yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no, "method 'onClick'");
    unbinder.noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.why_i_need_perm, "method 'onClick'");
    unbinder.whyPermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.why_i_need_perm_lay, "method 'onClick'");
    unbinder.whyPermLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own unbinder whose unbind(T) clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ActorAddQuestionActivity> implements Unbinder {

    View rightButtonView;

    View yesView;

    View noView;

    View whyPermView;

    View whyPermLayView;

    /**
     * Non-null until the first unbind; null marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is rejected with an exception rather than ignored, so double cleanup shows
      // up immediately.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Must mirror bind: every listener set there is cleared here and every field assigned there is
     * nulled, so the activity keeps no references to views after unbinding.
     */
    protected void unbind(T target) {
      rightButtonView.setOnClickListener(null);
      target.skip = null;
      target.back = null;
      target.video = null;
      target.mainContainer = null;
      target.progressContainer = null;
      yesView.setOnClickListener(null);
      noView.setOnClickListener(null);
      whyPermView.setOnClickListener(null);
      whyPermLayView.setOnClickListener(null);
    }
  }
}
