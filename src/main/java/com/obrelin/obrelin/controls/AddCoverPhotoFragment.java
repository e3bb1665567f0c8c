package com.obrelin.obrelin.controls;

import com.obrelin.fragments.image.AddAvatarFragment;

/**
 * Cover photo picker of the profile editor. It works like the avatar picker: tapping the photo
 * opens the library/camera chooser, the picked image is kept in getPhoto() and setPhoto(String)
 * shows the current cover from its URL. The caller sets the wide layout and the cover
 * placeholder, and sets no size bound, so a picked cover keeps its full resolution.
 */
public class AddCoverPhotoFragment extends AddAvatarFragment {
}
