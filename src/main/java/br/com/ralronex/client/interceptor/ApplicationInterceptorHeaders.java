/*
 * Feign interceptor that stamps each outgoing request with the caller's identity: application
 * name, module, active profiles and current tenant.
 */
package br.com.ralronex.client.interceptor;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;

@Slf4j
@RequiredArgsConstructor
@Order(3)
public class ApplicationInterceptorHeaders implements RequestInterceptor {

	private final Environment environment;

	@Override
	public void apply(RequestTemplate template) {
		log.debug("Injetando headers da aplicação para o request do Feign");
		// A missing property gives an empty value, which Feign drops, so the header is left out.
		template.header("X-APP-Application", environment.getProperty("spring.application.name", ""));
		template.header("X-APP-Modulo", environment.getProperty("multitenant.console.modulo", ""));
		// Profiles are joined by commas, so "dev" and "test" give "dev,test"; with no active
		// profile the value is empty.
		template.header("X-APP-Environment", String.join(",", environment.getActiveProfiles()));
		// With no tenant set, orElse passes null as the header value.
		template.header("X-APP-Tenant-ID", TenantContextHolder.getTenantId().orElse(null));
	}

}
