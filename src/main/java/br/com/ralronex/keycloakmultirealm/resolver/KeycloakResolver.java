package br.com.ralronex.keycloakmultirealm.resolver;

/**
 * The service's Keycloak multi-realm resolver, handed in by the service as an optional bean.
 */
public interface KeycloakResolver {

}
