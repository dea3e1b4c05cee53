package br.com.ralronex.client.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Client settings under core.client: the names of the incoming headers passed on to Feign requests.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "core.client")
public class CoreClientProperties {

	/**
	 * Empty by default, so no incoming header is passed on until names are listed here.
	 */
	private List<String> whiteListHeaders = new ArrayList<>();

}
