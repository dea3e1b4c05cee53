package br.com.ralronex.client.interceptor;

import br.com.ralronex.core.context.HeaderContextHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.List;

import lombok.RequiredArgsConstructor;

/**
 * Passes the white-listed headers of the incoming request on to every Feign request.
 */
@RequiredArgsConstructor
public class RequestInterceptorHeaders implements RequestInterceptor {

	private final List<String> whiteListHeaders;

	@Override
	public void apply(final RequestTemplate template) {
		// An empty list passes nothing on.
		for (final String name : whiteListHeaders) {
			final String value = HeaderContextHolder.getHeader(name);
			// White-listed headers missing from the incoming request are skipped; names match
			// ignoring case.
			if (value != null) {
				template.header(name, value);
			}
		}
	}

}
