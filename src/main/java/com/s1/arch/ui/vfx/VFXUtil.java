package com.s1.arch.ui.vfx;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import com.s1.arch.ui.validators.ValidationConstants;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.validator.Arg;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorResources;
import org.apache.commons.validator.Var;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.Resources;

/**
 * Helpers of the validation and formatting (VFX) framework.
 */
public final class VFXUtil {

    /** Application attribute under which the plug-in also publishes the VFX resources. */
    public static final String VFX_RESOURCES_KEY = "org.apache.commons.validator.Validator";

    /** Locale-neutral integer format of var values and message bounds, e.g. "100". */
    public static final NumberFormat intf = new DecimalFormat("0",
        DecimalFormatSymbols.getInstance(Locale.US));

    /** Locale-neutral decimal format of var values and message bounds, e.g. "0.01". */
    public static final NumberFormat dntf = new DecimalFormat("0.###",
        DecimalFormatSymbols.getInstance(Locale.US));

    /** Date of var values and messages, e.g. "2024-03-05". */
    public static final SimpleDateFormat Sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Date-time of var values and messages, e.g. "2024-03-05 14:30". */
    public static final SimpleDateFormat Sdtf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /** Time of var values and messages, e.g. "14:30". */
    public static final SimpleDateFormat Stf = new SimpleDateFormat("HH:mm", Locale.US);

    static {
        intf.setParseIntegerOnly(true);
        ((DecimalFormat) dntf).setParseBigDecimal(true);
        Sdf.setLenient(false);
        Sdtf.setLenient(false);
        Stf.setLenient(false);
    }

    /** The keys the message args had in the configuration, before replaceArgs set bound texts. */
    private static final Map ORIGINAL_KEYS = new WeakHashMap();

    private VFXUtil() {
    }

    /**
     * Whether a rule must run on a field. Without the var "fieldNames" it always runs. Otherwise
     * each property listed there (comma separated) must pass the test of var "fieldTest":
     * NOTNULL (the default) has a value, NULL has none, EQUAL equals the var "fieldValue".
     */
    public static boolean runValidator(Object bean, ValidatorAction va, Field field) {
        String names = field.getVarValue(ValidationConstants.FIELD_LIST);
        if (names == null) {
            return true;
        }
        String test = field.getVarValue("fieldTest");
        for (String name : names.split(",")) {
            String value = getValueAsString(bean, name.trim());
            boolean blank = value == null || value.trim().length() == 0;
            if ("EQUAL".equalsIgnoreCase(test)) {
                if (blank || !value.equals(field.getVarValue("fieldValue"))) {
                    return false;
                }
            } else if ("NULL".equalsIgnoreCase(test) ? !blank : blank) {
                return false;
            }
        }
        return true;
    }

    /**
     * A bean property as text: null when the property name is empty or the value is null, the
     * first element of an array, else the value's text.
     */
    public static String getValueAsString(Object bean, String property) {
        if (bean == null || property == null || property.length() == 0) {
            return null;
        }
        Object value;
        try {
            value = PropertyUtils.getProperty(bean, property);
        } catch (Exception e) {
            return null;
        }
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            return values.length > 0 ? values[0] : null;
        }
        return value == null ? null : value.toString();
    }

    /** The field's var, else the action's default var, else null. */
    public static String getVarValue(String name, Field field, ValidatorAction va) {
        String value = field.getVarValue(name);
        if (value == null && va instanceof CustomValidatorAction) {
            value = ((CustomValidatorAction) va).getVarValue(name);
        }
        return value;
    }

    public static void replaceArgs(Field field, ValidatorAction va, String token, String value) {
        replaceArgs(field, va, token, value, String.class.getName());
    }

    /**
     * Gives the rule's message args whose configured key is the token (e.g. the name of the
     * other field of a range) the text of the value instead, as a literal.
     *
     * @param typeName the type of the value the text shows
     */
    public static void replaceArgs(Field field, ValidatorAction va, String token, String value,
        String typeName) {
        Arg[] args = field.getArgs(va.getName());
        synchronized (ORIGINAL_KEYS) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    continue;
                }
                if (!ORIGINAL_KEYS.containsKey(args[i])) {
                    ORIGINAL_KEYS.put(args[i], args[i].getKey());
                }
                if (token != null && token.equals(ORIGINAL_KEYS.get(args[i]))) {
                    args[i].setKey(value);
                    args[i].setResource(false);
                }
            }
        }
    }

    /**
     * Calls a list method, static or of the class's instance (from getInstance(), else a new
     * one), with the parameter when there is one; its array, or null without class or method.
     */
    public static Object[] getList(String className, String methodName, String param,
        HttpServletRequest request) {
        if (className == null || methodName == null) {
            return null;
        }
        try {
            Class type = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            Method method = param == null ? type.getMethod(methodName)
                : type.getMethod(methodName, String.class);
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                try {
                    target = type.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    target = type.newInstance();
                }
            }
            Object list = param == null ? method.invoke(target) : method.invoke(target, param);
            return list instanceof Collection ? ((Collection) list).toArray() : (Object[]) list;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot get list " + className + "." + methodName, e);
        }
    }

    /** The rule's message for the field: the field's own msg, else the rule's, with the args. */
    public static ActionMessage getActionMessage(HttpServletRequest request, ValidatorAction va,
        Field field) {
        return Resources.getActionMessage(request, va, field);
    }

    /**
     * Parses a date in the format; "now" is the current moment cut to the format (today's
     * midnight for a date format). Null gives null; bad text throws IllegalArgumentException.
     */
    public static Date getDate(String text, SimpleDateFormat df) {
        if (text == null) {
            return null;
        }
        try {
            return df.parse("now".equals(text) ? df.format(new Date()) : text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date in " + df.toPattern() + ": " + text, e);
        }
    }

    /** Removes the characters listed in the var "strip". */
    public static String strip(String value, Field field) {
        String stripChars = field.getVarValue("strip");
        if (stripChars != null) {
            stripChars = unicodeConvert(stripChars);
            StringBuffer sbuff = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                char v = value.charAt(i);
                if (stripChars.indexOf(v) == -1) // char doesn't belong to the stripchars
                    sbuff.append(v);
            }
            value = sbuff.toString();
        }
        return value;
    }

    /** Keeps only the characters listed in the var "stripExcluding". */
    public static String stripExcluding(String value, Field field) {
        String stripExcludeChars = field.getVarValue("stripExcluding");
        if (stripExcludeChars != null) {
            stripExcludeChars = unicodeConvert(stripExcludeChars);
            StringBuffer sbuff = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                char v = value.charAt(i);
                if (stripExcludeChars.indexOf(v) != -1) // char does belong to the stripExcludechars
                    sbuff.append(v);
            }
            value = sbuff.toString();
        }
        return value;
    }

    /**
     * Lays the value into the var "substPattern": each '#' takes the next character, other
     * pattern characters are copied. Without a var "placeHolder" it stops once the value runs
     * out, so "(###) ###-####" with "12345" gives "(123) 45"; with placeHolder "_" it gives
     * "(123) 45_-____". An empty placeHolder keeps the literals but leaves spare '#' slots empty.
     * Value characters beyond the last '#' are dropped.
     */
    public static String substitute(String value, Field field) {
        String pattern = field.getVarValue("substPattern");
        if (pattern != null) {
            pattern = unicodeConvert(pattern);
            int valueIndx = 0;
            String placeHolder = field.getVarValue("placeHolder");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pattern.length() && (valueIndx < value.length() || placeHolder != null); i++) {
                if (pattern.charAt(i) != '#')
                    sb.append(pattern.charAt(i));
                else if (valueIndx < value.length())
                    sb.append(value.charAt(valueIndx++));
                else if (placeHolder != null && placeHolder.length() > 0)
                    sb.append(placeHolder.charAt(0));
            }
            value = sb.toString();
        }
        return value;
    }

    /**
     * For each var "replace&lt;c&gt;", every occurrence of the first character of its value
     * becomes c: "replace-" with value "_" turns every '_' into '-'. A bare "replace" is skipped.
     */
    public static String replace(String value, Field field) {
        for (Object o : field.getVars().values()) {
            Var var = (Var) o;
            if (var.getName().startsWith("replace")) {
                String replaceWith = var.getName().substring(7);
                String replace = var.getValue();
                if (replace != null) {
                    replace = unicodeConvert(replace);
                }
                if (replace != null && replace.length() != 0 && replaceWith.length() != 0) {
                    value = value.replace(replace.charAt(0), replaceWith.charAt(0));
                }
            }
        }
        return value;
    }

    /** Turns the escapes "\\uXXXX" in a var value into their characters. */
    public static String unicodeConvert(String value) {
        if (value == null || value.indexOf("\\u") < 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (value.startsWith("\\u", i) && i + 6 <= value.length()
                && value.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(value.charAt(i));
            }
        }
        return sb.toString();
    }

    /** The module's VFX resources: the validator resources, else the application's. */
    public static VFXResources getVFXResources(ServletContext application, HttpServletRequest request) {
        ValidatorResources resources = Resources.getValidatorResources(application, request);
        if (resources instanceof VFXResources) {
            return (VFXResources) resources;
        }
        return (VFXResources) application.getAttribute(VFX_RESOURCES_KEY);
    }

    /**
     * The name of a subform's form in the resources: "parent.sub" when there is such a form,
     * else the subform's own name.
     */
    public static String getSubFormResourceName(VFXResources resources, String subFormName,
        String parentFormName, Locale locale) {
        String nested = parentFormName + "." + subFormName;
        if (resources != null && resources.getForm(locale, nested) != null) {
            return nested;
        }
        return subFormName;
    }
}
