/*
 * Feign interceptor that sets exactly one X-AUTHORIZATION header per request, preferring the value
 * held by HeaderContextHolder.
 */
package br.com.ralronex.client.interceptor;

import br.com.ralronex.core.context.HeaderContextHolder;
import br.com.ralronex.core.utils.SecurityUtils;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class XAuthorizationTokenInterceptor implements RequestInterceptor {

	@Override
	public void apply(RequestTemplate template) {
		// Feign's header() appends to existing values, so removing first keeps a single value.
		template.removeHeader("X-AUTHORIZATION");
		final String xAuthorizationToken = HeaderContextHolder.getXAuthorization();
		// isNotBlank treats null, empty and whitespace-only values as absent.
		if (StringUtils.isNotBlank(xAuthorizationToken)) {
			template.header("X-AUTHORIZATION", xAuthorizationToken);
		} else {
			// no incoming X-AUTHORIZATION: fall back to the current security token
			template.header("X-AUTHORIZATION", SecurityUtils.getToken());
		}
	}

}
