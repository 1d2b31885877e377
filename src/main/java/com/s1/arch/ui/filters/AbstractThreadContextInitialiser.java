package com.s1.arch.ui.filters;

/**
 * This class supports the Thread Context initialisation required to be done at a filter level and
 * outside of a web request context
 *
 */
public abstract class AbstractThreadContextInitialiser {
    /**
     * The same id is written under both the login id key and the authenticated login id key.
     */
    protected String _loginId;

    /**
     * Stored as given, with no null check.
     */
    public AbstractThreadContextInitialiser(String loginId) {
        _loginId = loginId;
    }

    /**
     * Sets the LoginId key in the thread context
     */
    protected void initLoginId() {
        ThreadContextInitialiserHelper.putLoginId(_loginId);
    }

    /**
     * Sets the Authenticated_LoginId in the thread context
     */
    protected void initAuthenticatedLoginId() {
        ThreadContextInitialiserHelper.putAuthenticatedLoginId(_loginId);
    }
}
