/*
 * Keeps a search page token, a search session token and a likes offset in SoulStorage, creating
 * each token lazily when it is read while its stored value is empty.
 */
package io.privivex.kit.businesslogic;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Хранит токены страницы и сессии поиска и смещение лайков.
 */
public class SearchResultManager {

	public static int DEFAULT_LIKES_LIMIT = 20;
	
	/**
	 * Blanking both tokens makes the next getNextUsersSearchResult create fresh ones, and the
	 * offset restarts at 0.
	 */
	public static void refreshSearchResult(){
		SoulStorage.save("SEARCH_SESSION_TOKEN", "");
		SoulStorage.save("SEARCH_PAGE_TOKEN", "");
		SoulStorage.saveInteger("CURRENT_LIKES_OFFSET", 0);
	}

	public static SearchCredentials getNextUsersSearchResult() {
		// The page token is read before the session token, so on an empty store both are generated
		// and saved here.
		return new SearchCredentials(getCurrentPageToken(), getCurrentSessionToken());
	}

	private static String getCurrentPageToken() {
		String currentToken = SoulStorage.getString("SEARCH_PAGE_TOKEN", "");
		if (currentToken.isEmpty()) {
			currentToken = generateAndSavePageToken();
		}
		return currentToken;
	}
	
	public static int getCurrentLikeOffset() {
		return SoulStorage.getInt("CURRENT_LIKES_OFFSET", 0);
	}
	
	public static void updateCurrentLikeOffset(int newOffset) {
		SoulStorage.saveInteger("CURRENT_LIKES_OFFSET", newOffset);
	}
	
	/**
	 * Replaces only the page token; the session token stays, so the next result keeps the same
	 * viewing session.
	 */
	public static void updateCurrentSearchPage() {
		generateAndSavePageToken();
	}
	
	
	private static String getCurrentSessionToken() {
		String currentToken = SoulStorage.getString("SEARCH_SESSION_TOKEN", "");
		if (currentToken.isEmpty()) {
			currentToken = generateAndSaveSessionToken();
		}
		return currentToken;
	}

	private static String generateAndSavePageToken() {
		String token = UUID.randomUUID().toString();
		SoulStorage.save("SEARCH_PAGE_TOKEN", token);
		return token;
	}

	private static String generateAndSaveSessionToken() {
		SecureRandom random = new SecureRandom();
		// 130 random bits printed in base 32 give at most 26 characters, fewer when the top digits
		// are zero.
		String token = new BigInteger(130, random).toString(32);
		SoulStorage.save("SEARCH_SESSION_TOKEN", token);
		return token;
	}

	public static class SearchCredentials {
		public String pageToken;
		public String viewingSession;

		public SearchCredentials(String pageToken, String viewingSession) {
			this.pageToken = pageToken;
			this.viewingSession = viewingSession;
		}
	}
}
