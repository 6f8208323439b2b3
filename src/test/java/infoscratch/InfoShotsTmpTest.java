package infoscratch;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenbetor.palmhospital.view.activies.page.hospital.DepartmentIntroActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.HospitalNavigationActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.NewsNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoShotsTmpTest {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
        View decor = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/info/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        startClean();
        com.fenbetor.palmhospital.bean.Hospital h = new com.fenbetor.palmhospital.bean.Hospital();
        h.setHospitalId("350203"); h.setHospitalName("厦门市思明区人民医院");
        com.fenbetor.palmhospital.prescent.manager.HospitalManager.getInstance().setCurrentHospital(h);
        Boolean[] done = new Boolean[1];
        com.fenbetor.palmhospital.prescent.operator.LoginPageOperator.login(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.init.LoginActivity.class).setup().get(), "13800138000",
                com.lyhmobile.util.YHMd5.MD5("abc12345").toLowerCase(), "350203", false, ok -> done[0] = ok);
        waitFor(() -> done[0] != null);
        shot(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity.class).setup().get(), "director");
        shot(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.page.other.OrderMealActivity.class, new android.content.Intent().putExtra("receiveTitle","营养订餐")).setup().get(), "meal");
        shot(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.page.health.ApplyOutHospitalActivity.class).setup().get(), "applyout");
        shot(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.page.health.ReservationOrderInfoActivity.class).setup().get(), "reservation");
        java.util.ArrayList<com.fenbetor.palmhospital.bean.ParkDetail> lots = new java.util.ArrayList<>();
        com.fenbetor.palmhospital.prescent.operator.OtherPageOperator.getParkDetails(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxSubmitSuccessActivity.class).setup().get(), lots::addAll);
        waitFor(() -> !lots.isEmpty());
        shot(Robolectric.buildActivity(com.fenbetor.palmhospital.view.activies.page.other.ParkingDetailActivity.class, new android.content.Intent().putExtra("parkDetails", lots)).setup().get(), "parking");
    }
}
