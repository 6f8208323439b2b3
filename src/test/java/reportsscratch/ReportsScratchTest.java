package reportsscratch;

import android.graphics.Bitmap;
import com.fenbetor.palmhospital.common.QRCodeUtils;
import com.fenbetor.ylzpayment.sdk.util.PayRequestUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportsScratchTest {
    @Test
    public void run() {
        Bitmap b = QRCodeUtils.createQRBitmap("hello", 200, 200, null);
        System.out.println("SCRATCH qr " + b.getWidth() + " " + Integer.toHexString(b.getPixel(10, 10)) + " " + Integer.toHexString(b.getPixel(0, 0)));
        Map<String, String> p = new HashMap<>();
        p.put("mId", "M1"); p.put("outTradeNo", "O1"); p.put("flagTime", "20240101"); p.put("tn", "T1"); p.put("accountPwd", "123456");
        System.out.println("SCRATCH pay " + PayRequestUtil.buildPayParams(p, "pay", "secret") + " left=" + p);
    }
}
