package io.privivex.kit.businesslogic.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.AuthorizationResponse;
import io.privivex.sdk.PriviVex;
import io.privivex.sdk.server.SoulServer;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Completable;
import rx.Observable;
import rx.functions.Func0;
import rx.observers.TestSubscriber;

/**
 * A fresh stand-in server and the graph of the app started for every test, plus waiting for answers: the SDK
 * answers on the main looper, which the test runs until the awaited stream ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KitTestCase {
    protected SoulServer server;
    protected KitGraph graph;

    @Before
    public void newServerAndGraph() {
        SoulServer.reset();
        server = SoulServer.get();
        graph = new KitGraph();
    }

    /** Phone login as the phone and code screens make it, with the code from the outbox. */
    protected String logIn(String phone) {
        PriviVex sdk = graph.priviVex.get();
        assertFalse(await(sdk.getAuth().requestPhone(phone, "sms")).isErrorHappened());
        SoulResponse<AuthorizationResponse> verified = await(sdk.getAuth().verifyPhone(server.lastCode(phone), "sms"));
        assertFalse(verified.isErrorHappened());
        return verified.getResponse().getMe().getId();
    }

    /** The last item of a stream that ends; its error fails the test. */
    protected <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = subscribe(observable);
        pumpUntil(() -> !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNoErrors();
        List<T> items = subscriber.getOnNextEvents();
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    protected void await(Completable completable) {
        await(completable.toObservable());
    }

    protected Throwable awaitError(Observable<?> observable) {
        TestSubscriber<?> subscriber = subscribe(observable);
        pumpUntil(() -> !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNotCompleted();
        return subscriber.getOnErrorEvents().get(0);
    }

    protected <T> TestSubscriber<T> subscribe(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        return subscriber;
    }

    /**
     * Lets background threads post to the main looper and runs it, until done or 10 s. The first
     * pause is longer: a stream subscribed on an io thread (ReactionsService) must be listening
     * before the main looper hands out the SDK's answer.
     */
    protected void pumpUntil(Func0<Boolean> done) {
        long end = System.currentTimeMillis() + 10_000;
        long pause = 100;
        do {
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            pause = 25;
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        fail("Nothing came within 10 s");
    }
}
