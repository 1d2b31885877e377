package com.s1.arch.contextsharing;

/**
 * The service that passes shared context between applications (factory name
 * ContextSharingService).
 */
public interface ContextSharingService {
}
