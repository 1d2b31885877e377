package com.s1.arch.ui.vfx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.Form;

/**
 * Formats the fields of a bean for display, as the commons Validator validates them: each field of
 * the named form whose var "formatter" names a formatter action has that action's method called
 * with the field's value, and the method writes the formatted values into a map. A
 * CustomValidatorForm gives its converted values, any other bean its properties.
 */
public class Formatter {

    /** Resource key of the bean to format. */
    public static final String BEAN_PARAM = "bean";
    public static final String LOCALE_PARAM = "java.util.Locale";
    public static final String SERVLET_CONTEXT_KEY = "javax.servlet.ServletContext";
    public static final String HTTP_SERVLET_REQUEST_KEY = "javax.servlet.http.HttpServletRequest";
    /** Resource key of the map the formatted values go into. */
    public static final String FORMATTED_VALUES = "java.util.HashMap";

    /** The field var that names a field's formatter action. */
    public static final String FORMATTER_VAR = "formatter";

    private final VFXResources resources;
    private final String formName;
    private final Map parameters = new HashMap();

    public Formatter(VFXResources resources, String formName) {
        this.resources = resources;
        this.formName = formName;
    }

    public void addResource(String key, Object value) {
        parameters.put(key, value);
    }

    /** Formats every field of the form that names a formatter. */
    public void format() throws FormatException {
        Form form = getForm();
        if (form == null) {
            return;
        }
        HashMap formattedValues = (HashMap) parameters.get(FORMATTED_VALUES);
        for (Iterator i = form.getFields().iterator(); i.hasNext();) {
            Field field = (Field) i.next();
            FormatterAction action = getAction(field);
            if (action != null) {
                invoke(action, field, getValue(field), formattedValues);
            }
        }
    }

    /**
     * Formats one value as the named field; the formatted values, or null when the form, the
     * field or its formatter is unknown.
     */
    public HashMap format(String fieldName, Object value) throws FormatException {
        Form form = getForm();
        Field field = form == null ? null : form.getField(fieldName);
        FormatterAction action = field == null ? null : getAction(field);
        if (action == null) {
            return null;
        }
        HashMap formattedValues = new HashMap();
        invoke(action, field, value, formattedValues);
        return formattedValues;
    }

    private Form getForm() {
        if (resources == null || formName == null) {
            return null;
        }
        Locale locale = (Locale) parameters.get(LOCALE_PARAM);
        return resources.getForm(locale == null ? Locale.getDefault() : locale, formName);
    }

    private FormatterAction getAction(Field field) {
        String name = field.getVarValue(FORMATTER_VAR);
        return name == null ? null : resources.getFormatterAction(name);
    }

    private Object getValue(Field field) throws FormatException {
        Object bean = parameters.get(BEAN_PARAM);
        if (bean instanceof CustomValidatorForm) {
            return ((CustomValidatorForm) bean).getValue(field.getKey());
        }
        try {
            return bean == null ? null : PropertyUtils.getProperty(bean, field.getProperty());
        } catch (Exception e) {
            throw new FormatException("Cannot read " + field.getProperty() + ": " + e);
        }
    }

    private void invoke(FormatterAction action, Field field, Object value, HashMap formattedValues)
        throws FormatException {
        Map arguments = new HashMap(parameters);
        arguments.put(Object.class.getName(), value);
        arguments.put(FormatterAction.class.getName(), action);
        arguments.put(Field.class.getName(), field);
        arguments.put(FORMATTED_VALUES, formattedValues);
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            String[] types = action.getMethodParams().split(",");
            Class[] classes = new Class[types.length];
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                classes[i] = Class.forName(types[i].trim(), true, loader);
                values[i] = arguments.get(types[i].trim());
            }
            Class formatterClass = Class.forName(action.getClassname(), true, loader);
            Method method = formatterClass.getMethod(action.getMethod(), classes);
            method.invoke(formatterClass.newInstance(), values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof FormatException) {
                throw (FormatException) e.getCause();
            }
            throw new FormatException("Formatter " + action.getName() + " failed: " + e.getCause());
        } catch (Exception e) {
            throw new FormatException("Formatter " + action.getName() + " cannot run: " + e);
        }
    }
}
