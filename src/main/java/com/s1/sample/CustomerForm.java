package com.s1.sample;

import com.s1.arch.ui.TunnelingForm;

/**
 * Tunneling form of the customer page; its tdata[i] are configured in CS70 under
 * "com.s1.sample.CustomerForm.tdata[i]".
 */
public class CustomerForm extends TunnelingForm {

    private static final long serialVersionUID = 1L;
}
