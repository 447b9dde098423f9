/*
 * Implements Credentials by keeping phone-login state in SoulStorage under string keys.
 * getPhoneRequestREQ stores the phone number, the two-argument getPhoneVerifyREQ stores the code
 * and method, and the no-argument one rebuilds a request from those values plus the session token.
 * Each request builder returns a SoulResponse holding either the request or a SoulError. The other
 * methods read or write one key each, and clearCredentials blanks every key this class writes and
 * clears the current user.
 */
package io.privivex.kit.businesslogic;

import io.privivex.model.general.SoulError;
import io.privivex.model.general.SoulResponse;
import io.privivex.model.requests.PhoneRequestREQ;
import io.privivex.model.requests.PhoneVerifyLoginREQ;
import io.privivex.network.managers.Credentials;
import io.privivex.utils.logging.Log;

public class AuthCredentials implements Credentials {
	@Override
	public SoulResponse< PhoneVerifyLoginREQ > getPhoneVerifyREQ( String verificationCode, String authType ) {
		// Needs the API key and phone number already in storage; the phone number is put there by
		// getPhoneRequestREQ, so that call must come first.
		String api        = SoulStorage.getString( "API_KEY" );
		String phone      = SoulStorage.getString( "PHONE_NUMBER" );
		if( !api.isEmpty() & !phone.isEmpty() & !verificationCode.isEmpty() ){
			// These values are written only when all three checks pass, so a failed call leaves
			// any earlier code in storage.
			SoulStorage.save( "VERIFICATION_CODE", verificationCode );
			SoulStorage.save( "PHONE_VERIFY_METHOD", authType );

			// The request carries the method given now, which is also stored for later calls.
			return new SoulResponse<>( new PhoneVerifyLoginREQ( api, verificationCode, phone, authType ) );
		}

		return new SoulResponse<>( new SoulError( "There aren't authorization credentials",
				SoulError.PHONE_NO_AUTH_CREDENTIALS ) );
	}

	@Override
	public SoulResponse< PhoneVerifyLoginREQ > getPhoneVerifyREQ(){
		String api        = SoulStorage.getString( "API_KEY" );
		String phone      = SoulStorage.getString( "PHONE_NUMBER" );
		String code       = SoulStorage.getString( "VERIFICATION_CODE" );
		String verifyType = SoulStorage.getString( "PHONE_VERIFY_METHOD" );

		// This call runs before the session token is read, so the token check below sees whatever
		// it leaves in storage. Any exception is printed and ignored, and the empty-token check
		// then decides the result.
		try{
			SoulStorage.getAuthorization( );
		} catch( Exception e ){
			e.printStackTrace( );
		}

		String sessionToken = SoulStorage.getString( "SESSION_TOKEN" );

		// The verify method is not checked, so an empty stored method still yields a request.
		if( !api.isEmpty( ) & !phone.isEmpty( ) & !code.isEmpty( ) & !sessionToken.isEmpty( ) ){
			return new SoulResponse<>( new PhoneVerifyLoginREQ( api, code, phone, verifyType,
					sessionToken ) );
		}

		return new SoulResponse<>( new SoulError( "There aren't authorization credentials",
				SoulError.PHONE_NO_AUTH_CREDENTIALS ) );
	}

	@Override
	public void saveSessionToken( String token ){
		SoulStorage.save( "SESSION_TOKEN", token );
	}

	@Override
	public void saveTempLoginPass( String login, String pass ){
		SoulStorage.save( "TMP_LOGIN", login );
		SoulStorage.save( "TMP_PASS", pass );
	}

	@Override
	public String getSessionToken() {
		return SoulStorage.getString("SESSION_TOKEN");
	}

	@Override
	public SoulResponse<PhoneRequestREQ> getPhoneRequestREQ(String phone, String type) {
		String api = SoulStorage.getString("API_KEY");
		// The API key is checked before the phone, so when both are missing the error is the
		// API-key one.
		if (api != null && !api.isEmpty()) {
			if (phone != null && !phone.isEmpty()) {
				// The phone is saved only after it passes the check; type is passed through
				// unchecked.
				SoulStorage.save("PHONE_NUMBER", phone);
				return new SoulResponse<>(new PhoneRequestREQ(api, type, phone));
			} else {
				return new SoulResponse<>(new SoulError("There is no phone number", SoulError.PHONE_WRONG_NUMBER));
			}
		}
		return new SoulResponse<>(new SoulError("There is no API key", SoulError.PHONE_NO_AUTH_CREDENTIALS));
	}

    @Override
    public void clearCredentials() {
		// API_KEY is not cleared, so getPhoneRequestREQ can start a new login right after this.
		SoulStorage.save("SESSION_TOKEN", "");
		SoulStorage.save("PHONE_NUMBER", "");
		SoulStorage.save("VERIFICATION_CODE", "");
		SoulStorage.save("PHONE_VERIFY_METHOD", "");
		SoulStorage.save("USER_ID", "");
		SoulStorage.save("SUCCESSFUL_LOGIN_SOURCE", "");
		SoulStorage.save("TMP_LOGIN", "");
		SoulStorage.save("TMP_PASS", "");

        SoulStorage.saveCurrentUser(null);
    }

	@Override
	public String getUserId() {
		String id = SoulStorage.getString("USER_ID");
		Log.i("AuthCredentials", "getUserId: UserId == " + id);
		return id;
	}

	@Override
	public void saveUserId( String userID ){
		SoulStorage.save( "USER_ID", userID );
	}

    @Override
    public String getLastSuccessfulLoginSource() {
        return SoulStorage.getString("SUCCESSFUL_LOGIN_SOURCE");
    }

    @Override
    public void saveLastSuccessfulLoginSource(String loginSource) {
		SoulStorage.save("SUCCESSFUL_LOGIN_SOURCE", loginSource);
    }

	@Override
	public String getTempLogin(){
		return SoulStorage.getString( "TMP_LOGIN" );
	}

	@Override
	public String getTempPass(){
		return SoulStorage.getString( "TMP_PASS" );
	}
}
