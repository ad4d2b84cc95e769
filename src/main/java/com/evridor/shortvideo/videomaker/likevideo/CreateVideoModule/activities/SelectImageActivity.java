/*
 * Lets the user pick gallery images and crops each one with UCrop before use. In the default mode
 * a background task reads aspect ratios from template JSON files, and each ratio defines one slot.
 * Every tap opens the cropper with the ratio of the next empty slot, and cropped paths collect in
 * imageArray. When imageArray's size matches the ratio count, the list goes to
 * checkAndOpenCreateVideoActivity. When started with the single-image extra, the cropper uses the
 * ratio passed in the intent and the one cropped path is returned to the caller as the activity
 * result.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.ImageFetcher;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.JsonFileManager;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.ImageSelectAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.ImageSelectionAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.custom.OnStartDragListener;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AlbumFile;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AlbumFolder;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AspectRatioClass;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectImageActivity extends BaseActivity implements OnStartDragListener {

    // normal variables
    Handler adHandler = new Handler();

    // Arraylist variables

    ArrayList<AlbumFolder> allFolderList = new ArrayList<>();
    /**
     * One ratio per slot, filled only in multi-image mode by GetDataAsync; its size is the number
     * of images the user must pick, and slot i is cropped to entry i.
     */
    public ArrayList<AspectRatioClass> aspectRatioArray = new ArrayList<>();

    // int variables
    int aspectX = 16;
    /**
     * Default 16:9 ratio; single-image mode overwrites both from the intent extras, where a
     * missing extra yields 0.
     */
    int aspectY = 9;

    /**
     * Cropped file paths in the order they were made, so its size is also the index of the next
     * slot to fill.
     */
    private ArrayList<String> imageArray = new ArrayList<>();

    ImageSelectAdapter imageSelectAdapter;
    /**
     * Files of the album chosen in the spinner; grid positions passed to imageSelectAdapterTapped
     * index into this list.
     */
    ArrayList<AlbumFile> imagePathList = new ArrayList<>();
    ImageSelectionAdapter imageSelectionAdapter;
    /**
     * Set when a multi-image crop is launched and cleared on any crop result, so a second tap
     * cannot stack another cropper on top of a pending one.
     */
    boolean isImageCroperOpened = false;

    // view variables
    Spinner spinnerAlbum;
    RecyclerView imageListRecyclerView;

    LinearLayout selectImagesLinearLayout;
    RecyclerView imageSelectionRecyclerView;
    TextView imageCountTextView;
    private AdView mAdView;
    RelativeLayout cv_done;
    /**
     * Read from the intent in onCreate and checked by the tap, crop, done and back handlers to
     * choose between returning one image and filling the template slots.
     */
    public boolean isSelectingOneImage = false;
    ArrayList<String> spinnerArray = new ArrayList<>();
    /**
     * Assigned inside doInBackground for each template file read, so it ends up holding the last
     * parsed file.
     */
    JSONObject jsonObject;
    ImageView ib_icon_back;
    int tappedIndex = 0;


    /**
     * Sets fullscreen, loads the banner ad, binds views and picks the mode. For multiple images
     * the ratio parsing runs asynchronously, so taps are ignored until onPostExecute adds the
     * ratios, because both sizes are 0 and equal until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        BindingView();

        // The selection strip is hidden in single-image mode because only one crop is made and it
        // is returned straight away.
        isSelectingOneImage = getIntent().getBooleanExtra(StringUtils.SELECTING_ONE_IMAGE, false);
        if (isSelectingOneImage) {
            selectImagesLinearLayout.setVisibility(View.GONE);
            tappedIndex = getIntent().getIntExtra("tapped_index", 0);
            aspectX = getIntent().getIntExtra("ASPECT_X", 0);
            aspectY = getIntent().getIntExtra("ASPECT_Y", 0);
        } else {
            new GetDataAsync().execute();
        }
        // Adapters must exist before getAllImages, because setSpinnerData hands the first album to
        // imageSelectAdapter.
        setRecyclerViewLayout();

        getAllImages();
    }

    /**
     * Looks up views and wires the done and back buttons; it runs before the mode check in
     * onCreate, which hides selectImagesLinearLayout.
     */
    private void BindingView() {
        spinnerAlbum = findViewById(R.id.sp_album_name);
        imageListRecyclerView = findViewById(R.id.rv_image_list);
        selectImagesLinearLayout = findViewById(R.id.ll_select_images);
        imageSelectionRecyclerView = findViewById(R.id.rv_image_selection);
        cv_done = findViewById(R.id.cv_done);
        cv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDoneButton();
            }
        });
        //TextViews
        imageCountTextView = findViewById(R.id.tv_selected_image_count);
        ib_icon_back = findViewById(R.id.ib_icon_back);
        ib_icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    /**
     * Passing null drops every pending callback and message on adHandler so none runs after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads all image folders through ImageFetcher on the calling thread, then fills the album
     * spinner from them.
     */
    public void getAllImages() {
        ImageFetcher imageFetcher = new ImageFetcher();
        allFolderList = imageFetcher.getAllImage(this);
        setSpinnerData();

    }

    /**
     * Spinner entries follow allFolderList order, so a spinner position is also a folder index.
     * With no folders the spinner gets no adapter and the grid is given no images.
     */
    public void setSpinnerData() {
        for (int i = 0; i < allFolderList.size(); i++) {
            spinnerArray.add(allFolderList.get(i).getName());

        }
        if (spinnerArray.size() > 0) {
            spinnerAlbum.setPrompt(spinnerArray.get(0));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_adapter_layout, spinnerArray);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAlbum.setAdapter(dataAdapter);
            // The first folder is shown before any selection event, so the grid has content at
            // start.
            imagePathList = allFolderList.get(0).getAlbumFiles();
            imageSelectAdapter.setImages(imagePathList);
            spinnerAlbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Replacing imagePathList here keeps tapped positions aligned with the folder
                    // now on screen.
                    imagePathList = allFolderList.get(position).getAlbumFiles();
                    imageSelectAdapter.setImages(imagePathList);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    /**
     * The gallery grid uses three columns; the chosen crops show in a horizontal strip.
     */
    public void setRecyclerViewLayout() {
        imageListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageSelectAdapter = new ImageSelectAdapter(this);
        imageListRecyclerView.setAdapter(imageSelectAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(llm);
        imageSelectionAdapter = new ImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
    }

    /**
     * Takes a position in the current folder's list. In multi-image mode the cropper opens only
     * when none is pending and slots remain; for example, with 3 ratios and 3 crops done, further
     * taps do nothing.
     */
    public void imageSelectAdapterTapped(int index) {
        if (isSelectingOneImage) {
            startCrop(Uri.fromFile(new File(imagePathList.get(index).getPath())));

        } else {
            if (!isImageCroperOpened && imageArray.size() != aspectRatioArray.size()) {
                isImageCroperOpened = true;
                startCrop(Uri.fromFile(new File(imagePathList.get(index).getPath())));
            }
        }
    }

    /**
     * This clears the same folders as onBackPressed but does not resume the player.
     * Picking one image for the editor only closes the picker.
     */
    public void onClickBack() {
        if (isSelectingOneImage) {
            finish();
            return;
        }
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            String name = this.getString(R.string.root_directory);
            deleteDirectory(new File(path + "/" + name + "/"), getString(R.string.root_directory));
            // After the tree walk, the two directories held in Utils are deleted as well; any
            // exception is swallowed so the picker still closes.
            Utils.root_directory.delete();
            Utils.download_directory.delete();
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Deletes a tree depth first: each subdirectory is emptied by recursion, plain files are
     * deleted, and the folder itself goes last, since a directory can only be removed once empty.
     * When listFiles returns null, as for a path that is not a readable directory, nothing is
     * deleted.
     */
    private void deleteDirectory(File file, String path) {

        File[] fList = file.listFiles();
        if (fList != null) {

            for (int i = fList.length - 1; i >= 0; i--) {
                String name = fList[i].toString();
                File f = new File(name);
                if (f.isDirectory()) {
                    deleteDirectory(f, f.getName());

                } else {
                    if (f.exists()) {
                        f.delete();
                    }
                }
                System.out.println(name);
            }
            if (file.exists()) {
                file.delete();
            }
        } else {
            System.out.println("Empty Folder");
        }
    }


    /**
     * Only acts in multi-image mode. With 2 of 5 slots filled it shows "Please select 5 images";
     * with all slots filled it proceeds with the same list the last crop would.
     */
    public void onClickDoneButton() {
        if (!isSelectingOneImage)
            if (imageArray.size() == aspectRatioArray.size())
                checkAndOpenCreateVideoActivity(imageArray);
            else
                Toast.makeText(SelectImageActivity.this, "Please select " + aspectRatioArray.size() + " images", Toast.LENGTH_SHORT).show();
    }

    /**
     * Output goes to the cache directory under a name built from "image", Utils.getDateString()
     * and ".png". UCrop.start launches the cropper for a result, which comes back through
     * onActivityResult.
     */
    public void startCrop(Uri uri) {
        if (isSelectingOneImage) {
            UCrop.of(uri, Uri.parse(Utils.getCacheDirectoryPath(this) + "image" + Utils.getDateString() + ".png"))
                    .withAspectRatio(aspectX, aspectY)
                    .start(this);
        } else {
            int index = imageArray.size();
            String destPath = Utils.getCacheDirectoryPath(this) + "image" + Utils.getDateString() + ".png";
            // The slot index is the count of crops already made: after 2 crops with 4 ratios,
            // index 2 picks the third ratio. No cropper opens when no ratio exists at that index.
            if (aspectRatioArray.size() != 0 && aspectRatioArray.size() > index)
                UCrop.of(uri, Uri.parse(destPath))
                        .withAspectRatio(aspectRatioArray.get(index).getX(), aspectRatioArray.get(index).getY())
                        .start(this);
        }
    }

    /**
     * Only a successful crop request reaches handleCropResult; other successful results are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }

        // A cancelled or failed crop clears the flag, so the next tap can open the cropper again.
        if (resultCode == UCrop.RESULT_ERROR || resultCode == RESULT_CANCELED) {
            isImageCroperOpened = false;
        }

    }

    /**
     * UCrop.getOutput reads the output Uri from the result intent. The pending flag is cleared
     * before the null check, so a result without a Uri still allows the next tap.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        isImageCroperOpened = false;
        if (resultUri != null) {
            String filePath = resultUri.getPath();
            // The saved file is passed to Utils.broadcastForFileSave before either mode uses its
            // path.
            Utils.broadcastForFileSave(this, new File(filePath));
            // In single-image mode the path goes back to the caller under
            // VideoCreatingActivity.SINGLE_IMAGE_PATH and the picker closes.
            if (isSelectingOneImage) {
                Intent intent = new Intent();
                intent.putExtra(VideoCreatingActivity.SINGLE_IMAGE_PATH, filePath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Appending fills the next slot, and the strip and counter refresh; for example,
                // the counter reads "Selected images : (2/3)" after the second of three crops. The
                // last crop moves on without the done button.
                imageArray.add(filePath);
                imageSelectionAdapter.setImages(imageArray);
                imageCountTextView.setText("Selected images : (" + imageArray.size() + "/" + aspectRatioArray.size() + ")");
                if (imageArray.size() == aspectRatioArray.size())
                    checkAndOpenCreateVideoActivity(imageArray);
            }
        }
    }

    /**
     * The body is empty, so drag starts reported through OnStartDragListener have no effect here.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * Single-image mode just closes. Otherwise the same folders as in onClickBack are removed,
     * then playback resumes through the static player in VideoPlayerAct before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (isSelectingOneImage) {
            super.onBackPressed();
            return;
        }
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            String name = this.getString(R.string.root_directory);
            deleteDirectory(new File(path + "/" + name + "/"), getString(R.string.root_directory));
            Utils.root_directory.delete();
            Utils.download_directory.delete();
        } catch (Exception e) {
        }
        VideoPlayerAct.simpleExoPlayer.setPlayWhenReady(true);
        super.onBackPressed();
    }

    /**
     * Reads slot ratios from disk in doInBackground and publishes them on the UI thread in
     * onPostExecute; it is only started in multi-image mode.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {
        /** Read off the UI thread, handed to aspectRatioArray on it in onPostExecute. */
        ArrayList<AspectRatioClass> parsed = new ArrayList<>();

        @Override

        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override

        public Void doInBackground(Void... aurl) {
            // A missing template folder leaves parsed empty, so the slot count stays 0.
            File directory=new File(Utils.getDataDirectoryPath(SelectImageActivity.this) + Utils.TEMPLATE_FOLDER);
            if(directory.exists())
            {
                File[] list=directory.listFiles();
                for(File file:list)
                {
                    // Every file whose name contains "system_log" is read, so ratios from several
                    // matching files are appended in listing order.
                    if(file.getName().contains("system_log"))
                    {
                        // A parse error in one file is logged and ends reading that file, but
                        // ratios already added from it stay in parsed and the remaining files are
                        // still read.
                        try {
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(file.getAbsolutePath()));
                            JSONArray jsonArray = jsonObject.getJSONArray("images");
                            // Each entry of the "images" array with an "aspect" object becomes one
                            // ratio through Gson. Entries without it add no slot, so 4 entries
                            // with 3 aspects give 3 slots.
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject object =  jsonArray.getJSONObject(index);
                                if (object.has("aspect"))
                                    parsed.add(new Gson().fromJson(object.getJSONObject("aspect").toString(), AspectRatioClass.class));
                            }
                        } catch (Throwable t) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(t));
                        }

                    }
                }
            }

            return null;

        }

        @Override

        public void onPostExecute(Void result) {


            // This runs on the UI thread after parsing, so the total reflects every ratio read in
            // doInBackground. Taps read aspectRatioArray on this thread too.
            aspectRatioArray.addAll(parsed);
            // The counter starts at 0 of the parsed total.
            imageCountTextView.setText("Selected images : (0/" + aspectRatioArray.size() + ")");
        }
    }

}
