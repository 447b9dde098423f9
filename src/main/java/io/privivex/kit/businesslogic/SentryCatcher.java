/*
 * Reports errors to Sentry. The constructor initializes the client and flushes cached events.
 * captureError turns each error into an event whose tags and extras are built as Tags and Extras
 * objects, serialized with Gson and reparsed as JSONObject. Errors with codes 400 to 405 are not
 * reported. The user id set through setUserId is read at each capture and shown as "n/a" while
 * unset.
 */
package io.privivex.kit.businesslogic;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.joshdholtz.sentry.Sentry;

import io.privivex.util.error.ErrorInterceptor;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SentryCatcher implements ErrorInterceptor {
	private String  appName;
	private String  appVersion;
	private String  userId;

	public void setUserId( String value ){
		userId = value;
	}

	public SentryCatcher( Context context, String publicID, String appName, String appVersion ){
		super( );

		this.appName = appName;
		this.appVersion = appVersion;

		// The two Sentry calls are wrapped separately, so a failed init still lets the
		// cached-event flush be tried, and neither failure escapes the constructor.
		try{
			Sentry.init( context, publicID );
		} catch( Exception e ){
			e.printStackTrace( );
		}

		try{
			Sentry.sendAllCachedCapturedEvents( );
		} catch( Exception e ){
			e.printStackTrace( );
		}
	}

	@Override
	public void captureError( String message, String errorCode, String requestId, String level, String method, String requestURL, String responseURL, String parameters, String responseBody ){
		// The code is compared as a string, so "400" is skipped, but other codes such as "409", or
		// null, are reported.
		if( !check400( errorCode ) ){
			JSONObject tags   = null;
			JSONObject extras = null;

			// If parsing fails, the stack trace is printed and tags stay null, and the event is
			// still sent.
			try{
				Gson gson = new Gson( );
				tags = new JSONObject( gson.toJson( createTags( errorCode, requestId, level ) ) );
			} catch( JSONException e ){
				e.printStackTrace( );
			}

			try{
				Gson gson = new Gson( );
				extras = new JSONObject( gson.toJson( createExtras( method, requestURL, responseURL, parameters, responseBody ) ) );
			} catch( JSONException e ){
				e.printStackTrace( );
			}

			// level must equal the name of a SentryEventLevel constant exactly, or valueOf throws
			// IllegalArgumentException out of captureError.
			Sentry.captureEvent( new Sentry.SentryEventBuilder( )
										 .setMessage( message )
										 .setExtra( extras )
										 .setLevel( Sentry.SentryEventBuilder.SentryEventLevel.valueOf( level ) )
										 .setTags( tags ) );
		}
	}

	private Tags createTags( String errorCode, String requestId, String level ){
		String appName    = SentryCatcher.this.appName;
		String appVersion = SentryCatcher.this.appVersion;
		// appRelease below repeats appVersion, and level is sent both as the event level and as a
		// tag.
		String userId     = SentryCatcher.this.userId == null ? "n/a" : SentryCatcher.this.userId;
		Tags   tags       = new Tags( );
		tags.appName = appName;
		tags.appVersion = appVersion;
		tags.errorCode = errorCode;
		tags.requestId = requestId;
		tags.userId = userId;
		// Device combines brand and model, for example "B : M"; the OS tag reads like "Android 9 :
		// SDK = 28".
		tags.device = Build.BRAND + " : " + Build.MODEL;
		tags.oSVersion = "Android " + Build.VERSION.RELEASE + " : SDK = " + Build.VERSION.SDK_INT;
		tags.appRelease = appVersion;
		tags.level = level;

		return tags;
	}

	private Extras createExtras( String method, String requestURL, String responseURL, String parameters, String responseBody ){
		Extras extras = new Extras( );
		extras.method = method;
		extras.requestURL = requestURL;
		extras.responseURL = responseURL;
		extras.parameters = parameters;
		extras.responseBody = responseBody;
		// The user agent is rebuilt on every capture from the current default locale.
		extras.userAgent = createUserAgent( );

		return extras;
	}

	private boolean check400( String errorCode ){
		return "400".equals( errorCode ) ||
				"401".equals( errorCode ) ||
				"402".equals( errorCode ) ||
				"403".equals( errorCode ) ||
				"404".equals( errorCode ) ||
				"405".equals( errorCode );
	}

	/**
	 * Создает User-Agent.
	 *
	 * @return - Готовый User-Agent.
	 */
	private String createUserAgent( ){
		String appName    = SentryCatcher.this.appName;
		String appVersion = SentryCatcher.this.appVersion;

		// With app "app", version "1.0", release 9, model "M", locale en_US and build id "B", this
		// gives "app/1.0 (Android 9; M; en_US; B) PriviVex/1.0 (Android)". The PriviVex part also
		// uses the app version.
		return appName + "/" + appVersion + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Locale.getDefault( ).toString( ) + "; " + Build.ID + ") " + "PriviVex/" + appVersion + " (Android)";
	}

	public class Tags {
		@SerializedName( "Error code" )
		private String errorCode;
		@SerializedName( "Request id" )
		private String requestId;
		@SerializedName( "User id" )
		private String userId;
		@SerializedName( "App Name" )
		private String appName;
		@SerializedName( "App Version" )
		private String appVersion;
		@SerializedName( "Device" )
		private String device;
		@SerializedName( "OS Version" )
		private String oSVersion;
		@SerializedName( "App Release" )
		private String appRelease;
		@SerializedName( "level" )
		private String level;
	}

	public class Extras {
		@SerializedName( "Method" )
		private String method;
		@SerializedName( "Request URL" )
		private String requestURL;
		@SerializedName( "Response URL" )
		private String responseURL;
		@SerializedName( "Parameters" )
		private String parameters;
		@SerializedName( "Response body" )
		private String responseBody;
		@SerializedName( "User-Agent" )
		private String userAgent;
	}
}
