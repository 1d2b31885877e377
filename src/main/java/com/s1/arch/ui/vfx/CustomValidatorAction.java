package com.s1.arch.ui.vfx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.s1.arch.ui.i18n.validation.Constants;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.Var;

/**
 * A validator action that can hold default vars for the fields it validates.
 */
public class CustomValidatorAction extends ValidatorAction {

    private final Map vars = new HashMap();

    /** Adds a default var. */
    public void addVar(Var var) {
        vars.put(var.getName(), var);
    }

    /** The default var's value, or null. */
    public String getVarValue(String name) {
        Var var = (Var) vars.get(name);
        return var == null ? null : var.getValue();
    }

    /**
     * Resolves the constants ("${name}") in the default vars' values and loads the action's
     * JavaScript.
     */
    public void process(FastHashMap constants) {
        for (Iterator i = vars.values().iterator(); i.hasNext();) {
            Var var = (Var) i.next();
            String value = var.getValue();
            for (Iterator c = constants.keySet().iterator(); value != null && c.hasNext();) {
                String name = (String) c.next();
                String token = Constants.TOKEN_START + name + Constants.TOKEN_END;
                value = value.replace(token, (String) constants.get(name));
            }
            var.setValue(value);
        }
        init();
    }
}
