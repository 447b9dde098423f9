package io.privivex.kit.businesslogic;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.privivex.model.dto.Authorization;
import io.privivex.model.dto.User;

/**
 * The kit's persistent key/value store (one private SharedPreferences file), with the cached
 * current user and the last authorization kept in it as JSON. initialize must run first.
 * A missing string reads as "", never null.
 */
public class SoulStorage {
	private static final String PREFERENCES = "soul_storage";
	private static final String CURRENT_USER = "CURRENT_USER";
	private static final String AUTHORIZATION = "AUTHORIZATION";

	private static final Gson gson = new Gson();

	private static SharedPreferences preferences;
	private static User currentUser;

	/**
	 * Opens the store, drops the in-memory user and keeps the API key under "API_KEY".
	 */
	public static void initialize( String apiKey, Context context ){
		preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
		currentUser = null;
		save( "API_KEY", apiKey );
	}

	public static String getString( String key ){
		return getString( key, "" );
	}

	public static String getString( String key, String defaultValue ){
		return preferences.getString( key, defaultValue );
	}

	public static void save( String key, String value ){
		preferences.edit( ).putString( key, value ).apply( );
	}

	public static int getInt( String key, int defaultValue ){
		return preferences.getInt( key, defaultValue );
	}

	public static void saveInteger( String key, int value ){
		preferences.edit( ).putInt( key, value ).apply( );
	}

	/**
	 * null forgets the user.
	 */
	public static void saveCurrentUser( User user ){
		currentUser = user;
		save( CURRENT_USER, user == null ? "" : gson.toJson( user ) );
	}

	/**
	 * The cached user, read back from the store after a restart; null when none was saved.
	 */
	public static User getUser( ){
		if( currentUser == null ){
			currentUser = gson.fromJson( getString( CURRENT_USER ), User.class );
		}
		return currentUser;
	}

	public static void saveAuthorization( Authorization authorization ){
		save( AUTHORIZATION, authorization == null ? "" : gson.toJson( authorization ) );
	}

	/**
	 * Returns the saved authorization, null when none was saved, and copies its session token to
	 * "SESSION_TOKEN".
	 */
	public static Authorization getAuthorization( ){
		Authorization authorization = gson.fromJson( getString( AUTHORIZATION ), Authorization.class );
		if( authorization != null && authorization.getSessionToken( ) != null ){
			save( "SESSION_TOKEN", authorization.getSessionToken( ) );
		}
		return authorization;
	}
}
