/*
 * Checks that @MVP(CounterPresenter.class) gives an activity and a fragment each a presenter of
 * that class, with their lifecycle forwarded in order. It also checks that a @UseAsync presenter
 * method runs off the calling thread, while a @UseHandler view method waits for the main looper.
 * CounterPresenter keeps what it sees in static fields because the tests reach the presenter only
 * through getMvp(). The lifecycle tests clear calls before they start.
 */
package com.brivitro.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.brivitro.base.activity.MvpActivity;
import com.brivitro.base.fragment.MvpFragment;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpTest {

    public interface CounterView extends MvpView {
        @UseHandler
        void show(String text);
    }

    public interface Counter extends MvpPresenter<CounterView> {
        @UseAsync
        void load();
    }

    public static class CounterPresenter extends AbstractPresenter<CounterView> implements Counter {
        /**
         * The static fields are shared by every CounterPresenter instance and every test in this
         * class. The latch starts at 1, so only the first load releases it, and later countDowns
         * have no effect.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        static final CountDownLatch loaded = new CountDownLatch(1);
        static volatile String loadThread;

        @Override public void onCreate() { calls.add("create"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onDestroy() { calls.add("destroy"); }

        @Override
        public void load() {
            // The thread name is recorded before the view call, so the test can compare it with
            // its own thread.
            loadThread = Thread.currentThread().getName();
            getView().show("loaded");
            loaded.countDown();
        }
    }

    @MVP(CounterPresenter.class)
    public static class CounterActivity extends MvpActivity implements CounterView {
        final List<String> shown = new ArrayList<>();

        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
        @Override protected View setupTitleBar() { return null; }
        /**
         * Each entry carries the name of the thread it ran on, which shows which thread delivered
         * the view call.
         */
        @Override public void show(String text) { shown.add(text + " on " + Thread.currentThread().getName()); }
    }

    @MVP(CounterPresenter.class)
    public static class CounterFragment extends MvpFragment implements CounterView {
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
        /**
         * The fragment test checks only binding and lifecycle, so the view call does nothing here.
         */
        @Override public void show(String text) { }
    }

    @Test
    public void anActivityGetsItsPresenterBoundAndItsLifecycle() {
        CounterPresenter.calls.clear();
        // setup() drives the activity through create, start and resume. The presenter overrides no
        // start or stop hook, so only create and resume are recorded.
        ActivityController<CounterActivity> controller = Robolectric.buildActivity(CounterActivity.class).setup();
        CounterActivity activity = controller.get();
        assertTrue(activity.getMvp().getBasePresenter() instanceof CounterPresenter);
        controller.pause().stop().destroy();
        assertEquals("[create, resume, pause, destroy]", CounterPresenter.calls.toString());
    }

    @Test
    public void aFragmentGetsItsPresenterBoundAndItsLifecycle() {
        CounterPresenter.calls.clear();
        ActivityController<CounterActivity> controller = Robolectric.buildActivity(CounterActivity.class).setup();
        // The second clear drops the activity presenter's create and resume, so calls holds only
        // the fragment presenter's lifecycle.
        CounterPresenter.calls.clear();
        CounterFragment fragment = new CounterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getMvp().getBasePresenter() instanceof CounterPresenter);
        // The fragment gets its own presenter instance, not the one already bound to its host
        // activity.
        assertNotEquals(controller.get().getMvp().getBasePresenter(), fragment.getMvp().getBasePresenter());
        // commitNow removes the fragment at once, which runs its pause and destroy before the
        // assertion.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals("[create, resume, pause, destroy]", CounterPresenter.calls.toString());
    }

    @Test
    public void asyncPresenterCallsRunOnTheExecutorAndViewCallsOnTheHandler() throws Exception {
        CounterActivity activity = Robolectric.setupActivity(CounterActivity.class);
        // The presenter is fetched through the Counter interface, whose method carries the
        // @UseAsync annotation.
        Counter counter = activity.getMvp().getPresenter(Counter.class);
        counter.load();
        // Waits up to 5 seconds for load to run on its own thread.
        assertTrue(CounterPresenter.loaded.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread().getName(), CounterPresenter.loadThread);
        // the view call waits for the presenter's handler, on the main looper
        assertTrue(activity.shown.isEmpty());
        // Idling the main looper runs the posted show call on the test thread, which is the main
        // looper thread here; that is why the entry names Thread.currentThread().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded on " + Thread.currentThread().getName() + "]", activity.shown.toString());
        assertSame(activity, activity.getMvp().getBaseView());
    }
}
