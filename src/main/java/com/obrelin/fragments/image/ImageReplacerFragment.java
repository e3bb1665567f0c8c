/*
 * Abstract fragment that shows one image and lets the user replace it from the camera or the photo
 * library. A tap opens a dialog whose tag includes this instance's id, and the dialog's answers
 * arrive as EventBus events. These are received only between onStart and onStop, and events for
 * other instances' dialogs are ignored by tag. After any runtime permission checks, the fragment
 * starts the camera or gallery with request codes unique to the instance. The result is decoded
 * (library images are downsampled to maxWidth/maxHeight), rotated by its EXIF orientation,
 * inserted into MediaStore and loaded into the view with Picasso, while an optional
 * ImageReplacerListener is notified. Subclasses supply setImageBitmap and setImageResource for
 * direct display.
 */
package com.obrelin.fragments.image;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.airk.tool.sobitmap.Callback;
import com.github.airk.tool.sobitmap.HuntException;
import com.github.airk.tool.sobitmap.Options;
import com.github.airk.tool.sobitmap.SoBitmap;
import com.squareup.picasso.Picasso;
import com.obrelin.app.R;
import com.obrelin.utils.Path;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class ImageReplacerFragment extends Fragment {
    /**
     * Used as the log tag and also as the request tag passed to SoBitmap.hunt.
     */
    protected static final String TAG = "AddAvatarFragment";
    /**
     * Prefix of the dialog tag; GET_AVATAR_DIALOG + mUniqueId is how the onEvent handlers
     * recognise events from this instance's dialog.
     */
    public static final String GET_AVATAR_DIALOG = "GetAvatarDialog";
    protected static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Added to mIdCounter to form the library request code, and used unchanged as the permission
     * request code for the library path.
     */
    protected static final int PICK_IMAGE_FROM_LIBRARY = 1011101;
    /**
     * Sentinel meaning no bound for maxWidth or maxHeight; pickFromCamera and decodeFile test
     * against it.
     */
    public static final int UNDEFINED = 999999;
    protected int mLayout = R.layout.fragment_add_avatar;
    /**
     * Static, so shared by every instance and advanced once per onCreateView. Example: counter 1
     * gives mUniqueId 1, camera code 2 and library code 1011102, and the counter becomes 2.
     */
    protected static int mIdCounter = 1;
    protected int mUniqueId;
    protected int mUniqueIdPickFromCamera;
    protected int mUniqueIdPickFromLib;
    /**
     * When true, onStart posts one AvatarChangedEvent with the current bitmap and resets it.
     */
    protected boolean isAvatarChanged = false;
    @BindView(R.id.photo)
    protected ImageView photo;
    /**
     * Latest bitmap from the camera, the library or setPhoto(Bitmap); bitmapRotationFix replaces
     * it with the rotated version.
     */
    protected Bitmap mPhoto;
    protected String mPhotoUrl;
    /**
     * Written by createImageFile before the camera starts and read by pickFromCamera when the
     * result returns.
     */
    private String mCurrentPhotoPath;
    private ImageReplacerListener mImageReplacerListener;
    protected int widthRatio = 1;
    protected int heightRatio=1;
    /**
     * Pixel bounds for decoding picked images; UNDEFINED means that side is unbounded.
     */
    private int maxWidth = UNDEFINED;
    private int maxHeight = UNDEFINED;
    protected int placeholder = R.drawable.avatar_placeholder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // mLayout is read here, so setmLayout must be called before the view is created.
        ViewGroup rootView = (ViewGroup) inflater.inflate(mLayout, container, false);
        ButterKnife.bind(this, rootView);
        // The ids are assigned anew each time the view is created, not once per fragment.
        mUniqueIdPickFromLib = mIdCounter + PICK_IMAGE_FROM_LIBRARY;
        mUniqueIdPickFromCamera = mIdCounter + REQUEST_IMAGE_CAPTURE;
        mUniqueId = mIdCounter;
        mIdCounter++;
        if (mPhotoUrl != null && mPhotoUrl.length()>0 ) {
            // Picasso shows the placeholder until the URL has loaded.
            Picasso.with(getActivity().getApplicationContext())
                    .load(mPhotoUrl)
                    .placeholder(placeholder)
                    .into(photo);
        }else{
            photo.setImageResource(placeholder);

        }
        return rootView;
    }

    /**
     * Applies only to loads started after the call.
     */
    public void setPlaceholder (int placeholder){
        this.placeholder = placeholder;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here lets the onEvent handlers receive the dialog's events only while the
        // fragment is started.
        EventBus.getDefault().register(this);

        if(isAvatarChanged){
            isAvatarChanged=false;
            EventBus.getDefault().post(new AvatarChangedEvent(mPhoto, mUniqueId));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The request codes here are the fixed constants, not the per-instance ids. Only
     * grantResults[0] is checked, which is READ_EXTERNAL_STORAGE because it comes first in both
     * requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {

        // If the request is cancelled, the result arrays are empty.
        Log.i(TAG, "requestCode permissions[0] " + requestCode + " | "
                + (permissions.length > 0 ? permissions[0] : ""));
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE : {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCamera();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.cannot_add_photo_permission_denied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case PICK_IMAGE_FROM_LIBRARY : {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseFromLib();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.cannot_add_photo_permission_denied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    public void setImageReplacerListener(ImageReplacerListener irl) {
        mImageReplacerListener = irl;
    }

    /**
     * Used by decodeFile for library images and, as the smaller of the two bounds, by
     * pickFromCamera.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * setPhoto(Bitmap) displays through this rather than through Picasso.
     */
    public abstract void setImageBitmap(Bitmap photo);

    /**
     * Called by setPhotoResource only once the view is bound.
     */
    public abstract void setImageResource(int index);

    public int getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }
    public int getmUniqueId(){
        return mUniqueId;
    }

    public void setmLayout(int mLayout) {
        this.mLayout = mLayout;
    }

    public Bitmap getPhoto() {
        return mPhoto;
    }

    public void recycle() {
    }

    /**
     * Bound to the photo view's debounced click. Example: mUniqueId 3 shows the dialog under tag
     * "GetAvatarDialog3", and the events it posts must carry that tag.
     */
    @OnClick(R.id.photo)
    public void addPhoto() {
        if (canChangeAvatar()) {
            DialogFragment newFragment = new GetAvatarDialog();
            newFragment.show(getFragmentManager(), GET_AVATAR_DIALOG + mUniqueId);
        }
    }

    /**
     * Subclasses can override this to stop the dialog from opening.
     */
    protected boolean canChangeAvatar() {
        return true;
    }


    /**
     * From API 23 both storage permissions must be granted at runtime. Otherwise both are
     * requested, and onRequestPermissionsResult continues with chooseFromLib when the first is
     * granted. Below API 23 the gallery opens directly.
     */
    public void onEvent(GetPhotoFromLibraryEvent event) {
        if (event.getTag().equals(GET_AVATAR_DIALOG + mUniqueId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionCheckWrite = ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.i(TAG, "permissionCheck " + permissionCheck);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED
                        && permissionCheckWrite == PackageManager.PERMISSION_GRANTED
                        ) {
                    chooseFromLib();
                } else {
                    // Both branches make the same request; no rationale is shown.
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PICK_IMAGE_FROM_LIBRARY);
                    } else {

                        // No explanation needed, we can request the permission.
                        requestPermissions(
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PICK_IMAGE_FROM_LIBRARY);


                    }

                }
            } else {
                chooseFromLib();
            }
        }

    }

    /**
     * Asks for any image type with ACTION_GET_CONTENT; the chosen image returns to
     * onActivityResult under mUniqueIdPickFromLib.
     */
    private void chooseFromLib() {
        Log.i(TAG, "isInTheMiddleOfChange true");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Prefer the Samsung gallery app when it can handle the intent
        List<ResolveInfo> resolvedInfoList = getActivity().getApplicationContext().getPackageManager().queryIntentActivities(intent
                , PackageManager.MATCH_DEFAULT_ONLY);
        // The loop stops at the first matching package; if none matches, the intent stays implicit
        // and the system picks the handler.
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            Log.i(TAG, "pg: " + resolveInfo.activityInfo.packageName);
            if (!resolveInfo.activityInfo.packageName.contains("com.sec.android.gallery3d")) {
                continue;
            }
            intent.setClassName(resolveInfo.activityInfo.packageName
                    , resolveInfo.activityInfo.name);
            break;
        }
        startActivityForResult(intent, mUniqueIdPickFromLib);

    }

    /**
     * createTempFile adds random characters between the prefix and ".jpg", so two photos taken in
     * the same second get distinct names. The file is created empty in the public Pictures
     * directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Same flow as the library event, but the request also includes CAMERA and uses
     * REQUEST_IMAGE_CAPTURE, so the permission result leads to showCamera.
     */
    public void onEvent(GetPhotoFromCameraEvent event) {

        if (event.getTag().equals(GET_AVATAR_DIALOG + mUniqueId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int permissionCheckWrite = ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.i(TAG, "permissionCheck " + permissionCheck);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED
                        && permissionCheckWrite == PackageManager.PERMISSION_GRANTED
                        ) {
                    showCamera();
                } else {
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA},
                                REQUEST_IMAGE_CAPTURE);
                    } else {

                        // No explanation needed, we can request the permission.
                        requestPermissions(
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA},
                                REQUEST_IMAGE_CAPTURE);


                    }


                }
            } else {
                showCamera();
            }
        }
    }

    /**
     * The file is created before the intent is resolved, so it also exists when no camera app is
     * found. A failure to create it is only logged and nothing is launched.
     */
    private void showCamera() {
        Log.i(TAG, "isInTheMiddleOfChange true");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
            // EXTRA_OUTPUT makes the camera app write the full-size image to this file instead of
            // returning a thumbnail in the result data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, mUniqueIdPickFromCamera);
            }
        } catch (IOException e) {
            // Error occurred while creating the File
            Log.e(TAG, "error while creating file");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this instance's request codes and RESULT_OK are handled; anything else, including a
        // cancelled pick, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mUniqueIdPickFromLib && resultCode == Activity
                .RESULT_OK){
            if(data != null){
                pickFromLibrary(data);
            }

        }else if (requestCode == mUniqueIdPickFromCamera && resultCode == Activity.RESULT_OK) {
            // The camera result's intent data is not used because the image is already in the file
            // at mCurrentPhotoPath.
            pickFromCamera();
            // onImageAdded is sent for camera results only, after pickFromCamera returns.
            if(mImageReplacerListener != null) {
                mImageReplacerListener.onImageAdded();
            }

        }
    }


    /**
     * Decodes the captured file through SoBitmap as a medium-quality JPEG. When either bound is
     * set, the maximum size is the smaller one. Example: maxWidth 800 with maxHeight unset gives
     * min(800, 999999) = 800.
     */
    private void pickFromCamera() {
        cleanPhoto();
        Options.FuzzyOptionsBuilder optionsBuilder = new Options.FuzzyOptionsBuilder();
        optionsBuilder.format(Bitmap.CompressFormat.JPEG).level(Options.QualityLevel.MEDIUM);
        if(maxHeight != UNDEFINED || maxWidth != UNDEFINED){
            optionsBuilder.maxSize(Math.min(maxWidth, maxHeight));
        }
        Options options = optionsBuilder.build();

        Uri target = Uri.fromFile(new File(mCurrentPhotoPath));
        SoBitmap.getInstance(getActivity()).hunt(TAG, target, options, new Callback() {
            @Override
            public void onHunted(Bitmap photo, BitmapFactory.Options opts) {
                if(mImageReplacerListener != null) {
                    mImageReplacerListener.onImagePickedFromCamera();
                }
                mPhoto = photo;

                // BitmapFactory decoding ignores EXIF orientation, so the orientation is read from
                // the original file and applied here.
                bitmapRotationFix(mCurrentPhotoPath);
                updatePhoto();
            }

            @Override
            public void onException(HuntException e) {

            }
        });


    }

    /**
     * Orientations other than 90, 180 and 270, including flips, leave an identity matrix, so the
     * image is not rotated. A 90-degree turn of a 4000x3000 bitmap yields 3000x4000. If anything
     * throws, mPhoto keeps its previous value.
     */
    private void bitmapRotationFix(String uri)
    {
        try {
            ExifInterface exif = new ExifInterface(uri);
            int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.d("EXIF", "Exif: " + rotate);
            Matrix matrix = new Matrix();
            if (rotate == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);

            }
            else if (rotate == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);

            }
            else if (rotate == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // The filter flag smooths the pixels when the matrix transforms the image.
            mPhoto = Bitmap.createBitmap(mPhoto, 0, 0, mPhoto.getWidth(), mPhoto.getHeight(), matrix, true);
        }
        catch (Exception e) {

        }
    }



    /**
     * The content URI from the picker is turned into a file path by Path.getPath, once for
     * decoding and again for reading EXIF. If decodeFile throws, the stack trace is printed,
     * mPhoto keeps its previous value and nothing is displayed.
     */
    private void pickFromLibrary(Intent data) {
        cleanPhoto();
        try {

            mPhoto = decodeFile(new File(Path.getPath(getActivity().getApplicationContext(), data.getData())));
            if(mImageReplacerListener != null) {
                mImageReplacerListener.onImagePickedFromLibrary();
            }

            bitmapRotationFix(Path.getPath(getActivity().getApplicationContext(), data.getData()));
            updatePhoto();
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Displays through the subclass's setImageBitmap, skipping MediaStore and Picasso.
     */
    public void setPhoto(Bitmap pht) {
        cleanPhoto();
        mPhoto = pht;
        setImageBitmap(mPhoto);
    }

    public void setPhotoResource(int resourceId) {
        if(photo != null) {
            setImageResource(resourceId);
        }
    }


    public void setPhoto(String url) {
        mPhotoUrl = url;
        // Before the view exists, only the URL is kept; onCreateView loads it.
        if (photo != null) {
            Picasso.with(getActivity().getApplicationContext())
                    .load(mPhotoUrl)
                    .placeholder(placeholder)
                    .into(photo);
        }
    }

    private void updatePhoto() {
        // Skipped when the view is not bound or the fragment is no longer in its activity, so
        // nothing is inserted before onCreateView, after unbinding or after the user left.
        if(photo != null && getActivity() != null) {
            // Each displayed pick adds a gallery entry titled any_Title; Picasso then loads the
            // image back from the content URI string that insertImage returns.
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    mPhoto, "any_Title", null);
            Picasso.with(getActivity().getApplicationContext())
                    .load(path)
                    .into(photo);
        }
    }

    private void cleanPhoto() {
    }

    /**
     * Reads the file twice. The first pass decodes only the bounds, allocating no pixels, to learn
     * the image size. The second pass decodes pixels with the computed inSampleSize.
     */
    private Bitmap decodeFile(File f) throws IOException {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        // The first stream has been read by the bounds pass, so the second pass opens a new
        // stream.
        fis.close();

        // Example: a 4000x3000 file with both bounds at 1000 gives min(4, 3) = 3. An unset bound
        // takes the other side's quotient. With both at the default 999999 the quotient is 0,
        // which the decoder treats as 1, meaning no subsampling.
        int widthScale = o.outWidth / maxWidth, heightScale = o.outHeight / maxHeight;
        int scale = Math.min(maxWidth != UNDEFINED ? widthScale : heightScale, maxHeight != UNDEFINED ? heightScale : widthScale);

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of two, so the 4000x3000 example with
        // scale 3 decodes at 2, giving 2000x1500.
        o2.inSampleSize = scale;
        FileInputStream fis1 = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis1, null, o2);
        fis1.close();
        return b;
    }




}
