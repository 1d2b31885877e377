package com.s1.arch.contextsharing;

/**
 * The context-sharing service of this application.
 */
public class ConcreteContextSharingService implements ContextSharingService {
}
