/*
 * The main screen. It keeps a list of phone device frames in SQLite, shows them in a drawer, and
 * lets the user pick up to 9 images. Each image is drawn into the chosen device frame, can be
 * paged with previous/next, and all of them can be saved together. The devices list is one shared
 * instance: the drawer adapter, MainHandler, ImageHost and the worker tasks all read or refill it
 * through loadDevicesFromDb. Work on other threads reports back by posting the message codes below
 * to handler, which runs on the main thread.
 */
package xm.com.imagecut;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.belvivex.daike.R;
import com.belvivex.multiimageselector.MultiImageSelectorActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import xm.com.imagecut.adapter.DeviceAdapter;
import xm.com.imagecut.model.Device;
import xm.com.imagecut.model.DeviceFrameGenerator;
import xm.com.imagecut.model.db.DeviceDao;
import xm.com.imagecut.util.BitmapIo;
import xm.com.imagecut.util.BitmapUtils;
import xm.com.imagecut.util.ImageStorage;
import xm.com.imagecut.util.NetworkUtils;
import xm.com.imagecut.util.PrefsManager;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, DeviceFrameGenerator.Callback {
    /**
     * Message codes read by MainHandler. SHOW/CLOSE toggle the save dialog, ADAPTER_DATA carries a
     * device position in msg.obj, and UPDATE_DATA follows the bundled-device load.
     */
    public static final int SHOW_PROGRESSDIA = 1;
    public static final int CLOSE_PROGRESSDIA = 2;
    public static final int ADAPTER_DATA = 3;
    public static final int UPDATE_DATA = 4;
    private static final int REQUEST_IMAGE = 1;
    public Device currentDevice;
    ProgressDialog progressDialog;
    BannerView bv;
    Handler handler;
    DeviceAdapter adapter;
    View deviceView;
    ImageView phoneImage, contentImage, saveButton, lastButton, nextButton, posterImage;
    LinearLayout navView;
    RelativeLayout uploadLayout, choosePhoneLayout, currentPosterLayout;
    ListView deviceListView;
    DrawerLayout drawerLayout;
    TextView phoneNameText;
    /**
     * Position of the chosen device in the drawer list. selectedIndex below is instead the
     * position in selectedPaths of the image on screen.
     */
    int selectedPosition = 0;
    List<String> selectedPaths;
    DeviceFrameGenerator frameGenerator;
    /**
     * The framed image on screen. It is owned here, recycled before each replacement and again in
     * onDestroy.
     */
    Bitmap currentBitmap;
    int selectedIndex;
    private DeviceDao mDeviceDao;
    private boolean _init = false;
    /**
     * The same instance is handed to DeviceAdapter, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the drawer.
     */
    List<Device> devices = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    long lastBackClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // PrefsManager must be initialised before the isFirst read below, and handler must exist
        // before any worker can post to it.
        PrefsManager.getInstance().init(this);
        handler = new MainHandler(this);
        if (mDeviceDao == null) {
            mDeviceDao = new DeviceDao(this);
        }
        // On the first run the default device is inserted and loaded before initViews, because
        // initViews reads devices.get(0). The bundled devices then load in the background after
        // the views exist, since UPDATE_DATA refreshes the adapter. On later runs the stored
        // devices load first and the server is queried only when a network is available.
        if (PrefsManager.getInstance().getBoolean("isFirst", true)) {
            insertDefaultDevice();
            loadDevicesFromDb();
            initViews();
            loadBundledDevices();
        } else {
            loadDevicesFromDb();
            if (NetworkUtils.isNetworkAvailable(this)) {
                fetchDeviceList();
            }
            initViews();
        }


    }

    
    /**
     * Binds the views and listeners, builds the drawer adapter over devices, prepares the save
     * dialog and banner, and shows the first device. This needs devices to be non-empty.
     */
    private void initViews() {
        selectedPaths = new ArrayList<>();
        deviceView = findViewById(R.id.device);
        phoneImage = (ImageView) findViewById(R.id.iv_phone);
        contentImage = (ImageView) findViewById(R.id.iv_content);
        saveButton = (ImageView) findViewById(R.id.iv_save_img);
        uploadLayout = (RelativeLayout) findViewById(R.id.rl_upload);
        choosePhoneLayout = (RelativeLayout) findViewById(R.id.rl_choose_phone);
        navView = (LinearLayout) findViewById(R.id.nav_view);
        lastButton = (ImageView) findViewById(R.id.iv_last);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        deviceListView = (ListView) findViewById(R.id.listView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);//整个界面
        posterImage = (ImageView) findViewById(R.id.iv_poster);
        currentPosterLayout = (RelativeLayout) findViewById(R.id.rl_poster);
        phoneNameText = (TextView) findViewById(R.id.tv_phone_name);
        deviceListView.setOnItemClickListener(this);
        phoneImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        choosePhoneLayout.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        this.adapter = new DeviceAdapter(devices, this);
        adapter.setSelectedPosition(this.selectedPosition);
        deviceListView.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("保存图片");
        progressDialog.setMessage("图片保存中...");
        progressDialog.setIcon(android.R.drawable.ic_menu_compass);
        progressDialog.setCanceledOnTouchOutside(false);
        // Blocks the back key while the dialog shows, so saving cannot be cancelled that way.
        progressDialog.setOnKeyListener(new BackKeyListener(MainActivity.this));
        // setupBanner must run after currentPosterLayout is found, since it adds the banner into
        // that layout.
        setupBanner();
        bv.loadAD();
        currentDevice = devices.get(0);
        phoneNameText.setText(currentDevice.name);
        Glide.with(this).load(currentDevice.uri).into(phoneImage);
    }

    /**
     * Creates the banner, makes BannerAdListener retry after a no-ad result, and places the banner
     * in the poster layout; loading is started by the caller.
     */
    void setupBanner() {
        this.bv = new BannerView(this, ADSize.BANNER,
                "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        bv.setRefresh(30);
        bv.setADListener(new BannerAdListener(this));
        currentPosterLayout.addView(this.bv);
    }
    /**
     * Opens the multi-image picker with the camera hidden and at most 9 picks. The chosen paths
     * come back in onActivityResult under "select_result".
     */
    public void openImagePicker() {
        Intent intent = new Intent(MainActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        //开启的图片选择数量，最大只能选择为9张
        intent.putExtra("max_select_count", 9);
        //选择模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存图片按钮
            case R.id.iv_save_img: {
                // currentBitmap is set only by showFrame, so this stops a save before any image
                // has been framed.
                if (currentBitmap == null) {
                    Toast.makeText(this, "请选择图片...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is shown before the worker starts, and doneImage closes it through
                // CLOSE_PROGRESSDIA.
                handler.sendEmptyMessage(SHOW_PROGRESSDIA);
                if (selectedPaths != null && selectedPaths.size() > 0) {

                    new Thread(new SaveImagesTask(this)).start();

                }

                break;
            }
            case R.id.iv_last:
                if (selectedPaths == null || selectedPaths.size() <= 0) {
                    Toast.makeText(this, "请选择图片。。。", Toast.LENGTH_SHORT).show();
                } else {
                    // Paging stops at the ends. With 3 images and selectedIndex 0, previous does
                    // nothing; with selectedIndex 2, next does nothing.
                    if (selectedIndex == 0)
                        return;
                    selectedIndex--;
                    showFrame(currentDevice, selectedPaths.get(selectedIndex));
                }
                break;
            case R.id.iv_next:
                if (selectedPaths == null || selectedPaths.size() <= 0) {
                    Toast.makeText(this, "请选择图片。。。", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedIndex == selectedPaths.size() - 1)
                        return;
                    selectedIndex++;
                    showFrame(currentDevice, selectedPaths.get(selectedIndex));
                }
                break;
            case R.id.rl_upload: {
                openImagePicker();
                break;
            }
            case R.id.rl_choose_phone:
                if (!drawerLayout.isDrawerOpen(navView)) {
                    drawerLayout.openDrawer(navView);
                }
                // Reloads from the database each time the drawer opens, so devices added by
                // ImageHost or the worker threads appear, then marks the current device again.
                loadDevicesFromDb();
                adapter.setSelectedPosition(this.selectedPosition);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled here; anything else goes to the superclass.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {//从图片选择界面返回数据
            if (data != null) {//得到数据
                List<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    // The new picks replace the old set, and display restarts at the first one.
                    // showFrame does not read selectedIndex, so resetting it after the call is
                    // safe.
                    selectedPaths.clear();
                    selectedPaths.addAll(list);

                    showFrame(currentDevice, selectedPaths.get(0));
                    selectedIndex = 0;

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //用当前机型给图片加框并显示
    void showFrame(Device device, String path) {

        // The old bitmap is released before a new one is made, so only one framed image is held at
        // a time.
        BitmapUtils.recycleBitmap(currentBitmap);
        frameGenerator = null;
        // A fresh generator is built for every image with the current device and selectedPosition.
        // It is kept in frameGenerator because SaveImagesTask reuses it to frame and save the
        // other images.
        frameGenerator = new DeviceFrameGenerator(this, this, device, false, false, false, false, -1, 10, 15,
                selectedPosition);
        currentBitmap = frameGenerator.generateFrame(path);
        phoneImage.setImageBitmap(currentBitmap);
        lastButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void startingImage(Bitmap img) {

    }

    @Override
    public void failedImage(String imgPath, String reason, String description) {


    }

    /**
     * DeviceFrameGenerator may call this from the save thread. Posting CLOSE_PROGRESSDIA lets the
     * dialog close and the toast show on the main thread.
     */
    @Override
    public void doneImage(Uri newImagePath) {


        handler.sendEmptyMessage(CLOSE_PROGRESSDIA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtils.recycleBitmap(currentBitmap);
        selectedPaths.clear();
    }

    /**
     * Stores the bundled default device image under its URL-derived name and inserts that device.
     * Port values are stored as strings because loadDevicesFromDb reads them with
     * Integer.parseInt. If the asset is missing, uri stays "". isFirst is cleared only when the
     * insert returns a row id, so a failed insert repeats the first-run setup on the next launch.
     */
    void insertDefaultDevice() {
        //插入默认机型
        Bitmap contentBitmap = BitmapIo.loadAssetBitmap(this, "IPHONE_6S.png");
        String url = "http___dev.app-host.example_dome_uploadfiles_large_14793636202571.png";
        String uri = "";
        if (contentBitmap != null) {
            uri = ImageStorage.saveBitmapForUrl(contentBitmap, url);
        }
        ContentValues values = new ContentValues();
        values.put("name", "IPHONE 6S 深空灰");
        values.put("portOffsetX", "61");
        values.put("portOffsetY", "211");
        values.put("portSizeX", "750");
        values.put("portSizeY", "1336");
        values.put("uri", uri);
        values.put("url", url);
        values.put("color", 1);
        long id = mDeviceDao.insert("device", values);
        if (id != -1)
            PrefsManager.getInstance().putBoolean("isFirst", false);
    }

    /**
     * Loading runs on a plain thread; the UI learns it finished through UPDATE_DATA.
     */
    void loadBundledDevices() {
        new Thread(new LoadDevicesTask(this)).start();
    }

    /**
     * Rebuilds the shared list from every row of the device table. Numeric columns are read as
     * text and parsed, so a non-numeric value throws NumberFormatException. The cursor is closed
     * once all rows are read.
     */
    void loadDevicesFromDb() {
        devices.clear();
        Cursor cursor = mDeviceDao.select("select * from device", new String[0]);
        while (cursor.moveToNext()) {
            Device device = new Device();
            device.setName(cursor.getString(cursor.getColumnIndex("name")));
            device.setPortOffset(
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("portOffsetX"))),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("portOffsetY")))
            );
            device.setPortSize(
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("portSizeX"))),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndex("portSizeY")))
            );
            device.setUri(cursor.getString(cursor.getColumnIndex("uri")));
            device.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            device.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            devices.add(device);
        }
        cursor.close();
    }


    /**
     * Asks the server for the device list by POST; ImageHost adds any entries beyond the local
     * count.
     */
    void fetchDeviceList() {
        OkHttpUtils
                .post()
                .url("http://dev.app-host.example/dome/appapi/startup/getlist")
                .build()
                .execute(new ImageHost(this));
    }


    /**
     * Inserts one device row, storing numbers as text to match the parsing in loadDevicesFromDb.
     * It is called from worker threads as well as from ImageHost.
     */
    void saveDevice(Device device) {
        ContentValues values = new ContentValues();
        values.put("name", device.name);
        values.put("portOffsetX", device.portOffset.x + "");
        values.put("portOffsetY", device.portOffset.y + "");
        values.put("portSizeX", device.portSize.x + "");
        values.put("portSizeY", device.portSize.y + "");
        values.put("uri", device.uri);
        values.put("url", device.url);
        values.put("color", device.color);
        long id = mDeviceDao.insert("device", values);
        if (id != -1)
            return;
    }

    /**
     * Sets the local image uri on every row whose url matches, so duplicates of one URL all get
     * the new value.
     */
    void updateDeviceUri(String uri, String url) {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        mDeviceDao.modify("device", values, "url=?", new String[]{url});

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // If the device has no stored uri, or the cache has no image for its url, MainImageThread
        // fetches it; MainHandler's ADAPTER_DATA case expects this position back in msg.obj.
        // Otherwise the cached image is shown at once.
        currentDevice = devices.get(position);
        phoneNameText.setText(currentDevice.name);
        if (currentDevice.uri == null || currentDevice.uri.equals("")||!ImageStorage.hasCachedImage(2, currentDevice.url)) {
            new MainImageThread(this,position).start();
        } else {
            Glide.with(this).load(currentDevice.uri).into(phoneImage);
        }
        // The new position is used by the next showFrame. Paging is hidden because the screen now
        // shows the bare device rather than a framed image.
        this.selectedPosition = position;
        drawerLayout.closeDrawer(Gravity.END);
        lastButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press. Otherwise two presses within 2000 ms are
        // needed to exit. For example, presses at t and t+1500 finish the activity, while a second
        // press at t+2500 only shows the toast again.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            if ((System.currentTimeMillis() - lastBackClickTime) > 2000
                    ) {
                Toast.makeText(this, "再按1次退出程序...", Toast.LENGTH_SHORT).show();
                lastBackClickTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

}
