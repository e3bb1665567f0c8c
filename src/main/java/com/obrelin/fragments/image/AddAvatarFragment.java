/*
 * Avatar form of ImageReplacerFragment that loads a photo from a URL, records whether an image has
 * been added, and decides whether a tap may change the avatar. onCreateView installs a listener
 * that sets isPhotoAdded when an image arrives. After a crop-tool pick, the same listener recycles
 * the held bitmap, but only if a cache filename has been set. canChangeAvatar combines three
 * flags. A change is allowed when editing is on and either no photo has been added yet or repeated
 * changes are permitted. The setter methods leave the view alone while photo is null.
 */
package com.obrelin.fragments.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * Holds state, bitmap, and ImageView for avatar images.
 */
public class AddAvatarFragment extends ImageReplacerFragment {

    /**
     * Set through setCacheFilename; a non-empty value makes a crop-tool pick recycle mPhoto.
     */
    protected String mPhotoCacheFilename;
    /**
     * isPhotoAdded becomes true on the first added image and nothing here resets it;
     * isMultiplePhotoChangeSet lets changes continue after that.
     */
    protected boolean isPhotoAdded = false, isMultiplePhotoChangeSet=false;
    protected boolean isOnClickEditable=true;
    @Override
    public void setPhoto(String url) {
        // The URL is stored even when the view does not exist yet.
        mPhotoUrl = url;
        if(photo!=null) {
            // Both caches are bypassed, so each call loads the image again instead of reusing an
            // earlier copy of the same URL; the placeholder shows until the load finishes.
            Picasso.with(getActivity().getApplicationContext())
                    .load(mPhotoUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(placeholder)
                    .into(photo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Listen for when a new image is added.
        ImageReplacerListener listener = new ImageReplacerListener() {

            @Override
            public void onImagePickedFromLibrary() {

            }

            @Override
            public void onImagePickedFromCamera() {

            }

            @Override
            public void onImageAdded() {
                isPhotoAdded = true;
            }

            @Override
            public void onImagePickedFromCropTool() {
                if (mPhotoCacheFilename != null && mPhotoCacheFilename.length() > 0) {
                    // recycle frees the bitmap's pixel memory, so mPhoto must not be drawn again
                    // until setImageBitmap replaces it.
                    mPhoto.recycle();

                }
            }

        };

        setImageReplacerListener(listener);

        return rootView;
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        if (photo != null) {
            photo.setImageBitmap(bmp);
            // mPhoto changes only when the view exists, so it stays the bitmap last shown.
            mPhoto = bmp;

        }
    }

    @Override
    public void setImageResource(int res) {
        if (photo != null) {
            photo.setImageResource(res);
        }
    }

    public ImageView getImageView() {
        return photo;
    }

    public void setCacheFilename(String filename) {
        mPhotoCacheFilename = filename;
    }

    public boolean isOnClickEditable() {
        return isOnClickEditable;
    }

    public void setIsEditable(boolean isEditable) {
        // Setting false makes canChangeAvatar refuse regardless of the other two flags.
        isOnClickEditable=isEditable;
    }
    @Override
    protected boolean canChangeAvatar(){
        // Example: photo added, multiple changes off and editing on gives (false || false) &&
        // true, which is false, so a second change is refused.
        return ((!isPhotoAdded || isMultiplePhotoChangeSet)&&isOnClickEditable)?true:false;
    }

    public boolean isMultiplePhotoChangeSet() {
        return isMultiplePhotoChangeSet;
    }

    public void setIsMultiplePhotoChangeSet(boolean isMultiplePhotoChangeSet) {
        this.isMultiplePhotoChangeSet = isMultiplePhotoChangeSet;
    }

    public boolean isPhotoAdded(){
        return isPhotoAdded;
    }

}
