/*
 * Turns error responses of Feign calls into exceptions by handing each one to Feign's default
 * decoder, which yields a FeignException carrying the response status.
 */
package br.com.ralronex.client.decoder;

import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

/**
 * Decodes error responses of Feign requests into Feign's exception for their status.
 */
@RequiredArgsConstructor
public class FeignErrorDecoder implements ErrorDecoder {

	private final Optional<KeycloakResolver> keycloakResolver;

	private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

	@Override
	public Exception decode(final String methodKey, final Response response) {
		// A refused call answered with 400, for example, surfaces as a FeignException whose
		// status() is 400.
		return defaultDecoder.decode(methodKey, response);
	}

}
