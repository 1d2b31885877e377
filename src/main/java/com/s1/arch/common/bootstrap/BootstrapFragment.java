package com.s1.arch.common.bootstrap;

import com.s1.arch.common.S1BootstrapException;

/**
 * One part of the platform that is bootstrapped on its own.
 */
public interface BootstrapFragment {

    void bootstrapFragment() throws S1BootstrapException;
}
