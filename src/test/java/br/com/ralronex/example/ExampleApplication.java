/*
 * Runs a small service that calls itself: /call/{tenant} sets the tenant for the current thread,
 * then calls /echo through the Feign client, and /echo answers with the headers it received plus
 * the date parameter. The round trip shows which headers the library's interceptors add or pass
 * on.
 */
package br.com.ralronex.example;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.time.LocalDate;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example service using the library: /call/{tenant} calls its own /echo through Feign.
 */
@SpringBootApplication(scanBasePackages = "br.com.ralronex")
@EnableFeignClients
@RestController
@RequiredArgsConstructor
public class ExampleApplication {

	private final EchoClient echoClient;

	public static void main(final String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@GetMapping("/call/{tenant}")
	public Map<String, String> call(@PathVariable final String tenant,
			@RequestParam(required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) final LocalDate date) {
		// The tenant must be set before the Feign call, because the request is built on this same
		// thread.
		TenantContextHolder.setTenantId(tenant);
		try {
			return echoClient.echo(date);
		} finally {
			// Cleared in finally so the pooled thread does not keep this tenant for a later
			// request, even when the call throws.
			TenantContextHolder.clear();
		}
	}

	@GetMapping("/echo")
	public Map<String, String> echo(@RequestHeader final Map<String, String> headers, @RequestParam final String date) {
		// Adds the query value to the echoed map under "date", replacing any incoming header with
		// that key.
		headers.put("date", date);
		return headers;
	}

	/**
	 * Feign client of this service's own /echo.
	 */
	@FeignClient(name = "echo", url = "${example.echo-url}")
	public interface EchoClient {

		/**
		 * With a null date no parameter is sent, and /echo, which requires it, refuses the call.
		 */
		@GetMapping("/echo")
		Map<String, String> echo(@RequestParam(required = false) LocalDate date);

	}

}
