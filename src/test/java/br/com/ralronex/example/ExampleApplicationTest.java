package br.com.ralronex.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;

import feign.FeignException;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.TestSocketUtils;

/**
 * Boots the example service and calls it as a client would; the echo sees header names in lower
 * case.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@ActiveProfiles({ "dev", "local" })
class ExampleApplicationTest {

	private static final int PORT = TestSocketUtils.findAvailableTcpPort();

	@Autowired
	private TestRestTemplate restTemplate;

	@Autowired
	private ExampleApplication.EchoClient echoClient;

	@DynamicPropertySource
	static void serverPort(final DynamicPropertyRegistry registry) {
		registry.add("server.port", () -> PORT);
	}

	@Test
	void callPassesHeadersAndIsoDateToFeignRequest() {
		final HttpHeaders headers = new HttpHeaders();
		headers.set("X-Correlation-ID", "corr-1");
		headers.set("X-Other", "other");
		headers.set("X-AUTHORIZATION", "Bearer incoming");

		final Map<String, String> echoed = restTemplate.exchange("/call/acme?date=2024-01-31", HttpMethod.GET,
				new HttpEntity<>(headers), new ParameterizedTypeReference<Map<String, String>>() {
				}).getBody();

		assertThat(echoed).containsEntry("date", "2024-01-31")
				.containsEntry("x-correlation-id", "corr-1")
				.containsEntry("x-authorization", "Bearer incoming")
				.containsEntry("x-app-application", "example")
				.containsEntry("x-app-modulo", "example-module")
				.containsEntry("x-app-environment", "dev,local")
				.containsEntry("x-app-tenant-id", "acme")
				.doesNotContainKey("x-other");
	}

	@Test
	void refusedCallThrowsFeignExceptionWithItsStatus() {
		final FeignException exception = catchThrowableOfType(FeignException.class, () -> echoClient.echo(null));

		assertThat(exception.status()).isEqualTo(400);
	}

}
