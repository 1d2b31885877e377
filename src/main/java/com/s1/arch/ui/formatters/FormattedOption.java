package com.s1.arch.ui.formatters;

import java.io.Serializable;

/**
 * An option of a formatted list: its value, its label, and whether it is chosen by default.
 */
public class FormattedOption implements Serializable {

    private final String value;
    private final String label;
    private boolean isDefault;

    public FormattedOption(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
