/*
 * Copies the headers of each incoming request into the thread-bound HeaderContextHolder before the
 * rest of the chain runs, so code on the same thread, such as Feign interceptors, can read them.
 */
package br.com.ralronex.client.interceptor;

import br.com.ralronex.core.context.HeaderContextHolder;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Collections;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Holds the headers of each incoming request in HeaderContextHolder while the request is served.
 */
public class RequestContextExtractHeadersFilter extends OncePerRequestFilter {

	@Override
	protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
			final FilterChain filterChain) throws ServletException, IOException {
		try {
			// Only the first value of a repeated header is kept, since getHeader returns one
			// value.
			Collections.list(request.getHeaderNames())
					.forEach(name -> HeaderContextHolder.setHeader(name, request.getHeader(name)));
			filterChain.doFilter(request, response);
		} finally {
			// Runs in finally so a pooled thread never carries these headers into its next
			// request, even when the chain throws.
			HeaderContextHolder.clear();
		}
	}

}
