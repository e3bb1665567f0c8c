/*
 * Binds the profile screen's views to ProfileActivity's fields and routes their clicks back to the
 * activity. bind first lets the parent binder bind its own views, then looks up each required view
 * by id, casts it into the matching activity field and attaches debounced click listeners that
 * call onClick, settings or editProfile. Each view that gets a listener is also kept in the
 * InnerUnbinder. On unbind, the InnerUnbinder clears those listeners and nulls the fields after
 * the parent has done the same for its own. bind must run before unbind, because only bind fills
 * the stored views.
 */
package com.obrelin.obrelin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obrelin.obrelin.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> extends MainToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // super.bind obtains its unbinder through createUnbinder, which this class overrides to return
    // an InnerUnbinder, so the cast holds and the parent's fields are already set when the lookups
    // below start.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // missing from the source, so each id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.about_container, "field 'aboutContainer'");
    target.aboutContainer = finder.castView(view, R.id.about_container, "field 'aboutContainer'");
    view = finder.findRequiredView(source, R.id.user_profile_avatar, "field 'userProfileAvatar'");
    target.userProfileAvatar = finder.castView(view, R.id.user_profile_avatar, "field 'userProfileAvatar'");
    view = finder.findRequiredView(source, R.id.user_profile_user_name, "field 'userProfileUserName'");
    target.userProfileUserName = finder.castView(view, R.id.user_profile_user_name, "field 'userProfileUserName'");
    view = finder.findRequiredView(source, R.id.user_profile_user_alias, "field 'userProfileUserAlias'");
    target.userProfileUserAlias = finder.castView(view, R.id.user_profile_user_alias, "field 'userProfileUserAlias'");
    view = finder.findRequiredView(source, R.id.user_profile_followers_value, "field 'userProfileFollowersValue' and method 'onClick'");
    target.userProfileFollowersValue = finder.castView(view, R.id.user_profile_followers_value, "field 'userProfileFollowersValue'");
    // The view is kept here as well as in the activity field, because unbind nulls the field and
    // still needs the view to remove its listener.
    unbinder.followersValueView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled on the main thread, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.user_profile_clips, "field 'clips'");
    target.clips = finder.castView(view, R.id.user_profile_clips, "field 'clips'");
    view = finder.findRequiredView(source, R.id.user_profile_followed_value, "field 'userProfileFollowedValue' and method 'onClick'");
    target.userProfileFollowedValue = finder.castView(view, R.id.user_profile_followed_value, "field 'userProfileFollowedValue'");
    unbinder.followedValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_clips_value, "field 'userProfileClipsValue' and method 'onClick'");
    target.userProfileClipsValue = finder.castView(view, R.id.user_profile_clips_value, "field 'userProfileClipsValue'");
    unbinder.clipsValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "field 'aboutHeader'");
    target.aboutHeader = finder.castView(view, R.id.about, "field 'aboutHeader'");
    view = finder.findRequiredView(source, R.id.user_profile_about, "field 'about'");
    target.about = finder.castView(view, R.id.user_profile_about, "field 'about'");
    view = finder.findRequiredView(source, R.id.user_profile_cover_photo, "field 'userProfileCoverPhoto'");
    target.userProfileCoverPhoto = finder.castView(view, R.id.user_profile_cover_photo, "field 'userProfileCoverPhoto'");
    // Views bound only to a method get no activity field; the unbinder reference is the only place
    // they are held.
    view = finder.findRequiredView(source, R.id.settings, "method 'settings'");
    unbinder.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.settings();
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "method 'editProfile'");
    unbinder.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.editProfile();
      }
    });
    // The key labels and their value texts share the activity's onClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.user_profile_followed_key, "method 'onClick'");
    unbinder.followedKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_followers_key, "method 'onClick'");
    unbinder.followersKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_clips_key, "method 'onClick'");
    unbinder.clipsKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The same unbinder the parent created is returned, so one unbind call releases both levels.
    return unbinder;
  }

  /**
   * Called from the parent's bind, so every bind gets an unbinder that also has the slots declared
   * below.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views that got click listeners, so unbind can detach them from the activity.
   */
  protected static class InnerUnbinder<T extends ProfileActivity> extends MainToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    View followersValueView;
    View followedValueView;
    View clipsValueView;
    View settingsView;
    View editView;
    View followedKeyView;
    View followersKeyView;
    View clipsKeyView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The parent unbinds first, then this level nulls its fields and clears its listeners. Every
     * stored view is dereferenced, so this must follow a completed bind.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.progressContainer = null;
      target.aboutContainer = null;
      target.userProfileAvatar = null;
      target.userProfileUserName = null;
      target.userProfileUserAlias = null;
      followersValueView.setOnClickListener(null);
      target.userProfileFollowersValue = null;
      target.progressBar = null;
      target.clips = null;
      followedValueView.setOnClickListener(null);
      target.userProfileFollowedValue = null;
      clipsValueView.setOnClickListener(null);
      target.userProfileClipsValue = null;
      target.aboutHeader = null;
      target.about = null;
      target.userProfileCoverPhoto = null;
      settingsView.setOnClickListener(null);
      editView.setOnClickListener(null);
      followedKeyView.setOnClickListener(null);
      followersKeyView.setOnClickListener(null);
      clipsKeyView.setOnClickListener(null);
    }
  }
}
