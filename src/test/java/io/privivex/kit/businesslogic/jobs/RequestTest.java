/*
 * Search-request tests through RequestService and BillingInteractor after a login. Creating a
 * request fails with HTTP 402 while no receipt is on record. After a receipt for a product on sale
 * it succeeds and becomes active, while a receipt for an unknown product is refused with 406.
 */
package io.privivex.kit.businesslogic.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.privivex.kit.businesslogic.interactors.BillingInteractor;
import io.privivex.kit.businesslogic.model.Subscription;
import io.privivex.kit.businesslogic.services.RequestService;
import io.privivex.kit.businesslogic.services.State;
import io.privivex.model.dto.UsersLocation;
import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.PurchaseDoneRESP;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;

public class RequestTest extends KitTestCase {
    private static final UsersLocation HERE = new UsersLocation(52.52, 13.40);

    private RequestService requests;
    private BillingInteractor billing;

    @Before
    public void logInFirst() {
        logIn("+4915112345678");
        requests = graph.requestService.get();
        billing = graph.billingInteractor.get();
    }

    @Test
    public void aRequestIsRefusedWith402UntilAPurchaseReceiptIsOnRecord() {
        // toObservable gives awaitError a stream to read the error from; the error is cast to
        // SoulError for its HTTP code.
        Throwable refused = awaitError(requests.createRequest(HERE).toObservable());
        assertEquals(402, ((SoulError) refused).getHttpCode());
        assertEquals(State.NO_REQUEST, await(requests.getRequestState().first()));

        AtomicReference<List<Subscription>> products = new AtomicReference<>();
        // getProductList answers through callbacks, so the list is kept in an AtomicReference and
        // polled for; the error callback fails the test.
        billing.getProductList(products::set, message -> { throw new AssertionError(message); });
        pumpUntil(() -> products.get() != null);
        SoulResponse<PurchaseDoneRESP> done = await(billing.addPurchaseReceipt("store-token-1", "signature",
                products.get().get(0).getSku()));
        assertFalse(done.isErrorHappened());
        assertEquals(1, done.getResponse().getItems().size());

        await(requests.createRequest(HERE));

        assertEquals(State.ACTIVE, await(requests.getRequestState().first()));
        // The same bound in two units: over 3500 from the stream and over 3,500,000 on the current
        // user, so the first reads in seconds and the second in milliseconds.
        assertTrue(await(requests.getTimeLeft().first()) > 3500);
        assertTrue(graph.priviVex.get().getCurrentUser().getTimeLeft() > 3500_000);
    }

    @Test
    public void aReceiptForNoProductOnSaleIsRefusedAndTheRequestStaysUnpaid() {
        SoulResponse<PurchaseDoneRESP> done = await(billing.addPurchaseReceipt("store-token-2", "signature", "no.such.product"));

        assertTrue(done.isErrorHappened());
        assertEquals(406, done.getError().getHttpCode());
        // The refused receipt leaves the request still refused with 402.
        Throwable refused = awaitError(requests.createRequest(HERE).toObservable());
        assertEquals(402, ((SoulError) refused).getHttpCode());
    }
}
