package br.com.ralronex.core.context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the headers of the request that the current thread serves, their names compared ignoring
 * case.
 */
public final class HeaderContextHolder {

	/**
	 * The case-insensitive TreeMap lets x-authorization and X-AUTHORIZATION reach one entry; a
	 * later put in other case replaces its value.
	 */
	private static final ThreadLocal<Map<String, String>> HEADERS = ThreadLocal
			.withInitial(() -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));

	public static void setHeader(final String name, final String value) {
		HEADERS.get().put(name, value);
	}

	public static String getHeader(final String name) {
		return HEADERS.get().get(name);
	}

	public static String getXAuthorization() {
		return getHeader("X-AUTHORIZATION");
	}

	public static void clear() {
		HEADERS.remove();
	}

}
