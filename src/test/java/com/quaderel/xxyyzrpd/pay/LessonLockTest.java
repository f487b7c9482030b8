package com.quaderel.xxyyzrpd.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.model.Options;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.phonetic.PhoneticMainActivity;
import com.quaderel.xxyyzrpd.pindu.PinduListActivity;
import com.quaderel.xxyyzrpd.pindu.PinduMainActivity;
import com.quaderel.xxyyzrpd.rkl.RklListActivity;
import com.quaderel.xxyyzrpd.rkl.RklMainActivity;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.zimu.ZimuMainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock rule of the lesson lists: a locked lesson opens payment until the server says the book is paid. */
@RunWith(RobolectricTestRunner.class)
public class LessonLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void signInAndGoHome() throws Exception {
        TestServer.start();
        // launcher: Welcome (tick, agree) stores reply 97's user and book, then Login stores the book and goes home
        LoginActivity login = TestServer.signInThroughLogin();
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Runs a click and gives the screen it started. */
    private static Intent opens(Activity from, Runnable click) throws Exception {
        // The body is empty on purpose: each call takes one pending start, so the loop drains them
        // and the awaited start belongs to this click.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // earlier starts
        }
        click.run();
        // Some screens start only after a server reply, so this waits instead of reading at once.
        return TestServer.awaitStarted(from);
    }

    private static Runnable row(Activity list, int listId, int position) {
        return () -> {
            AbsListView view = list.findViewById(listId);
            // getView with a null convertView builds a fresh row, so no layout or scrolling is
            // needed; position is the adapter position.
            view.getAdapter().getView(position, null, view).findViewById(R.id.ll).performClick();
        };
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> screen) {
        // The class is checked first, so a wrong screen fails on its name rather than being built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A new install, from the launcher on, pays for the book the server gave at sign-in. */
    @Test
    public void lockedLessonOpensPaymentForTheSignInBook() throws Exception {
        PinduListActivity pindu = launch(opens(home, () -> home.findViewById(R.id.ziranpingdu_ll).performClick()), PinduListActivity.class);
        PayDemoActivity pay = launch(opens(pindu, row(pindu, R.id.listview, 1)), PayDemoActivity.class);
        TextView price = pay.findViewById(R.id.tv4);
        assertTrue(TestServer.await(() -> price.length() > 0));
        assertEquals("Phonics Starter Level 1 ", ((TextView) pay.findViewById(R.id.tvfeaturetitle)).getText().toString());
        assertEquals("￥19.90", price.getText().toString());
        pay.findViewById(R.id.bt1).performClick();
        // Waits until the last order exists and carries the user id held in
        // MyApplication.readerState.pageIndex.
        assertTrue(TestServer.await(() -> StandInServer.state().lastOrder() != null
                && StandInServer.state().lastOrder().userId == MyApplication.readerState.pageIndex));
        // 1 is the book id given at sign-in.
        assertEquals(1, StandInServer.state().lastOrder().bookId);
        assertEquals("ALI", StandInServer.state().lastOrder().channel);
        assertFalse(StandInServer.state().lastOrder().isPaid());
    }

    @Test
    public void lockedLessonsOpenPaymentUntilTheServerSaysTheBookIsPaid() throws Exception {
        // All four screens are opened before paying and kept, so the paid checks below reuse these
        // same instances.
        ZimuMainActivity zimu = launch(opens(home, () -> home.findViewById(R.id.yingwen_ll).performClick()), ZimuMainActivity.class);
        PinduListActivity pindu = launch(opens(home, () -> home.findViewById(R.id.ziranpingdu_ll).performClick()), PinduListActivity.class);
        RklListActivity rkl = launch(opens(home, () -> home.findViewById(R.id.raokouling_ll).performClick()), RklListActivity.class);
        PhoneticMainActivity phonetic = launch(opens(home, () -> home.findViewById(R.id.yinbiao_ll).performClick()), PhoneticMainActivity.class);
        PinduMainActivity words = launch(opens(pindu, row(pindu, R.id.listview, 0)), PinduMainActivity.class);
        AbsListView grid = words.findViewById(R.id.gridView);
        AbsListView rklList = rkl.findViewById(R.id.listview2);
        // Both adapters come from server replies; clicks on them before then would find no
        // adapter.
        assertTrue(TestServer.await(() -> grid.getAdapter() != null && rklList.getAdapter() != null));
        // Grid cells are clicked as a whole, unlike the list rows, which are clicked on R.id.ll.
        Runnable fourthWord = () -> grid.getAdapter().getView(3, null, grid).performClick();
        Runnable lockedSymbol = () -> phonetic.findViewById(R.id.tv_50438).performClick();

        // unpaid: every locked lesson opens payment
        String pay = PayDemoActivity.class.getName();
        // Kept so the payment screen can be built from this very intent later.
        Intent payIntent = opens(zimu, row(zimu, R.id.listview, 1));
        assertEquals(pay, name(payIntent));
        assertEquals(pay, name(opens(pindu, row(pindu, R.id.listview, 1))));
        assertEquals(pay, name(opens(rkl, row(rkl, R.id.listview2, 1))));
        assertEquals(pay, name(opens(phonetic, lockedSymbol)));
        assertEquals(pay, name(opens(words, fourthWord)));

        // an order, paid on the server by the test; the payment screen then stores the book as paid
        PayDemoActivity payDemo = launch(payIntent, PayDemoActivity.class);
        assertTrue(TestServer.await(() -> ((TextView) payDemo.findViewById(R.id.tv4)).length() > 0));
        payDemo.findViewById(R.id.bt4).performClick();
        assertTrue(TestServer.await(() -> StandInServer.state().lastOrder() != null
                && StandInServer.state().lastOrder().userId == MyApplication.readerState.pageIndex));
        // Creating an order does not change the stored status.
        assertEquals("0", PrefsStore.getBookStatus(app));
        // Marks the order paid on the server only; nothing on the device changes yet.
        assertTrue(StandInServer.state().markPaid(StandInServer.state().lastOrder().tradeNo));
        PayDemoActivity again = launch(opens(zimu, row(zimu, R.id.listview, 1)), PayDemoActivity.class);
        // The reopened payment screen asks the server and stores "1".
        assertTrue(TestServer.await(() -> "1".equals(PrefsStore.getBookStatus(app))));
        assertEquals("已激活", ((TextView) again.findViewById(R.id.bt1)).getText().toString());

        // paid: the same lessons open
        assertEquals(PinduMainActivity.class.getName(), name(opens(zimu, row(zimu, R.id.listview, 1))));
        assertEquals(PinduMainActivity.class.getName(), name(opens(pindu, row(pindu, R.id.listview, 1))));
        assertEquals(RklMainActivity.class.getName(), name(opens(rkl, row(rkl, R.id.listview2, 1))));
        assertEquals(DoMainActivity.class.getName(), name(opens(phonetic, lockedSymbol)));
        fourthWord.run();
        TextView wordTitle = words.findViewById(R.id.tt_tv);
        assertEquals(((Options) grid.getAdapter().getItem(3)).getTitle(), wordTitle.getText().toString());
        // When paid, the fourth word shows in tt_tv instead of starting any screen.
        assertNull(shadowOf(words).getNextStartedActivity());
    }
}
