package com.obrelin.fragments.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obrelin.app.R;

import de.greenrobot.event.EventBus;

/**
 * Asks where the new picture comes from. The choice is posted on EventBus with this dialog's tag,
 * so only the ImageReplacerFragment that showed it reacts. Item positions follow
 * R.array.get_avatar_from.
 */
public class GetAvatarDialog extends DialogFragment {
    private static final int FROM_CAMERA = 0;
    private static final int FROM_LIBRARY = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.get_avatar_from)
                .setItems(R.array.get_avatar_from, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any other item (cancel) only closes the dialog.
                        if (which == FROM_CAMERA) {
                            EventBus.getDefault().post(new GetPhotoFromCameraEvent(getTag()));
                        } else if (which == FROM_LIBRARY) {
                            EventBus.getDefault().post(new GetPhotoFromLibraryEvent(getTag()));
                        }
                    }
                });
        return builder.create();
    }
}
