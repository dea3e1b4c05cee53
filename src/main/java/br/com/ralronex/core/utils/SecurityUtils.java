package br.com.ralronex.core.utils;

import java.util.Optional;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Gives the credentials of the current Spring Security authentication as text, or null when nobody
 * is authenticated.
 */
public final class SecurityUtils {

	public static String getToken() {
		// Null when there is no authentication, it is not authenticated, or its credentials are
		// null.
		return Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
				.filter(Authentication::isAuthenticated)
				.map(Authentication::getCredentials)
				.map(Object::toString)
				.orElse(null);
	}

}
