package br.com.ralronex.core.utils;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Reads the current Spring Security authentication.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class SecurityUtils {

	/**
	 * The credentials of the current authentication as text, or null when nobody is authenticated.
	 */
	public static String getToken() {
		return Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
				.filter(Authentication::isAuthenticated)
				.map(Authentication::getCredentials)
				.map(Object::toString)
				.orElse(null);
	}

}
