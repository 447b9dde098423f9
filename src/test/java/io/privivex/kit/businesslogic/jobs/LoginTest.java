/*
 * Login tests through the SDK's phone auth against a freshly reset server, with the code read back
 * from the server's outbox. After a good code the user, ids, phone and session token are stored,
 * and a stored session logs in again. After a wrong code nothing is stored.
 */
package io.privivex.kit.businesslogic.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.privivex.kit.businesslogic.SoulStorage;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.responses.AuthorizationResponse;
import io.privivex.sdk.PriviVex;

import org.junit.Test;

public class LoginTest extends KitTestCase {
    private static final String PHONE = "+4915112345678";

    @Test
    public void phoneLoginWithTheCodeFromTheOutboxKeepsTheUserAndSession() {
        PriviVex sdk = graph.priviVex.get();
        assertFalse(await(sdk.getAuth().requestPhone(PHONE, "sms")).isErrorHappened());
        String code = server.lastCode(PHONE);

        SoulResponse<AuthorizationResponse> verified = await(sdk.getAuth().verifyPhone(code, "sms"));

        // 201 for this first verification; the login with the stored session below answers 200.
        assertEquals(201, verified.getHttpStatus());
        String userId = server.userIdByPhone(PHONE);
        assertEquals(userId, verified.getResponse().getMe().getId());
        assertEquals(userId, SoulStorage.getUser().getId());
        assertEquals(userId, SoulStorage.getString("USER_ID"));
        assertEquals(PHONE, SoulStorage.getString("PHONE_NUMBER"));
        assertFalse(SoulStorage.getString("SESSION_TOKEN").isEmpty());
    }

    @Test
    public void theSplashLoginUsesTheStoredSession() {
        String userId = logIn(PHONE);

        SoulResponse<AuthorizationResponse> again = await(graph.priviVex.get().getAuth().login());

        assertEquals(200, again.getHttpStatus());
        assertEquals(userId, again.getResponse().getMe().getId());
    }

    @Test
    public void aWrongCodeIsRefusedAndNobodyIsLoggedIn() {
        PriviVex sdk = graph.priviVex.get();
        await(sdk.getAuth().requestPhone(PHONE, "sms"));
        // Picks whichever of two codes differs from the real one, so the wrong code can never
        // match by chance.
        String wrong = server.lastCode(PHONE).equals("99999") ? "99998" : "99999";

        SoulResponse<AuthorizationResponse> verified = await(sdk.getAuth().verifyPhone(wrong, "sms"));

        assertTrue(verified.isErrorHappened());
        assertEquals(400, verified.getError().getHttpCode());
        assertNull(SoulStorage.getUser());
        // With no session stored the token reads as an empty string, not null.
        assertTrue(SoulStorage.getString("SESSION_TOKEN").isEmpty());
    }
}
