package com.s1.arch.ui.vfx;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.s1.arch.ui.i18n.validation.CustomValidatorResources;

import org.apache.commons.digester.Digester;
import org.apache.commons.validator.Var;
import org.xml.sax.SAXException;

/**
 * The validation and formatting resources: validator actions (as CustomValidatorActions, by the
 * digester rules beside this class), forms, and the formatter actions of the formatter rules.
 */
public class VFXResources extends CustomValidatorResources {

    private final Map formatterActions = new HashMap();

    /** Reads validator rules and forms (validation XML files). */
    public VFXResources(URL[] urls) throws IOException, SAXException {
        super(urls);
    }

    /**
     * Reads formatter rules: a file of
     * <code>&lt;formatter name classname method methodParams&gt;</code> elements, each with
     * optional <code>&lt;var&gt;&lt;var-name/&gt;&lt;var-value/&gt;&lt;/var&gt;</code> defaults.
     */
    public void addFormatterRules(URL url) throws IOException, SAXException {
        Digester digester = new Digester();
        digester.setUseContextClassLoader(true);
        digester.push(this);
        digester.addObjectCreate("*/formatter", FormatterAction.class);
        digester.addSetProperties("*/formatter");
        digester.addSetNext("*/formatter", "addFormatterAction", FormatterAction.class.getName());
        digester.addObjectCreate("*/formatter/var", Var.class);
        digester.addCallMethod("*/formatter/var/var-name", "setName", 0);
        digester.addCallMethod("*/formatter/var/var-value", "setValue", 0);
        digester.addSetNext("*/formatter/var", "addVar", Var.class.getName());
        InputStream in = url.openStream();
        try {
            digester.parse(in);
        } finally {
            in.close();
        }
        for (Object action : formatterActions.values()) {
            ((FormatterAction) action).process(hConstants);
        }
    }

    public void addFormatterAction(FormatterAction action) {
        formatterActions.put(action.getName(), action);
    }

    /** The formatter action of that name, or null. */
    public FormatterAction getFormatterAction(String name) {
        return (FormatterAction) formatterActions.get(name);
    }
}
