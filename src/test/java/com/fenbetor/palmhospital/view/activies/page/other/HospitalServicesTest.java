/*
 * Robolectric tests for hospital service pages: the director box for letters with pictures, meal
 * ordering, parking and free WiFi. The director-box tests feed a gallery pick through the Gallery
 * provider, send a letter and check the success page. They also check that a send to an address
 * with nothing listening leaves the button enabled, so a second send to a started HospitalServer
 * succeeds. The meal tests check that a chosen type shows its own dishes even when an earlier
 * type's answer comes late. Parking is reached through IntentUtils.homeFunctionIntent, and the
 * WiFi test drives the shadow WifiManager through joining a network.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.hospitalserver.HospitalServer;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.bean.OrderMealDetail;
import com.fenbetor.palmhospital.common.IntentUtils;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HospitalServicesTest {

    /** The gallery: one picture, its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static so the test can set it before Robolectric creates the provider
         * instance. It is only set by the picture test.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; there is nothing to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // DATA is the only column, so a reader asking for MediaStore.Images.Media.DATA finds
            // the file path at index 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type is the same for every URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are no-ops: insert returns null, and delete and update below report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        startClean();
    }

    /**
     * Makes a fresh Hospital with the given id the current one. The name is fixed, so the tests
     * differ only by id: 350203 for meals and 350100 for parking.
     */
    private static void atHospital(String hospitalId) {
        Hospital hospital = new Hospital();
        hospital.setHospitalId(hospitalId);
        hospital.setHospitalName("福州市中心医院");
        HospitalManager.getInstance().setCurrentHospital(hospital);
    }

    /** Under native graphics, as the start runs: the picture is decoded for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void directorBoxSendsALetterWithAPictureFromTheGallery() throws Exception {
        // A real 40×30 PNG is written to a temp file, so decoding under native graphics gets
        // genuine image bytes.
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // path is set before the provider is registered, so every query returns this file.
        Gallery.path = picture.getPath();
        // Registering under gallery.test makes the content URI handed back below resolve to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        DirectorBoxActivity page = Robolectric.buildActivity(DirectorBoxActivity.class).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.director_box_gridview);

        // The pick is started from the first grid cell's image view, built through the adapter.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_box_img1).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An OK result carrying a gallery.test content URI is delivered, and the page reads the
        // picture's file path through the provider.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals(2, grid.getAdapter().getCount());
        // nextStarted returns the pick intent here. Reading it off leaves the commit's success
        // intent next in line.
        assertEquals(pick, nextStarted());

        ((EditText) page.findViewById(R.id.director_box_msg)).setText("门诊楼二楼的座椅不够，建议增加。 ");
        page.findViewById(R.id.director_box_commit).performClick();
        Intent success = nextStarted();
        assertEquals(DirectorBoxSubmitSuccessActivity.class.getName(), success.getComponent().getClassName());
        // One picked picture gives one entry in the urls extra and one image in the success page's
        // pic_layout.
        assertEquals(1, success.getStringArrayListExtra("urls").size());

        DirectorBoxSubmitSuccessActivity done = Robolectric.buildActivity(DirectorBoxSubmitSuccessActivity.class, success).setup().get();
        assertEquals("门诊楼二楼的座椅不够，建议增加。 ", ((TextView) done.findViewById(R.id.content_txt)).getText().toString());
        assertEquals(1, ((LinearLayout) done.findViewById(R.id.pic_layout)).getChildCount());
    }

    @Test
    public void directorBoxCanBeSentAgainAfterAFailedSend() throws Exception {
        DirectorBoxActivity page = Robolectric.buildActivity(DirectorBoxActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.director_box_msg)).setText("门诊楼二楼的座椅不够，建议增加。");
        // Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so
        // requests to that port fail to connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Urls.load switches the base URL after the page was built, and the commit that follows
        // goes to the closed port.
        Urls.load(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closed + "/");
        page.findViewById(R.id.director_box_commit).performClick();
        // The failed send shows this toast. Waiting on it ensures the request has ended before the
        // button is checked.
        waitFor(() -> "请求异常，稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        // The button must be enabled again after the failure, or the second send below could not
        // run.
        assertTrue(page.findViewById(R.id.director_box_commit).isEnabled());

        // HospitalServer.start() returns the base URL handed to Urls.load, giving the retry a live
        // server.
        Urls.load(RuntimeEnvironment.getApplication(), HospitalServer.start());
        click(page, R.id.director_box_commit);
        assertEquals(DirectorBoxSubmitSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void orderMealShowsEachMealTypesOwnDishes() throws Exception {
        atHospital("350203");
        OrderMealActivity page = Robolectric.buildActivity(OrderMealActivity.class,
                new Intent().putExtra("receiveTitle", "营养订餐")).setup().get();
        ListView types = (ListView) page.findViewById(R.id.left_listview);
        ListView dishes = (ListView) page.findViewById(R.id.right_listview);
        // Waiting on the dishes is enough, since they are only shown once the types list is in
        // place to select from.
        waitFor(() -> dishes.getAdapter().getCount() > 0);
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("小米粥", ((OrderMealDetail) dishes.getAdapter().getItem(0)).getName());

        // performItemClick at position and id 1 chooses the second type, which has two dishes.
        types.performItemClick(null, 1, 1);
        waitFor(() -> dishes.getAdapter().getCount() == 2);
        assertEquals("清蒸鲈鱼套餐", ((OrderMealDetail) dishes.getAdapter().getItem(0)).getName());
        // The row is built again through getView, so line_view's visibility reflects the adapter's
        // current state rather than a stale view.
        assertEquals(View.VISIBLE, types.getAdapter().getView(1, null, types).findViewById(R.id.line_view).getVisibility());
    }

    @Test
    public void orderMealKeepsTheChosenTypesDishesWhenAnEarlierTypesAnswerComesLate() throws Exception {
        atHospital("350203");
        OrderMealActivity page = Robolectric.buildActivity(OrderMealActivity.class,
                new Intent().putExtra("receiveTitle", "营养订餐")).setup().get();
        ListView types = (ListView) page.findViewById(R.id.left_listview);
        ListView dishes = (ListView) page.findViewById(R.id.right_listview);
        waitFor(() -> dishes.getAdapter().getCount() > 0);

        // 午餐 asked for, then back to 早餐 (already loaded) before 午餐's answer comes
        types.performItemClick(null, 1, 1);
        types.performItemClick(null, 0, 0);
        // The private map is read by reflection. Its size reaching 2 is taken as the sign that the
        // second type's answer has arrived and been stored.
        Field cache = OrderMealActivity.class.getDeclaredField("orderMealTypeListMap");
        cache.setAccessible(true);
        waitFor(() -> ((Map<?, ?>) cache.get(page)).size() == 2);
        // Even after that late answer, the list still shows the first type's dishes, the type
        // chosen last.
        assertEquals("小米粥", ((OrderMealDetail) dishes.getAdapter().getItem(0)).getName());
    }

    @Test
    public void parkingShowsTheLotsAndTheFreeAndUsedShares() throws Exception {
        atHospital("350100");
        HospitalFunction parking = new HospitalFunction();
        parking.setActivity(ParkingDetailActivity.class.getName());
        // A HospitalFunction naming ParkingDetailActivity goes through
        // IntentUtils.homeFunctionIntent, with a DirectorBoxActivity serving only as the context.
        IntentUtils.homeFunctionIntent(Robolectric.buildActivity(DirectorBoxActivity.class).setup().get(), parking, null, null);

        // The parking page is built from the intent that call started. Its list and shares are
        // asserted without waitFor, so they must already be filled after setup.
        ParkingDetailActivity page = Robolectric.buildActivity(ParkingDetailActivity.class, nextStarted()).setup().get();
        assertEquals(3, ((ListView) page.findViewById(R.id.lv_detail)).getAdapter().getCount());
        // The shares are shown with one decimal place: 16.0% free and 84.0% used, which add up to
        // 100.
        assertEquals("剩余：16.0%", ((TextView) page.findViewById(R.id.tv_surplus)).getText().toString());
        assertEquals("已使用：84.0%", ((TextView) page.findViewById(R.id.tv_all)).getText().toString());
    }

    @Test
    public void freeWifiJoinsTheHospitalNetwork() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult hospitalAp = new ScanResult();
        hospitalAp.SSID = "191cn";
        // One scan result with SSID 191cn is set on the shadow WifiManager for the page to find.
        shadowOf(wifi).setScanResults(Collections.singletonList(hospitalAp));
        FreeWifiActivity page = Robolectric.buildActivity(FreeWifiActivity.class,
                new Intent().putExtra("receiveTitle", "免费WiFi")).setup().get();

        ((EditText) page.findViewById(R.id.phone_txt)).setText("13800138000");
        page.findViewById(R.id.wifi_btn).performClick();
        // The wait passes once a network has been enabled. The page must also switch WiFi on and
        // add a configuration whose SSID is wrapped in quotes, as WifiConfiguration expects for
        // plain names.
        waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("\"191cn\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);

        // Connection info with the hospital SSID and an address is set as the joined network. The
        // page then reports success with a toast that names the network.
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("191cn");
        shadowOf(joined).setInetAddress(InetAddress.getByName("10.1.1.23"));
        shadowOf(wifi).setConnectionInfo(joined);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("连接成功！"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("191cn"));
    }
}
