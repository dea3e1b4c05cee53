/*
 * Registers the Feign setup shared across the application: three header interceptors, a servlet
 * filter on incoming requests, HEADERS logging, connect and read timeouts, a Jackson converter, an
 * error decoder and ISO date formatting. The interceptors add headers to each outgoing call, and
 * the error decoder handles failed responses.
 */
package br.com.ralronex.client.config;

import br.com.ralronex.client.decoder.FeignErrorDecoder;
import br.com.ralronex.client.interceptor.ApplicationInterceptorHeaders;
import br.com.ralronex.client.interceptor.RequestContextExtractHeadersFilter;
import br.com.ralronex.client.interceptor.RequestInterceptorHeaders;
import br.com.ralronex.client.interceptor.XAuthorizationTokenInterceptor;
import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Logger;
import feign.Request;
import feign.codec.ErrorDecoder;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cloud.openfeign.FeignFormatterRegistrar;
import org.springframework.cloud.openfeign.support.AbstractFormWriter;
import org.springframework.cloud.openfeign.support.JsonFormWriter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.format.datetime.standard.DateTimeFormatterRegistrar;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Configuration
@EnableConfigurationProperties(CoreClientProperties.class)
public class ClientFeignConfiguration {

	/**
	 * Timeouts in milliseconds, read by options(): 100_000 ms is 100 seconds to connect and
	 * 200_000 ms is 200 seconds to wait for a response.
	 */
	private final static int CONNECTIONTIMEOUT = 100_000;
	private final static int READTIMEOUT = 200_000;

	/**
	 * Injected rather than created here, so the Feign converter uses the application's own Jackson
	 * settings.
	 */
	@Autowired
	protected ObjectMapper objectMapper;

	/**
	 * Order 1 places this interceptor ahead of ApplicationInterceptorHeaders (order 3); its
	 * whitelist comes from the bound client properties.
	 */
	@Bean
	@Order(1)
	public RequestInterceptorHeaders requestInterceptorHeaders(CoreClientProperties coreClientProperties) {
		return new RequestInterceptorHeaders(coreClientProperties.getWhiteListHeaders());
	}

	@Bean
	@Order(3)
	public ApplicationInterceptorHeaders applicationInterceptorHeaders(final Environment environment) {
		return new ApplicationInterceptorHeaders(environment);
	}

	@Bean
	public XAuthorizationTokenInterceptor xauthorizationTokenInterceptor() {
		return new XAuthorizationTokenInterceptor();
	}

	@Bean
	public FilterRegistrationBean<RequestContextExtractHeadersFilter> hystrixRequestContextExtractHeadersFilter() {
		FilterRegistrationBean<RequestContextExtractHeadersFilter> registrationBean = new FilterRegistrationBean<>(
				new RequestContextExtractHeadersFilter());
		// Highest precedence puts this filter ahead of lower-precedence servlet filters on every
		// incoming request.
		registrationBean.setOrder(Ordered.HIGHEST_PRECEDENCE);
		return registrationBean;
	}

	@Bean
	public Logger.Level feignLoggerLevel() {
		return Logger.Level.HEADERS;
	}

	@Bean
	public Request.Options options() {
		// The final false turns off following redirects, so a 3xx response reaches the caller or
		// the error decoder as it is.
		return new Request.Options(CONNECTIONTIMEOUT, TimeUnit.MILLISECONDS, READTIMEOUT, TimeUnit.MILLISECONDS, false);
	}

	@Bean
	public HttpMessageConverters jacksonConverter() {
		return new HttpMessageConverters(new MappingJackson2HttpMessageConverter(objectMapper));
	}

	@Bean
	public ErrorDecoder errorDecoder(final Optional<KeycloakResolver> keycloakResolver) {
		return new FeignErrorDecoder(keycloakResolver);
	}

	@Bean
	public AbstractFormWriter jsonFormWriter() {
		return new JsonFormWriter();
	}

	@Bean
	public FeignFormatterRegistrar localDateFeignFormatterRegistrar() {
		return formatterRegistry -> {
			DateTimeFormatterRegistrar registrar = new DateTimeFormatterRegistrar();
			// ISO formatting renders java.time values in ISO-8601 form when they are written into
			// request parameters or paths.
			registrar.setUseIsoFormat(true);
			registrar.registerFormatters(formatterRegistry);
		};
	}

}
