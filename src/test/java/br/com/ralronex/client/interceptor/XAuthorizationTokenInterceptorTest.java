/*
 * Checks that XAuthorizationTokenInterceptor sets X-AUTHORIZATION on a Feign request, replacing a
 * value already there, taking the incoming request's header when one is held and otherwise the
 * security credentials.
 */
package br.com.ralronex.client.interceptor;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.core.context.HeaderContextHolder;

import feign.RequestTemplate;

import java.util.Collection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * X-AUTHORIZATION replaces an earlier value: the incoming one first, else the security token.
 */
class XAuthorizationTokenInterceptorTest {

	@AfterEach
	void clear() {
		// Both contexts are bound to the thread, so they are cleared after each test to keep one
		// test's values out of the next.
		HeaderContextHolder.clear();
		SecurityContextHolder.clearContext();
	}

	@Test
	void setsIncomingTokenElseSecurityToken() {
		// These credentials are the only source while no incoming header is held, so the first
		// call must yield them.
		SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("user", "security", "ROLE"));
		assertThat(apply()).containsExactly("security");

		// The lower-case name still matches X-AUTHORIZATION because HeaderContextHolder compares
		// names ignoring case.
		HeaderContextHolder.setHeader("x-authorization", "incoming");
		assertThat(apply()).containsExactly("incoming");
	}

	private Collection<String> apply() {
		// Starting from an earlier value makes containsExactly prove the header is replaced, not
		// given a second value.
		final RequestTemplate template = new RequestTemplate().header("X-AUTHORIZATION", "earlier");
		new XAuthorizationTokenInterceptor().apply(template);
		return template.headers().get("X-AUTHORIZATION");
	}

}
