package com.s1.arch.ui.validators;

import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.validator.Resources;

/**
 * Builds the CustomValidator of a request, as Struts builds its validator.
 */
public final class ValidatorHelper {

    private ValidatorHelper() {
    }

    /**
     * A validator of the form named formKey over the bean, with the servlet context, the request,
     * the user's locale and the messages list as the rules' parameters.
     */
    public static CustomValidator initValidator(String formKey, Object bean,
        ServletContext application, HttpServletRequest request, ActionMessages errors, int page) {
        CustomValidator validator =
            new CustomValidator(Resources.getValidatorResources(application, request), formKey);
        Locale locale = RequestUtils.getUserLocale(request, null);
        validator.setUseContextClassLoader(true);
        validator.setPage(page);
        validator.setParameter("javax.servlet.ServletContext", application);
        validator.setParameter("javax.servlet.http.HttpServletRequest", request);
        validator.setParameter(org.apache.commons.validator.Validator.LOCALE_PARAM, locale);
        validator.setParameter("org.apache.struts.action.ActionMessages", errors);
        validator.setParameter(org.apache.commons.validator.Validator.BEAN_PARAM, bean);
        return validator;
    }
}
