/*
 * Avatar step fragment that inflates its layout through AddAvatarFragment, binds the
 * add_photo_text prompt and hands an ImageReplacerListener to the base class. Tapping the prompt
 * calls addPhoto. Once an image is added, the listener sets isPhotoAdded and hides the prompt.
 * After a crop, it recycles mPhoto when a cache file name is set.
 */
package com.obrelin.obrelin.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.fragments.image.AddAvatarFragment;
import com.obrelin.fragments.image.ImageReplacerListener;
import com.obrelin.obrelin.R;

public class AddObrelinAvatarFragment extends AddAvatarFragment {
    @BindView(R.id.add_photo_text)
    TextView addPhotoText;

    public AddObrelinAvatarFragment() {
        // add_photo_text is only in this layout, so the fragment that a re-creation brings back
        // inflates it too.
        mLayout = R.layout.fragment_registration_add_avatar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by super.onCreateView. The layout set in the
        // constructor must therefore contain add_photo_text, or the required lookup fails.
        ButterKnife.bind(this, v);

        ImageReplacerListener listener = new ImageReplacerListener() {
            @Override
            public void onImageAdded() {
                // The flag is set and the prompt is hidden together, so the step counts as done
                // only once an image is really present.
                isPhotoAdded = true;
                addPhotoText.setVisibility(View.GONE);
            }

            @Override
            public void onImagePickedFromLibrary() {
            }

            @Override
            public void onImagePickedFromCamera() {
            }

            @Override
            public void onImagePickedFromCropTool() {
                // Recycling happens only when a cached photo file name exists; a null or empty
                // name leaves mPhoto as it is.
                if (mPhotoCacheFilename != null && mPhotoCacheFilename.length() > 0) {
                    mPhoto.recycle();
                }
            }
        };

        setImageReplacerListener(listener);

        return v;


    }

    @OnClick(R.id.add_photo_text)
    public void addPht() {
        // Delegates to the base class's photo flow; the results come back through the listener set
        // in onCreateView.
        addPhoto();
    }
}
