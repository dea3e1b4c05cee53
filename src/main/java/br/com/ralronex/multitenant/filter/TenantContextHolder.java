package br.com.ralronex.multitenant.filter;

import java.util.Optional;

/**
 * Holds the tenant of the request that the current thread serves.
 */
public final class TenantContextHolder {

	/**
	 * No initial value, so getTenantId is empty until setTenantId runs on this thread.
	 */
	private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<>();

	public static Optional<String> getTenantId() {
		return Optional.ofNullable(TENANT_ID.get());
	}

	public static void setTenantId(final String tenantId) {
		TENANT_ID.set(tenantId);
	}

	public static void clear() {
		TENANT_ID.remove();
	}

}
