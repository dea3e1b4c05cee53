package br.com.ralronex.client.interceptor;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.core.context.HeaderContextHolder;

import feign.RequestTemplate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * X-AUTHORIZATION replaces an earlier value: the incoming one first, else the security token.
 */
class XAuthorizationTokenInterceptorTest {

	private final XAuthorizationTokenInterceptor interceptor = new XAuthorizationTokenInterceptor();

	@AfterEach
	void clear() {
		HeaderContextHolder.clear();
		SecurityContextHolder.clearContext();
	}

	@Test
	void setsSecurityTokenWithoutIncomingHeaderElseIncomingOne() {
		SecurityContextHolder.getContext()
				.setAuthentication(new TestingAuthenticationToken("user", "security-token", "ROLE_USER"));

		assertThat(applyToTemplateWithEarlierValue()).containsExactly("security-token");

		HeaderContextHolder.setHeader("x-authorization", "incoming-token");

		assertThat(applyToTemplateWithEarlierValue()).containsExactly("incoming-token");
	}

	private Iterable<String> applyToTemplateWithEarlierValue() {
		final RequestTemplate template = new RequestTemplate();
		template.header("X-AUTHORIZATION", "earlier-token");
		interceptor.apply(template);
		return template.headers().get("X-AUTHORIZATION");
	}

}
