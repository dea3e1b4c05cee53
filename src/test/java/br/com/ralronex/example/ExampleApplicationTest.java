/*
 * Starts the example service on a free port and calls /call as an outside client would. It checks
 * that the echo receives the date and the right headers, and that a refused Feign call surfaces
 * its status.
 */
package br.com.ralronex.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;

import feign.FeignException;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.TestSocketUtils;

/**
 * Boots the example service and calls it as a client would.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@ActiveProfiles({ "dev", "local" })
class ExampleApplicationTest {

	// The port is chosen when the class loads, so it is known before the context starts.
	private static final int PORT = TestSocketUtils.findAvailableTcpPort();

	@Autowired
	private TestRestTemplate restTemplate;

	@Autowired
	private ExampleApplication.EchoClient echoClient;

	@DynamicPropertySource
	static void serverPort(final DynamicPropertyRegistry registry) {
		// With DEFINED_PORT the server listens on server.port, here set to the chosen free port.
		registry.add("server.port", () -> PORT);
	}

	@Test
	void callPassesHeadersAndIsoDate() {
		final HttpHeaders headers = new HttpHeaders();
		headers.set("X-Correlation-ID", "corr-1");
		headers.set("X-Other", "other");
		headers.set("X-AUTHORIZATION", "incoming-token");

		// The ISO date sent to /call should come back unchanged in the echo's date entry after
		// passing through LocalDate and Feign.
		final Map<String, String> echoed = restTemplate
				.exchange("/call/acme?date=2024-01-31", HttpMethod.GET, new HttpEntity<>(headers), Map.class)
				.getBody();

		// the echo sees header names in lower case
		assertThat(echoed).containsEntry("date", "2024-01-31")
				.containsEntry("x-correlation-id", "corr-1")
				.doesNotContainKey("x-other")
				.containsEntry("x-authorization", "incoming-token")
				.containsEntry("x-app-application", "example")
				.containsEntry("x-app-modulo", "example-module")
				.containsEntry("x-app-environment", "dev,local")
				.containsEntry("x-app-tenant-id", "acme");
	}

	@Test
	void refusedCallThrowsFeignExceptionWithItsStatus() {
		// Calling echo with a null date omits the required parameter, so /echo answers 400, and
		// the error decoder turns that into a FeignException with status 400.
		assertThat(catchThrowableOfType(FeignException.class, () -> echoClient.echo(null)).status()).isEqualTo(400);
	}

}
