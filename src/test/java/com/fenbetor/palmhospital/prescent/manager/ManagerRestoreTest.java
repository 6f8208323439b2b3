/*
 * Checks that the state of UserManager, HospitalManager and CardManager survives a simulated
 * restart through their backUp calls, and that logging out clears it. The test fills each manager
 * and backs all three up. restart() then drops the singleton instances and builds the database
 * again, so the getInstance calls after it must rebuild their state from storage. After
 * clearManager on the user and card managers, a second restart must bring back neither the user
 * nor the cards.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ManagerRestoreTest {

    @Test
    public void backedUpStateIsBackAfterRestart() throws Exception {
        User user = new User();
        user.setTelMobile("13800000001");
        UserManager.getInstance().setUser(user);
        UserManager.getInstance().setToken("t-1");
        UserAuth auth = new UserAuth();
        auth.setName("张三");
        UserManager.getInstance().setUserAuth(auth);

        Hospital hospital = new Hospital();
        hospital.setHospitalId("350101");
        hospital.setHospitalName("第一医院");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        HospitalManager.getInstance().getConfigMap().put(BusinessConfigCode.SUPPORT_YJJCZ, YesOrNo.YES);

        HealthCard healthCard = new HealthCard();
        healthCard.setCardNo("A001");
        healthCard.setHospitalId("350101");
        healthCard.setName("张三");
        healthCard.setState(true);
        DefaultCard defaultCard = new DefaultCard();
        defaultCard.initWithHealth(healthCard);
        CardManager.getInstance().getHealthCardList().add(healthCard);
        CardManager.getInstance().setDefaultCard(defaultCard);
        CardManager.getInstance().addFrequentCard(defaultCard);

        // Each manager is backed up on its own; the assertions after restart check what each of
        // these calls stored.
        UserManager.getInstance().backUp();
        HospitalManager.getInstance().backUp();
        CardManager.getInstance().backUp();

        restart();

        assertEquals("13800000001", UserManager.getInstance().getUser().getTelMobile());
        assertEquals("t-1", UserManager.getInstance().getToken());
        assertEquals("张三", UserManager.getInstance().getUserAuth().getName());
        assertEquals("第一医院", HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        assertEquals(YesOrNo.YES, HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ));
        DefaultCard restored = CardManager.getInstance().getDefaultCard();
        assertEquals("A001", restored.getCardNo());
        // The default card was made from a health card through initWithHealth, so its type is
        // expected to be "0".
        assertEquals("0", restored.getCardtype());
        assertEquals(true, restored.isState());
        // The health card list is restored too, looked up here by card number and hospital ID.
        assertEquals("张三", CardManager.getInstance().getHealthCard("A001", "350101").getName());

        // 退出登录后重启，用户、令牌和卡片不再恢复
        UserManager.getInstance().clearManager();
        CardManager.getInstance().clearManager();
        // clearManager leaves the token as an empty string, not null, even before the restart.
        assertEquals("", UserManager.getInstance().getToken());
        restart();
        assertNull(UserManager.getInstance().getUser());
        assertEquals("", UserManager.getInstance().getToken());
        assertNull(CardManager.getInstance().getDefaultCard());
        assertEquals(0, CardManager.getInstance().getHealthCardList().size());
    }

    /** 新进程：内存中的 Manager 不复存在，数据库重新打开 */
    private static void restart() throws Exception {
        // UserManager has a setInstance method. The other two managers are reset through their
        // private static instance field.
        UserManager.setInstance(null);
        clearInstance(HospitalManager.class);
        clearInstance(CardManager.class);
        // The database is built again only after the singletons are dropped, so the managers
        // created next start with nothing in memory.
        DBUtils.builder(RuntimeEnvironment.getApplication());
    }

    private static void clearInstance(Class<?> manager) throws Exception {
        // The field must be named instance; otherwise getDeclaredField throws NoSuchFieldException
        // and the test fails.
        Field field = manager.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
