/*
 * Checks how CustomAction and Utility keep message groups as request attributes, and how
 * CustomAction keeps forms on the session. Errors go under the Struts error key, while info,
 * success and warning messages each go under their own key. Each test works on a fresh request and
 * action, because these are instance fields and JUnit builds a new instance for every test.
 */
package com.s1.arch.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.http.HttpSession;

import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.validation.ValidationMessage;
import com.s1.struts.test.utils.MockHttpServletRequest;
import com.s1.struts.test.utils.MockValidationException;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;

/** The message groups that actions and tags keep in the request. */
public class CustomActionMessagesTest {

    /**
     * removeAttribute is overridden to set null, so a removed group reads back as null.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest() {
        public void removeAttribute(String name) {
            setAttribute(name, null);
        }
    };

    private final CustomAction action = new CustomAction();

    /**
     * Builds an ActionErrors holding one message with the given key, under property "field".
     */
    private static ActionErrors errors(String key) {
        ActionErrors errors = new ActionErrors();
        errors.add("field", new ActionMessage(key));
        return errors;
    }

    private ActionMessages attribute(String name) {
        return (ActionMessages) request.getAttribute(name);
    }

    @Test
    public void addMergesAndSaveReplaces() {
        // addErrors merges into the group already on the request, so two calls leave two messages.
        action.addErrors(request, errors("a"));
        action.addErrors(request, errors("b"));
        assertEquals(2, attribute(Globals.ERROR_KEY).size());

        ActionInfoMessages info = new ActionInfoMessages();
        info.add("x", new ActionInfoMessage("i1"));
        // saveInfoMessages replaces the group and appendInfoMessages merges into it. After append
        // the group holds 2 messages, and saving "more" again leaves only its 1.
        action.saveInfoMessages(request, info);
        ActionInfoMessages more = new ActionInfoMessages();
        more.add("x", new ActionInfoMessage("i2"));
        action.appendInfoMessages(request, more);
        assertEquals(2, attribute(ActionInfoMessages.GLOBAL_INFORMATION).size());
        action.saveInfoMessages(request, more);
        assertEquals(1, attribute(ActionInfoMessages.GLOBAL_INFORMATION).size());

        ActionSuccessMessages success = new ActionSuccessMessages();
        success.add("x", new ActionSuccessMessage("s1"));
        action.appendSuccessMessages(request, success);
        // The success group is read by its literal key string.
        assertEquals(1, attribute("com.s1.arch.ui.acton.SUCCESS").size());
    }

    @Test
    public void validationExceptionBecomesWarnings() {
        // Each ValidationMessage becomes one warning, in the same order. Its first argument is the
        // key and the rest are the values: "limit.exceeded" with ["100", "USD"], then "closed"
        // with none.
        action.handleValidationException(request, new MockValidationException(Arrays.asList(
            new ValidationMessage("limit.exceeded", "100", "USD"), new ValidationMessage("closed"))));
        Iterator warnings = attribute(ActionWarnings.GLOBAL_WARNING).get();
        ActionMessage first = (ActionMessage) warnings.next();
        assertEquals("limit.exceeded", first.getKey());
        assertEquals(Arrays.asList("100", "USD"), Arrays.asList(first.getValues()));
        assertEquals("closed", ((ActionMessage) warnings.next()).getKey());
    }

    @Test
    public void unexpectedErrorIsAddedOnceAmongTheErrors() {
        // The second call adds nothing because the unexpected error is already present. Once the
        // errors are replaced by a group holding only "other", the action adds it again, making 2,
        // and leaves the message key unset.
        Utility.addUnexpectedError(request);
        Utility.addUnexpectedError(request);
        assertEquals(1, attribute(Globals.ERROR_KEY).size());
        request.setAttribute(Globals.ERROR_KEY, errors("other"));
        action.addUnexpectedError(request);
        assertEquals(2, attribute(Globals.ERROR_KEY).size());
        assertNull(request.getAttribute(Globals.MESSAGE_KEY));
    }

    @Test
    public void clearAllErrorsRemovesEveryGroup() {
        action.addErrors(request, errors("a"));
        ActionWarnings warnings = new ActionWarnings();
        warnings.add("x", new ActionWarning("w"));
        action.addWarnings(request, warnings);
        // clearAllErrors removes both the error group and the warning group.
        CustomRequestUtils.clearAllErrors(request);
        assertNull(request.getAttribute(Globals.ERROR_KEY));
        assertNull(request.getAttribute(ActionWarnings.GLOBAL_WARNING));
    }

    @Test
    public void storedFormIsRestoredUntilStoringStops() {
        final StringBuilder restored = new StringBuilder();
        // The stored form's restoreForm does nothing. The target appends whether it was handed the
        // stored instance.
        StorableForm stored = new StorableForm() {
            public void restoreForm(StorableForm from) {
            }
        };
        StorableForm target = new StorableForm() {
            public void restoreForm(StorableForm from) {
                restored.append(from == stored);
            }
        };
        HttpSession session = request.getSession();
        action.storeForm(session, "wizard", stored);
        // restoreForm hands the stored form to the target once and returns the same target.
        assertSame(target, action.restoreForm(session, "wizard", target));
        assertEquals("true", restored.toString());
        // Once storing stops, restoreForm no longer calls the target, so the builder still reads a
        // single "true".
        action.stopStoringForm(session, "wizard");
        assertFalse(action.isStoringForm(session, "wizard"));
        action.restoreForm(session, "wizard", target);
        assertEquals("true", restored.toString());
    }
}
