/*
 * Wires ClipEditActivity's layout views into its fields and routes taps on nine views to the
 * activity's single onClick, then undoes that wiring when asked. bind looks up each view by id in
 * source, casts it into the matching field, and for clickable views installs a
 * DebouncingOnClickListener. It also keeps each clickable view on the returned InnerUnbinder. The
 * unbinder holds the target until unbind, which nulls the bound fields and removes the listeners.
 * A second unbind throws because the target is already gone.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class ClipEditActivity$$ViewBinder<T extends ClipEditActivity> implements ViewBinder<T> {
  /**
   * The text passed with each lookup names the field or method that needs the view, and
   * ButterKnife uses it in the error it raises when a required id is absent from source. Binding
   * therefore stops at the first missing view, and the views after it stay unbound.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view found below can be stored on it as
    // soon as its listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    target.clipVideoFrame = finder.castView(view, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.loveCounter, "field 'loveCounter'");
    target.loveCounter = finder.castView(view, R.id.loveCounter, "field 'loveCounter'");
    view = finder.findRequiredView(source, R.id.commentsCounter, "field 'commentsCounter'");
    target.commentsCounter = finder.castView(view, R.id.commentsCounter, "field 'commentsCounter'");
    view = finder.findRequiredView(source, R.id.clip_clip_title, "field 'clipClipTitle'");
    target.clipClipTitle = finder.castView(view, R.id.clip_clip_title, "field 'clipClipTitle'");
    view = finder.findRequiredView(source, R.id.tagview, "field 'tagview'");
    target.tagview = finder.castView(view, R.id.tagview, "field 'tagview'");
    // loveIco is both a field and a click source, so its view is also kept on the unbinder, where
    // unbind can reach it to remove the listener.
    view = finder.findRequiredView(source, R.id.loveIco, "field 'loveIco' and method 'onClick'");
    target.loveIco = finder.castView(view, R.id.loveIco, "field 'loveIco'");
    unbinder.loveIcoView = view;
    // Every listener forwards to the same target.onClick, which tells views apart by their id. The
    // debouncing base class filters out a rapid repeat tap, so a double tap does not run a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.permission_icon, "field 'permissionIcon' and method 'onClick'");
    target.permissionIcon = finder.castView(view, R.id.permission_icon, "field 'permissionIcon'");
    unbinder.permissionIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.permission_edit, "field 'permissionEdit' and method 'onClick'");
    target.permissionEdit = finder.castView(view, R.id.permission_edit, "field 'permissionEdit'");
    unbinder.permissionEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
    target.rightButton = finder.castView(view, R.id.right_button, "field 'rightButton'");
    unbinder.rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.moreIco, "field 'moreIco' and method 'onClick'");
    target.moreIco = finder.castView(view, R.id.moreIco, "field 'moreIco'");
    unbinder.moreIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.clip_edit_actors, "field 'clipEditActors'");
    target.clipEditActors = finder.castView(view, R.id.clip_edit_actors, "field 'clipEditActors'");
    // back, commentsIco, shareIco and the delete view are bound only for clicks. The activity has
    // no field for them, so the unbinder's reference is the only way to clear their listeners
    // later.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commentsIco, "method 'onClick'");
    unbinder.commentsIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareIco, "method 'onClick'");
    unbinder.shareIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clip_edit_delete_clip, "method 'onClick'");
    unbinder.deleteClipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * The factory is protected so that a subclass can return its own InnerUnbinder subtype and
   * extend what unbind clears.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every click-bound view. The views are kept because four of them have no
   * field on the target through which unbind could reach them.
   */
  protected static class InnerUnbinder<T extends ClipEditActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Null afterwards marks the bindings as
     * already cleared.
     */
    private T target;

    View loveIcoView;

    View permissionIconView;

    View permissionEditView;

    View rightButtonView;

    View moreIcoView;

    View backView;

    View commentsIcoView;

    View shareIcoView;

    View deleteClipView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so that a subclass cannot skip the cleared check or the nulling of target. The
     * per-field work happens in unbind(T).
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and detaches every listener, so that no view still holds a
     * listener that captures the activity.
     */
    protected void unbind(T target) {
      target.progressContainer = null;
      target.video = null;
      target.clipVideoFrame = null;
      target.progressBar = null;
      target.loveCounter = null;
      target.commentsCounter = null;
      target.clipClipTitle = null;
      target.tagview = null;
      loveIcoView.setOnClickListener(null);
      target.loveIco = null;
      permissionIconView.setOnClickListener(null);
      target.permissionIcon = null;
      permissionEditView.setOnClickListener(null);
      target.permissionEdit = null;
      rightButtonView.setOnClickListener(null);
      target.rightButton = null;
      moreIcoView.setOnClickListener(null);
      target.moreIco = null;
      target.tag = null;
      target.clipEditActors = null;
      backView.setOnClickListener(null);
      commentsIcoView.setOnClickListener(null);
      shareIcoView.setOnClickListener(null);
      deleteClipView.setOnClickListener(null);
    }
  }
}
